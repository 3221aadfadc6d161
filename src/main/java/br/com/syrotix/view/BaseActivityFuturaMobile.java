package br.com.syrotix.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import melbeTec.view.BaseActivity;

/**
 * Base of the Futura Mobile screens. The action bar's "up" arrow goes back. A screen whose
 * isTelaImersiva() is true runs full screen: no action bar, and the status and navigation bars
 * hidden until the user swipes them in.
 */
public class BaseActivityFuturaMobile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTelaImersiva()) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
            aplicarTelaImersiva();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system shows the bars again when a dialog or the keyboard takes the focus.
        if (hasFocus && isTelaImersiva())
            aplicarTelaImersiva();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back key, so the save in ConfiguracaoBaseView.onBackPressed
        // also runs on up.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subclasses return true to run full screen. The default keeps the action bar and the system
     * bars.
     */
    protected boolean isTelaImersiva() {
        return false;
    }

    private void aplicarTelaImersiva() {
        // With IMMERSIVE_STICKY, a swipe shows the bars only briefly. LAYOUT_STABLE keeps the
        // content from resizing as the bars come and go.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
