/*
 * Prints an NFe through the printer BluetoothPrinterBuilder gives for a paired device, then reads
 * what reached that device's socket. The socket output comes back through the piped stream from
 * StandIns.parearImpressora. The wide and the narrow NFe layouts are each printed once, and their
 * text is searched for the header line and the separator. A second test writes one line directly
 * and checks the exact bytes. Each print is preceded by the BLUETOOTH_CONNECT grant and a new
 * pairing, so each stream is read on its own.
 */
package melbeTec.bluetooth;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;

import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: an NFe printed on the Bluetooth printer the builder gives reaches the paired device's RFCOMM
 * socket as ESC/POS: ESC @ first, the receipt's lines at the layout's width, ESC d 2 last.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterEscPosTest {

    /**
     * A minimal nfeProc with number 151, series 1 and one item of 2 x 1.50; the asserts look for
     * that number, series and item text.
     */
    private static final String XML = "<nfeProc><NFe><infNFe Id=\"NFe35250311222333000181650010000001511000001518\">"
            + "<ide><nNF>151</nNF><serie>1</serie><natOp>VENDA</natOp></ide>"
            + "<emit><xNome>LOJA CENTRO LTDA</xNome><CNPJ>11222333000181</CNPJ></emit>"
            + "<det nItem=\"1\"><prod><cProd>10</cProd><xProd>CANETA AZUL</xProd><qCom>2</qCom><uCom>UN</uCom>"
            + "<vUnCom>1.50</vUnCom><vProd>3.00</vProd></prod></det>"
            + "<total><ICMSTot><vProd>3.00</vProd><vNF>3.00</vNF></ICMSTot></total>"
            + "</infNFe></NFe></nfeProc>";

    @Test
    public void imprimeANFeNoSocketDaImpressoraPareadaNasDuasLarguras() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before any printer is built, since Android requires this permission to connect
        // to a Bluetooth device.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

        String larga = imprimir(activity, false);
        String estreita = imprimir(activity, true);

        // In the wide layout, lines start after a space and the separator of dashes is set off by
        // that leading space; the narrow one starts at the margin with a shorter separator.
        assertTrue(larga.contains(" NFe Nro: 151 Serie: 1"));
        assertTrue(larga.contains("\n --------------------------------------------------\n"));
        assertTrue(estreita.contains("\nNFe Nro: 151 Serie: 1"));
        assertTrue(estreita.contains("\n------------------------------\n"));
        assertTrue(estreita.contains("CANETA AZUL"));
    }

    /** Text written with a size and an alignment starts with the printer's reset, ESC @. */
    @Test
    public void textoComTamanhoEAlinhamentoComecaPeloReset() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        PipedInputStream recebido = StandIns.parearImpressora();

        // Given here as "MPT-II" and as "mpt-ii" in imprimir, and both reach the paired device, so
        // the name is matched regardless of case.
        BluetoothPrinter printer = impressora(activity, "MPT-II");
        printer.openConnection();
        printer.writeText("TOTAL", null, 0);
        printer.printContent();

        // Sized by available() after the print, and read must return that many bytes in a single
        // call.
        byte[] bytes = new byte[recebido.available()];
        assertEquals(bytes.length, recebido.read(bytes));
        // Exactly ESC @, the text and a newline: unlike the layouts, this path adds no trailing
        // ESC d 2.
        assertEquals("\u001b@TOTAL\n", new String(bytes, StandardCharsets.ISO_8859_1));
    }

    /** Prints the NFe on the paired "MPT-II" and returns what its socket received. */
    private String imprimir(Activity activity, boolean estreita) throws Exception {
        PipedInputStream recebido = StandIns.parearImpressora();

        // The lower-case device name is used here, the upper-case one in the direct test.
        BluetoothPrinter printer = impressora(activity, "mpt-ii");
        if (estreita) {
            new BluetoothPrinterLayoutNFeEstreito(printer, XML).print();
        } else {
            new BluetoothPrinterLayoutNFe(printer, XML).print();
        }

        byte[] bytes = new byte[recebido.available()];
        assertEquals(bytes.length, recebido.read(bytes));
        // The frame is checked by position: the first two bytes are ESC @ and the last three are
        // ESC d 2.
        assertEquals(0x1B, bytes[0]);
        assertEquals('@', bytes[1]);
        assertEquals(0x1B, bytes[bytes.length - 3]);
        assertEquals('d', bytes[bytes.length - 2]);
        assertEquals(2, bytes[bytes.length - 1]);
        // ISO-8859-1 maps each byte to one char, so the contains checks search exactly what was
        // sent.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** The ESC/POS printer the builder gives for the paired device of that name. */
    private static BluetoothPrinter impressora(Activity activity, String nome) {
        // All four builder values are set on every call before build, so nothing carries over from
        // an earlier printer.
        return BluetoothPrinterBuilder.getInstance()
                .setActivity(activity)
                .setDeviceName(nome)
                .setPrinterDeviceType(0)
                .setPrinterDeviceListener(null)
                .build();
    }
}
