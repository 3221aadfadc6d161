// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import bindroid.utils.Property;
import futura.android.util.br.customizacoes.Getlookup;

/** The code typed in a lookup field (its EditText) as a whole number; the lookup's description is bound apart. */
public class AutofitTextViewTextPropertyInteger extends EditTextTextPropertyInteger {

    public AutofitTextViewTextPropertyInteger(Getlookup pLookup, Property.OnBlinding pOnBlinding) {
        super(pLookup.getEditText(), pOnBlinding);
    }
}
