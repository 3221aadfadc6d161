package br.com.syrotix.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * Base of the screens with a side drawer. The content is the layout of getLayoutId(); when its root
 * is a DrawerLayout, the drawer opens from the home button, or stays closed and locked when
 * shouldEnableDrawer() is false. Fragment references survive recreation with putFragment (from
 * onSaveObjects) and popFragment (after super.onCreate).
 */
public abstract class NavigationDrawerView extends BaseActivityFuturaMobile {

    private Bundle mEstadoRestaurado;
    private Bundle mEstadoSalvando;
    private DrawerLayout mDrawerLayout;

    public abstract int getLayoutId();

    protected boolean shouldEnableDrawer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEstadoRestaurado = savedInstanceState;
        setContentView(getLayoutId());

        View vConteudo = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (vConteudo instanceof DrawerLayout) {
            mDrawerLayout = (DrawerLayout) vConteudo;
            mDrawerLayout.setDrawerLockMode(shouldEnableDrawer()
                    ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout != null && shouldEnableDrawer()) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                else
                    mDrawerLayout.openDrawer(GravityCompat.START);
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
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
