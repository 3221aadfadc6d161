package br.com.syrotix.view.fragment.dialog.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import br.com.syrotix.genericmodel.R;

/**
 * Base of the dialogs that take the whole screen and slide in from the bottom. Shown with show() it
 * is a full-screen dialog; added into a container with a transaction it is a plain fragment.
 */
public class FullscreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate, so the
        // theme reaches the dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenDialogFragmentTheme_VerticalSlide);
    }
}
