package futura.android.util.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CriptografiaTest {

    /** The same password and salt give the same hash; another salt or password another hash. */
    @Test
    public void hashComSaltDeterministico() {
        String hash = Criptografia.criptografarSenha("1234", "912ea020e");
        // 64 hex characters, which is a 32-byte digest.
        assertEquals(64, hash.length());
        assertEquals(hash, Criptografia.criptografarSenha("1234", "912ea020e"));
        assertNotEquals(hash, Criptografia.criptografarSenha("1234", "outro"));
        assertNotEquals(hash, Criptografia.criptografarSenha("1235", "912ea020e"));
        // The stored value must never be the plain password.
        assertNotEquals("1234", hash);
    }

    /** The unsalted hash of the OLD passwords is SHA-256 of the text (known vector of "abc"). */
    @Test
    public void hashSemSalt() {
        // The digest is compared as lower-case hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", FuncoesUteis.Criptografar("abc"));
    }
}
