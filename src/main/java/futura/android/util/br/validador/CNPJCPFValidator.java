package futura.android.util.br.validador;

import java.util.Locale;

/**
 * Check digits of CPF and CNPJ. The CNPJ may be alphanumeric (the format introduced in 2026):
 * its first 12 characters may be letters, each worth its ASCII code minus 48, with the same
 * modulo-11 weights; the two check digits are always numeric.
 */
public class CNPJCPFValidator {

	private static CNPJCPFValidator mInstance;

	private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

	/**
	 * Lazy singleton; the validator keeps no state between calls.
	 */
	public static synchronized CNPJCPFValidator getInstance() {
		if (mInstance == null)
			mInstance = new CNPJCPFValidator();
		return mInstance;
	}

	/**
	 * Accepts the value with or without its mask (dots, slash, dash, spaces). Eleven digits are
	 * checked as a CPF, fourteen characters as a CNPJ; any other length is invalid.
	 */
	public boolean validaCnpjCpf(String valor) {
		if (valor == null)
			return false;
		// Upper-casing lets lower-case letters of an alphanumeric CNPJ through.
		String limpo = valor.replaceAll("[.\\-/\\s]", "").toUpperCase(Locale.ROOT);
		if (limpo.length() == 11)
			return validaCpf(limpo);
		if (limpo.length() == 14)
			return validaCnpj(limpo);
		return false;
	}

	public boolean validaCpf(String cpf) {
		// Values with all digits the same, such as 11111111111, pass the digit arithmetic but are
		// rejected.
		if (cpf == null || !cpf.matches("\\d{11}") || todosIguais(cpf))
			return false;
		return digitoCpf(cpf, 9) == cpf.charAt(9) - '0' && digitoCpf(cpf, 10) == cpf.charAt(10) - '0';
	}

	/** Check digit over the first n digits, weights n+1 down to 2. */
	private int digitoCpf(String cpf, int n) {
		int soma = 0;
		for (int i = 0; i < n; i++)
			soma += (cpf.charAt(i) - '0') * (n + 1 - i);
		int resto = soma % 11;
		// A remainder of 0 or 1 gives the digit 0; otherwise the digit is 11 minus the remainder.
		return resto < 2 ? 0 : 11 - resto;
	}

	public boolean validaCnpj(String cnpj) {
		if (cnpj == null || !cnpj.matches("[0-9A-Z]{12}\\d{2}") || todosIguais(cnpj))
			return false;
		return digitoCnpj(cnpj, 12) == cnpj.charAt(12) - '0' && digitoCnpj(cnpj, 13) == cnpj.charAt(13) - '0';
	}

	/** Check digit over the first n characters (12 or 13), weights 5..2,9..2 or 6..2,9..2. */
	private int digitoCnpj(String cnpj, int n) {
		int soma = 0;
		// With n = 12 the weights start at index 1 (5,4,3,2,9..2); with n = 13 they start at index
		// 0 (6,5,...).
		int inicio = PESOS_CNPJ.length - n;
		for (int i = 0; i < n; i++)
			soma += (cnpj.charAt(i) - '0') * PESOS_CNPJ[inicio + i];
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	private boolean todosIguais(String valor) {
		for (int i = 1; i < valor.length(); i++)
			if (valor.charAt(i) != valor.charAt(0))
				return false;
		return true;
	}
}
