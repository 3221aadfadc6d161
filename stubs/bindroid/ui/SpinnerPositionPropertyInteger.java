// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import bindroid.utils.Property;

/** The selected position of a Spinner. */
public class SpinnerPositionPropertyInteger extends Property<Integer> {

    private final Spinner mSpinner;

    public SpinnerPositionPropertyInteger(Spinner pSpinner) {
        mSpinner = pSpinner;
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifyChanged(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public Integer getValue() {
        int posicao = mSpinner.getSelectedItemPosition();
        return posicao == AdapterView.INVALID_POSITION ? null : posicao;
    }

    /** A null or out-of-range position leaves the selection as it is. */
    @Override
    public void setValue(Integer value) {
        if (value != null && value >= 0 && mSpinner.getAdapter() != null && value < mSpinner.getAdapter().getCount())
            mSpinner.setSelection(value);
    }

    @Override
    public Class<?> getTipo() {
        return Integer.class;
    }
}
