/*
 * Asks for a CPF or CNPJ in an AlertDialog, bound two-way to a TrackableField of String, and
 * passes a validated value to the listener. With a non-zero order id, each show fills the field
 * from that order's registered customer; with zero, it clears the field. OK, from the button or
 * the keyboard's done key, rejects empty or invalid values with an error and keeps the dialog
 * open. A valid value goes to onSetCpfCnpj before the dialog is dismissed. A static reference to
 * the last instance stops a second dialog for the same activity while one is showing.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bindroid.BindingMode;
import bindroid.trackable.TrackableField;
import bindroid.ui.EditTextTextPropertyString;
import bindroid.ui.UiBinder;
import bindroid.utils.Property;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CnpfCpfEditText;
import futura.android.util.br.validador.CNPJCPFValidator;

import melbeTec.model.pedido.Pedido;

public class CpfCnpjDialog {
    private static CpfCnpjDialog sIntance = null;
    public static void show(Activity pActivity,
                            int pPedidoID,
                            String pTitulo,
                            CpfCnpjDialogListener pListener)
            throws Exception
    {
        // A showing dialog blocks only when it belongs to the same activity; otherwise a new one
        // is built and replaces the reference.
        if ((sIntance != null)
                && (sIntance.mDialog != null)
                && (sIntance.mDialog.isShowing()))
        {
            // Already showing for this same activity
            if (pActivity != null && pActivity == sIntance.mDialog.getOwnerActivity())
                return;
        }
        sIntance = new CpfCnpjDialog(pActivity, pPedidoID, pTitulo, pListener);
    }

    public static void show(Activity pActivity,
                            int pPedidoID,
                            int pTitulo,
                            CpfCnpjDialogListener pListener)
            throws Exception
    {
        // Resolves the title resource into text and delegates to the String overload.
        show(pActivity, pPedidoID, pActivity.getString(pTitulo), pListener);
    }

    private final Activity mActivity;
    private final Dialog mDialog;
    private final CpfCnpjDialog.CpfCnpjDialogListener mListener;

    public interface CpfCnpjDialogListener {
        public void onCancel();
        public void onSetCpfCnpj(String pValue);
    }

    /**
     * Backing field that UiBinder finds by the name "CpfCnpj" through getCpfCnpj and setCpfCnpj.
     */
    private final TrackableField<String> CpfCnpj       = new TrackableField<>();

    private CpfCnpjDialog(final Activity pActivity,
                          final Integer pPedidoID,
                          final String pTitulo,
                          CpfCnpjDialogListener pListener) {
        mActivity = pActivity;
        mListener = pListener;

        final LayoutInflater inflater = (LayoutInflater)pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_cpfcnpj, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(pTitulo);
        // The positive button's real listener is attached in onShow, so a failed validation does
        // not close the dialog automatically.
        builder.setPositiveButton(R.string.Ok, null);
        builder.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
        builder.setView(view);

        final CnpfCpfEditText edCpfCnpj      = (CnpfCpfEditText)view.findViewById(R.id.DialogCpfCnpj_edCpfCnpj);
        // The field accepts alphanumeric CNPJ values.
        edCpfCnpj.setPermiteCnpjAlfanumerico(true);
        edCpfCnpj.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edCpfCnpj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mOnClickOk.onClick(null);
                }
                return false;
            }
        });

        // The binding uses OnBlinding.FOCUS; mOnClickOk clears focus before reading the value.
        UiBinder.bind(new EditTextTextPropertyString(edCpfCnpj, Property.OnBlinding.FOCUS), this,
                "CpfCnpj", BindingMode.TWO_WAY);

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mOnClickOk);
                // Opens the keyboard on the input field, looked up again from the inflated view.
                FuncoesUteis.exibirTeclado(mActivity, (EditText)view.findViewById(R.id.DialogCpfCnpj_edCpfCnpj));
                // Runs on every show. When LoadDB returns true, the field takes the customer's CPF
                // or CNPJ; on false the field keeps its value, and exceptions are only printed.
                if (pPedidoID != 0)
                {
                    Pedido pedido = new Pedido();
                    try {if(pedido.LoadDB(pPedidoID)){CpfCnpj.set(pedido.getCadastro().getCnpj_cpf());}}
                    catch(Exception e){e.printStackTrace();}
                }
                else
                    CpfCnpj.set(null);
            }
        });
        mDialog.show();
    }

    public String getCpfCnpj() {return CpfCnpj.get();}
    public void setCpfCnpj(String pValue) {CpfCnpj.set(pValue);}

    /**
     * Only the Cancelar button reaches this handler, which dismisses the dialog and then notifies
     * the listener.
     */
    final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            mDialog.dismiss();
            if (mListener != null)
                mListener.onCancel();
        }
    };

    final View.OnClickListener mOnClickOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing focus lets the focus-driven binding write the typed text into CpfCnpj
            // before it is read.
            if (mDialog.getCurrentFocus() != null)
                mDialog.getCurrentFocus().clearFocus();

            selecionarCpfCnpj(getCpfCnpj());
        }
    };

    private void selecionarCpfCnpj(String pValue) {
        try{
            // A null or empty value shows the "type CPF/CNPJ" error; a value of only spaces is not
            // caught here and goes on to the validator.
            if (pValue == null || pValue.equals(""))
                throw new ExceptionRes(R.string.digite_cpf_cnpj);

            if (!CNPJCPFValidator.getInstance().validaCnpjCpf(getCpfCnpj()))
                throw new ExceptionRes(R.string.cnpj_cpf_invalido);

            // The listener runs before the dialog is dismissed, so an exception from onSetCpfCnpj
            // keeps the dialog open and is shown as an error.
            if (mListener != null)
                mListener.onSetCpfCnpj(pValue);

            mDialog.dismiss();
        } catch(Exception ex) {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }
}
