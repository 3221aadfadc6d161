// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import bindroid.utils.Property;

/**
 * The text of an EditText as a value. Every edit is reported; losing focus reports the edit as
 * finished, and the binding then writes the model's value back in the field's format.
 */
public abstract class EditTextTextProperty<T> extends Property<T> {

    protected final EditText mEditText;
    private final OnBlinding mOnBlinding;

    protected EditTextTextProperty(EditText pEditText, OnBlinding pOnBlinding) {
        mEditText = pEditText;
        mOnBlinding = pOnBlinding;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged(false);
            }
        });
        final View.OnFocusChangeListener anterior = mEditText.getOnFocusChangeListener();
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && mOnBlinding == OnBlinding.FOCUS)
                    notifyChanged(true);
                if (anterior != null)
                    anterior.onFocusChange(v, hasFocus);
            }
        });
    }

    /** The value of a text; throws when the text is not a value of this type. */
    protected abstract T lerTexto(String pTexto);

    protected abstract String escreverTexto(T pValor);

    @Override
    public T getValue() {
        return lerTexto(mEditText.getText().toString());
    }

    @Override
    public void setValue(T value) {
        String texto = escreverTexto(value);
        if (!texto.equals(mEditText.getText().toString()))
            mEditText.setText(texto);
    }
}
