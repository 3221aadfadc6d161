// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.widget.EditText;

import bindroid.utils.Property;

public class EditTextTextPropertyString extends EditTextTextProperty<String> {

    public EditTextTextPropertyString(EditText pEditText, Property.OnBlinding pOnBlinding) {
        super(pEditText, pOnBlinding);
    }

    @Override
    protected String lerTexto(String pTexto) {
        return pTexto;
    }

    @Override
    protected String escreverTexto(String pValor) {
        return pValor == null ? "" : pValor;
    }

    @Override
    public Class<?> getTipo() {
        return String.class;
    }
}
