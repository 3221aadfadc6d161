/*
 * Shows a full-screen dialog for opening a cash register. It displays the company, user and
 * terminal of the given Caixa and takes a starting change amount, which is bound two-way to a
 * TrackableField of Float. The static show method only creates an instance; the constructor
 * inflates the layout, wires the buttons, binds the views and shows the dialog at once.
 * Confirming, by the OK button or the keyboard's done action, checks that the amount is not
 * negative, dismisses the dialog and hands the amount to the Listener; the cancel button dismisses
 * and calls onCancel. A static reference to the last instance lets show skip a second dialog for
 * the same activity while one is visible.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import bindroid.BindingMode;
import bindroid.converters.ToStringConverter;
import bindroid.trackable.TrackableField;
import bindroid.ui.EditTextTextPropertyFloat;
import bindroid.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;

public class CaixaAberturaDialog {
    private final Caixa mCaixa;

    /**
     * Last instance created, kept only so show can tell whether a dialog is already on screen.
     */
    private static CaixaAberturaDialog sInstance = null;
    public static void show(
            final Activity pActivity,
            final Caixa pCaixa,
            final Listener pListener)
    {
        // A visible dialog blocks only when it belongs to the same activity. When pActivity
        // differs or is null, a new dialog is built and replaces the stored reference.
        if ((sInstance != null)
                && (sInstance.mDialog != null)
                && (sInstance.mDialog.isShowing()))
        {
            // Already showing for this same activity
            if (pActivity != null && pActivity == sInstance.mDialog.getOwnerActivity())
                return;
        }
        // The constructor shows the dialog itself, so creating the instance is all show has to do.
        sInstance = new CaixaAberturaDialog(pActivity, pCaixa, pListener);
    }

    public static String SHARED_NRO_CAIXA = "nro_caixa_shared";

    private final Activity mActivity;
    private final CaixaAberturaDialog.Listener mListener;

    private final Dialog mDialog;
    public interface Listener {
        public void onCancel();
        public void onAbrirCaixa(float pTrocoInicial);
    }

    /**
     * Starting change amount. UiBinder finds it by the property name "TrocoInicial" through
     * getTrocoInicial and setTrocoInicial.
     */
    private final TrackableField<Float> TrocoInicial;


    public CaixaAberturaDialog(
            final Activity pActivity,
            final Caixa pCaixa,
            final CaixaAberturaDialog.Listener pListener)
    {
        mActivity = pActivity;
        mListener = pListener;
        mCaixa = pCaixa;
        TrocoInicial = new TrackableField<>();

        LayoutInflater inflater = (LayoutInflater)pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_caixa_abertura, null);

        mDialog = new Dialog(pActivity, R.style.FullscreenDialogFragmentTheme_VerticalSlide);
        // The owner activity is what show compares with the caller's activity to detect a
        // duplicate.
        mDialog.setOwnerActivity(pActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);

        final View.OnClickListener onClickOk = new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                try {
                    // Ends editing in the amount field before TrocoInicial is read.
                    if (mDialog.getCurrentFocus() != null)
                        mDialog.getCurrentFocus().clearFocus();

                    // A negative amount throws ExceptionRes, which the catch below shows as an
                    // error, and the dialog stays open; zero is accepted. A null amount fails when
                    // it is unboxed and is reported through the same catch.
                    if (getTrocoInicial() < 0)
                        throw new ExceptionRes(R.string.troco_inicial_menor_zero);

                    // The dialog is dismissed before the listener runs; an exception from
                    // onAbrirCaixa is still caught and shown as an error.
                    mDialog.dismiss();
                    if (mListener != null)
                        mListener.onAbrirCaixa(getTrocoInicial());
                } catch (Exception ex) {
                    MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
                }
            }
        };

        final EditText edTrocoInicial = (EditText)view.findViewById(R.id.DialogCaixaAbertura_edTrocoInicial);
        final AppCompatButton btOk      = (AppCompatButton)view.findViewById(R.id.dialog_caixa_abertura_confirmar_button);
        final AppCompatButton btCancelar = (AppCompatButton)view.findViewById(R.id.dialog_caixa_abertura_cancelar_button);

        btOk.setOnClickListener(onClickOk);
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null)
                    mListener.onCancel();
            }
        });

        // The keyboard's done key runs the same OK handler with a null view, which that handler
        // never reads; returning false leaves the rest of the action to the framework.
        edTrocoInicial.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edTrocoInicial.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickOk.onClick(null);
                }
                return false;
            }
        });

        // One-way bindings display the company name, opening user and terminal code of the Caixa;
        // the terminal code is an Integer, so it passes through ToStringConverter.
        UiBinder.bind(view, R.id.DialogCaixaAbertura_tvEmpresa, "Text", mCaixa, "EmpresaFantasia", BindingMode.ONE_WAY);
        UiBinder.bind(view, R.id.DialogCaixaAbertura_tvUsuario, "Text", mCaixa, "UsuarioAberturaNome", BindingMode.ONE_WAY);
        UiBinder.bind(view, R.id.DialogCaixaAbertura_tvCodTerminal, "Text", mCaixa, "CodTerminal", BindingMode.ONE_WAY,
                new ToStringConverter<Integer>());

        Parametros parametros = Parametros.getInstace();
        // The amount field is formatted and parsed with the number of decimal places taken from
        // Parametros.
        UiBinder.bind(new EditTextTextPropertyFloat(edTrocoInicial, parametros.getCasasDecimais().intValue()), this,
                "TrocoInicial",
                BindingMode.TWO_WAY);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On every show the amount is reset to 0 and the field's whole text is selected,
                // so the first key typed replaces the zero.
                setTrocoInicial(0f);

                edTrocoInicial.setSelection(0, edTrocoInicial.getText().length());
                edTrocoInicial.requestFocus();

                // Once the dialog is visible, its window fills the screen, keeps the soft keyboard
                // open and resizes the layout to fit around it.
                Window w = mDialog.getWindow();
                if (w != null) {
                    w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        });

        // Before showing: transparent background, vertical slide animation, and no dimming of the
        // activity behind.
        Window w = mDialog.getWindow();
        if (w != null)
        {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setWindowAnimations(R.style.FullscreenDialogFragmentAnimation_VerticalSlide);
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mDialog.show();
    }

    public Float getTrocoInicial() {return TrocoInicial.get();}
    public void setTrocoInicial(Float value){TrocoInicial.set(value);}
}
