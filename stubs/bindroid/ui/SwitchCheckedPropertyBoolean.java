// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import bindroid.utils.Property;

/** Whether a Switch is on; null shows as off. */
public class SwitchCheckedPropertyBoolean extends Property<Boolean> {

    private final Switch mSwitch;

    public SwitchCheckedPropertyBoolean(Switch pSwitch) {
        mSwitch = pSwitch;
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notifyChanged(true);
            }
        });
    }

    @Override
    public Boolean getValue() {
        return mSwitch.isChecked();
    }

    @Override
    public void setValue(Boolean value) {
        mSwitch.setChecked(value != null && value);
    }

    @Override
    public Class<?> getTipo() {
        return Boolean.class;
    }
}
