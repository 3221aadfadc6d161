package futura.android.util.br;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class FormatadoresTest {

    /** The printer prints a field as a date only when it is a stored SQLite date. */
    @Test
    public void dataSqliteOuVazio() {
        Formatadores f = Formatadores.getInstance();
        assertEquals("05/03/2024", f.formataDataSqliteStringToDate("2024-03-05 10:20:30"));
        assertEquals("05/03/2024", f.formataDataSqliteStringToDate("2024-03-05"));
        // A number is not a date, so the result is empty.
        assertEquals("", f.formataDataSqliteStringToDate("12.5"));
        // Month 13 and day 45 are refused, not rolled over into a later date.
        assertEquals("", f.formataDataSqliteStringToDate("2024-13-45"));
    }

    /** A lookup value comes back from SQLite as "12.5"; a missing one counts as zero. */
    @Test
    public void valoresEMoeda() {
        Formatadores f = Formatadores.getInstance();
        assertEquals(12.5f, f.FloatValueOf("12.5"), 0f);
        // Brazilian format: dot groups thousands, comma is the decimal mark.
        assertEquals(1234.5f, f.FloatValueOf("1.234,5"), 0f);
        assertEquals(0f, f.FloatValueOf(null), 0f);
        assertEquals("1.234,50", f.formataMoeda(1234.5f));
        // The pattern is rendered with the same symbols: 10 with three decimals prints "10,000".
        assertEquals("10,000", f.formataMoeda(10f, "#,##0.000"));
    }

    /** Dates are stored as text and read back to the same second. */
    @Test
    public void dataHoraArmazenadaVoltaIgual() {
        // Cut to whole seconds because the text keeps only seconds. Leftover milliseconds would
        // break the equality.
        Date agora = new Date((System.currentTimeMillis() / 1000) * 1000);
        String texto = FuncoesUteis.fastFormatDateTime(agora);
        assertEquals(agora, FuncoesUteis.fastParseDateTime(texto));
        // A "T" between date and time is accepted too.
        assertEquals(agora, FuncoesUteis.fastParseDateTime(texto.replace(' ', 'T')));
        // Text that cannot be parsed gives null, not an exception.
        assertEquals(null, FuncoesUteis.fastParseDateTime("abc"));
    }
}
