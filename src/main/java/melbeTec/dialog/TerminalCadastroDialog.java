/*
 * Shows a full-screen dialog in which the user types a terminal code, validates it on a Terminal
 * model and passes the code back to a Listener. show keeps one instance in a static field and
 * skips creation while a dialog for the same activity is showing. The constructor builds, wires
 * and shows the dialog at once, binding the input two-way to the Terminal's CodTerminal property.
 * Confirming, by button or by the keyboard's done action, runs selecionarCodTerminal, and both the
 * cancel button and the back key end in Listener.onCancel.
 */
package melbeTec.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import bindroid.BindingMode;
import bindroid.ui.EditTextTextPropertyInteger;
import bindroid.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Terminal;

public class TerminalCadastroDialog {

    /**
     * Last dialog created through show, kept so a second call for the same activity can be ignored
     * while it is still showing.
     */
    private static TerminalCadastroDialog sInstance;
    private final Dialog mDialog;
    private final Listener mListener;
    private final Activity mActivity;
    private final Terminal mTerminal;

    public interface Listener {
        void onGetCodTerminal(int pCodTerminal);
        void onCancel();
    }

    public static void show(Activity pActivity, Listener pListener) {
        // Se já existe visível na mesma activity, NÃO cria outro
        if (sInstance != null && sInstance.mDialog != null && sInstance.mDialog.isShowing()) {
            // A showing dialog owned by a different activity, or a null activity, does not block:
            // a new dialog is created and replaces the stored instance.
            if (pActivity != null && pActivity == sInstance.mDialog.getOwnerActivity()) {
                return;
            }
        }
        sInstance = new TerminalCadastroDialog(pActivity, pListener);
    }

    /**
     * Creating an instance shows the dialog immediately, so calling the constructor directly
     * bypasses the duplicate check in show.
     */
    public TerminalCadastroDialog(Activity pActivity, Listener pListener) {
        mActivity = pActivity;
        mListener = pListener;

        mTerminal = new Terminal();
        // The terminal is prepared with getEmpresaInteger from Parametros.getInstace() before it
        // is bound, so validation runs against that value.
        mTerminal.setFk_empresaInteger(Parametros.getInstace().getEmpresaInteger());
        mTerminal.terminalDisponivel(pActivity);

        LayoutInflater inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.dialog_terminal_cadastro, null);

        // Usando ctor: (context, themeResId)
        mDialog = new Dialog(pActivity, R.style.FullscreenDialogFragmentTheme_HorizontalSlide);
        mDialog.setOwnerActivity(pActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(dialogView);

        final View.OnClickListener onClickOk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared from the current view before the terminal is validated.
                if (mDialog.getCurrentFocus() != null) {
                    mDialog.getCurrentFocus().clearFocus();
                }

                selecionarCodTerminal();
            }
        };

        EditText edCodTerminal = dialogView.findViewById(R.id.DialogTerminalCadastro_edCodTerminal);
        final AppCompatButton confirmarButton = dialogView.findViewById(R.id.dialog_terminal_cadastro_confirmar_button);
        final AppCompatButton cancelarButton = dialogView.findViewById(R.id.dialog_terminal_cadastro_cancelar_button);

        confirmarButton.setOnClickListener(onClickOk);
        cancelarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        edCodTerminal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edCodTerminal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The listener ignores its view argument, so null is passed; returning false
                    // leaves the keyboard's default done handling in place.
                    onClickOk.onClick(null); // reutiliza a mesma lógica do botão
                }
                return false;
            }
        });

        // TWO_WAY keeps the field and the terminal's CodTerminal in sync, so selecionarCodTerminal
        // reads the typed value from mTerminal.
        UiBinder.bind(new EditTextTextPropertyInteger(edCodTerminal), mTerminal, "CodTerminal", BindingMode.TWO_WAY);

        // Touches outside the dialog are ignored; only the cancel button, the back key or a valid
        // confirmation close it.
        mDialog.setCanceledOnTouchOutside(false);
        // The back key cancels the dialog; the listener hears it as from the cancel button.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        // comportamento do teclado/janela após mostrar
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Selects the whole current text once shown, so typing replaces any value already
                // in the field.
                edCodTerminal.setSelection(0, edCodTerminal.getText().length());
                Window w = mDialog.getWindow();
                if (w != null) {
                    w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    // adjustResize + “always visible”
                    w.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    );
                }
            }
        });

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // garante a animação de slide horizontal
            window.setWindowAnimations(R.style.FullscreenDialogFragmentAnimation_HorizontalSlide);
        }

        mDialog.show();
    }

    /**
     * If Validar throws, the exception's message is shown and the dialog stays open for
     * correction; otherwise the listener gets the code before the dialog is dismissed.
     */
    private void selecionarCodTerminal() {
        try {
            mTerminal.Validar();

            if (mListener != null) {
                mListener.onGetCodTerminal(mTerminal.getCodTerminal());
            }

            mDialog.dismiss();
        } catch (Exception ex) {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }
}
