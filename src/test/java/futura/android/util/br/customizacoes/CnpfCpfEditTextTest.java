/*
 * Checks under Robolectric that CnpfCpfEditText masks text as it is set: 11 digits get the CPF
 * mask and 14 the CNPJ mask. Letters are dropped, or kept upper-cased once
 * setPermiteCnpjAlfanumerico(true) is called. getCleanText returns the characters without the
 * mask.
 */
package futura.android.util.br.customizacoes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CnpfCpfEditTextTest {

    @Test
    public void mascaraCpfCnpjEAlfanumerico() {
        // The view needs a real activity context to be constructed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CnpfCpfEditText campo = new CnpfCpfEditText(activity);

        campo.setText("52998224725");
        assertEquals("529.982.247-25", campo.getText().toString());

        campo.setText("11222333000181");
        assertEquals("11.222.333/0001-81", campo.getText().toString());
        assertEquals("11222333000181", campo.getCleanText());

        // Letters are dropped unless the alphanumeric CNPJ is allowed.
        campo.setText("12abc34501de35");
        // With letters dropped, "12abc34501de35" leaves the 9 digits 123450135, which get the
        // CPF-style dots.
        assertEquals("123.450.135", campo.getText().toString());
        campo.setPermiteCnpjAlfanumerico(true);
        campo.setText("12abc34501de35");
        // The same input now keeps its letters, upper-cased, and fills all 14 places of the CNPJ
        // mask.
        assertEquals("12.ABC.345/01DE-35", campo.getText().toString());
        assertEquals("12ABC34501DE35", campo.getCleanText());
    }
}
