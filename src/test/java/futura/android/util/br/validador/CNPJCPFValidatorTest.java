/*
 * Unit tests of validaCnpjCpf on the shared CNPJCPFValidator instance. They cover masked and bare
 * CPFs, numeric and alphanumeric CNPJs, a wrong length, the empty string and null. The bad inputs
 * must give false rather than throw.
 */
package futura.android.util.br.validador;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CNPJCPFValidatorTest {

    private final CNPJCPFValidator validador = CNPJCPFValidator.getInstance();

    @Test
    public void cpfComEOSemMascara() {
        assertTrue(validador.validaCnpjCpf("529.982.247-25"));
        assertTrue(validador.validaCnpjCpf("52998224725"));
        // Only the last check digit differs from the valid CPF above.
        assertFalse(validador.validaCnpjCpf("529.982.247-24"));
        // A CPF of one repeated digit is refused.
        assertFalse(validador.validaCnpjCpf("111.111.111-11"));
    }

    @Test
    public void cnpjNumerico() {
        assertTrue(validador.validaCnpjCpf("11.222.333/0001-81"));
        assertFalse(validador.validaCnpjCpf("11.222.333/0001-80"));
        // A CNPJ of all zeros is refused too.
        assertFalse(validador.validaCnpjCpf("00.000.000/0000-00"));
    }

    /** The alphanumeric CNPJ: letters count as their ASCII code minus 48. */
    @Test
    public void cnpjAlfanumerico() {
        assertTrue(validador.validaCnpjCpf("12.ABC.345/01DE-35"));
        // The same number in lower case and without a mask is accepted.
        assertTrue(validador.validaCnpjCpf("12abc34501de35"));
        assertFalse(validador.validaCnpjCpf("12.ABC.345/01DE-36"));
        // The check digits themselves are always numeric.
        assertFalse(validador.validaCnpjCpf("12.ABC.345/01DE-3A"));
    }

    @Test
    public void tamanhoErradoEInvalido() {
        // Ten digits match neither the 11 of a CPF nor the 14 of a CNPJ.
        assertFalse(validador.validaCnpjCpf("5299822472"));
        assertFalse(validador.validaCnpjCpf(""));
        assertFalse(validador.validaCnpjCpf(null));
    }
}
