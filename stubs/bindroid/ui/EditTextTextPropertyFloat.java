// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.widget.EditText;

import java.util.Locale;

import bindroid.utils.Property;

/**
 * A decimal number typed in an EditText, shown with a fixed number of decimals (2 shows 0 as
 * "0.00"). A comma is read as the decimal point; a blank field is null.
 */
public class EditTextTextPropertyFloat extends EditTextTextProperty<Float> {

    private final int mCasasDecimais;

    public EditTextTextPropertyFloat(EditText pEditText, int pCasasDecimais) {
        super(pEditText, Property.OnBlinding.FOCUS);
        mCasasDecimais = pCasasDecimais;
    }

    @Override
    protected Float lerTexto(String pTexto) {
        return pTexto.trim().isEmpty() ? null : Float.valueOf(pTexto.trim().replace(',', '.'));
    }

    @Override
    protected String escreverTexto(Float pValor) {
        return pValor == null ? "" : String.format(Locale.US, "%." + mCasasDecimais + "f", pValor);
    }

    @Override
    public Class<?> getTipo() {
        return Float.class;
    }
}
