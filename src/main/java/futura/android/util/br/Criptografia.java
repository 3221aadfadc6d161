package futura.android.util.br;

/**
 * Password hashing of the login.
 */
public class Criptografia {

	/**
	 * How a user's password was stored (usuario.new_tipo_senha, by ordinal): OLD is the unsalted
	 * hash of FuncoesUteis.Criptografar; SHA256 is the salted hash of criptografarSenha.
	 */
	public enum TipoCriptografiaLogin {
		/**
		 * OLD is ordinal 0, so a stored 0 means the unsalted hash. New kinds go after SHA256.
		 */
		OLD,
		SHA256
	}

	/**
	 * Salted one-way hash: SHA-256 of salt followed by the text, as lower-case hex. The same text
	 * and salt always give the same value; another salt gives another value.
	 */
	public static String criptografarSenha(String texto, String salt) {
		// The salt comes first: salt "ab" with text "cd" hashes "abcd". A null part counts as
		// empty.
		return FuncoesUteis.sha256Hex((salt == null ? "" : salt) + (texto == null ? "" : texto));
	}
}
