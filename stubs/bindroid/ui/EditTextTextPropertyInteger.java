// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.widget.EditText;

import bindroid.utils.Property;

/** A whole number typed in an EditText; a blank field is null. */
public class EditTextTextPropertyInteger extends EditTextTextProperty<Integer> {

    public EditTextTextPropertyInteger(EditText pEditText) {
        this(pEditText, Property.OnBlinding.FOCUS);
    }

    public EditTextTextPropertyInteger(EditText pEditText, Property.OnBlinding pOnBlinding) {
        super(pEditText, pOnBlinding);
    }

    @Override
    protected Integer lerTexto(String pTexto) {
        return pTexto.trim().isEmpty() ? null : Integer.valueOf(pTexto.trim());
    }

    @Override
    protected String escreverTexto(Integer pValor) {
        return pValor == null ? "" : pValor.toString();
    }

    @Override
    public Class<?> getTipo() {
        return Integer.class;
    }
}
