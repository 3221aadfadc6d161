package futura.android.util.br;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text formats shown to the user (Brazilian): dates dd/MM/yyyy, money 1.234,56, CPF/CNPJ masks.
 */
public class Formatadores {

	private static Formatadores mInstance;

	/** A date as SQLite stores it, optionally followed by the time. */
	private static final Pattern DATA_SQLITE = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})([ T].*)?$");

	/**
	 * Synchronized, so two threads cannot each create an instance.
	 */
	public static synchronized Formatadores getInstance() {
		if (mInstance == null)
			mInstance = new Formatadores();
		return mInstance;
	}

	public String formataData(Date data) {
		// A new SimpleDateFormat is made on each call, because SimpleDateFormat is not thread-safe
		// and this instance is shared.
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy", FuncoesUteis.getLocale()).format(data);
	}

	public String formataDataHora(Date data) {
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", FuncoesUteis.getLocale()).format(data);
	}

	/** The date and time in SQLite's form, yyyy-MM-dd HH:mm:ss. */
	public String formataDataHoraSqlite(Date data) {
		return data == null ? "" : FuncoesUteis.fastFormatDateTime(data);
	}

	/**
	 * Turns a date stored by SQLite (yyyy-MM-dd, with or without time) into dd/MM/yyyy. Text that
	 * is not such a date gives "".
	 */
	public String formataDataSqliteStringToDate(String valor) {
		if (valor == null)
			return "";
		// Only the date part is kept; a time after a space or a "T" is dropped. A date that
		// fastParseDate cannot read gives "".
		Matcher m = DATA_SQLITE.matcher(valor.trim());
		if (!m.matches())
			return "";
		Date data = FuncoesUteis.fastParseDate(m.group(1) + "-" + m.group(2) + "-" + m.group(3));
		return data == null ? "" : formataData(data);
	}

	/** Money with two decimals, e.g. 1.234,56. Null counts as zero. */
	public String formataMoeda(Float valor) {
		return formataMoeda(valor, "#,##0.00");
	}

	/** Money in the given DecimalFormat mask (e.g. Parametros' casas decimais mask). */
	public String formataMoeda(Float valor, String mascara) {
		// mascara is a DecimalFormat pattern, and a malformed one throws IllegalArgumentException.
		// The Float is widened to double, so 0.1f becomes 0.100000001..., which a two-decimal mask
		// rounds back to 0.10.
		DecimalFormat df = new DecimalFormat(mascara, FuncoesUteis.getDecimalFormatSymbols());
		return df.format(valor == null ? 0f : valor.doubleValue());
	}

	/**
	 * Reads a number written either the way SQLite returns it (1234.5) or the Brazilian way
	 * (1.234,5). Null, blank or unreadable text gives 0.
	 */
	public Float FloatValueOf(String valor) {
		if (valor == null || valor.trim().isEmpty())
			return 0f;
		String texto = valor.trim();
		try {
			// A comma marks the Brazilian form: dots are dropped as thousands separators and the
			// comma becomes the decimal point, so "1.234,5" gives 1234.5. Without a comma the text
			// is read as is, so "1.234" gives 1.234.
			if (texto.contains(","))
				texto = texto.replace(".", "").replace(',', '.');
			return Float.valueOf(texto);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * Masks a CPF (000.000.000-00) or a CNPJ (00.000.000/0000-00, letters allowed in the first 12
	 * characters). Anything else throws.
	 */
	public String CNPJ_CPFSetMask(String documento) throws Exception {
		// Punctuation and spaces are removed and letters upper-cased first, so an already masked
		// value is masked the same way again.
		String limpo = documento == null ? "" : documento.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
		// Eleven digits make a CPF, e.g. 12345678901 becomes 123.456.789-01. Eleven characters
		// that include a letter fall through and throw.
		if (limpo.length() == 11 && limpo.matches("\\d{11}"))
			return limpo.substring(0, 3) + "." + limpo.substring(3, 6) + "." + limpo.substring(6, 9) + "-" + limpo.substring(9);
		// Only the length is checked here: any 14 letters or digits are masked as a CNPJ.
		if (limpo.length() == 14)
			return limpo.substring(0, 2) + "." + limpo.substring(2, 5) + "." + limpo.substring(5, 8) + "/"
					+ limpo.substring(8, 12) + "-" + limpo.substring(12);
		throw new Exception("CPF/CNPJ inválido: " + documento);
	}
}
