package br.com.syrotix.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens whose content is the layout of getLayoutId(), with the "up" arrow. No layout
 * here has a side drawer, so shouldEnableDrawer() is only the hook that the screens override.
 * Fragment references survive recreation with putFragment (from onSaveObjects) and popFragment
 * (after super.onCreate).
 */
public abstract class NavigationDrawerView extends BaseActivityFuturaMobile {

    /**
     * This is null on a first start, so popFragment then returns null for every key.
     */
    private Bundle mEstadoRestaurado;
    private Bundle mEstadoSalvando;

    public abstract int getLayoutId();

    protected boolean shouldEnableDrawer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEstadoRestaurado = savedInstanceState;
        setContentView(getLayoutId());
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Non-null only while super.onSaveInstanceState runs, so putFragment called at any other
        // time does nothing. The finally clears it even if saving throws.
        mEstadoSalvando = outState;
        try {
            super.onSaveInstanceState(outState);
        } finally {
            mEstadoSalvando = null;
        }
    }

    /** Only a fragment that is in the fragment manager can be kept. */
    public void putFragment(String pChave, Fragment pFragment) {
        if (mEstadoSalvando != null && pFragment != null && pFragment.isAdded())
            getSupportFragmentManager().putFragment(mEstadoSalvando, pChave, pFragment);
    }

    public Fragment popFragment(String pChave) {
        if (mEstadoRestaurado == null)
            return null;
        return getSupportFragmentManager().getFragment(mEstadoRestaurado, pChave);
    }
}
