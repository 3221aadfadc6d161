/*
 * Collects a card payment's document number, authorization code and NSU in an AlertDialog, each
 * bound two-way to a TrackableField of String. Both show overloads reach one private constructor.
 * One pre-fills the fields from a Pagamento.PagamentoItem and reports to Listener; the other takes
 * the three values directly and reports to DadosTefListener, with the other listener left null.
 * Confirming requires all three fields to be non-blank, then trims and upper-cases them and calls
 * whichever listener is set; the dialog is dismissed only after that, so a listener exception
 * keeps it open and shows an error. The Cancelar button or the back key dismisses the dialog and
 * notifies the listener.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import melbeTec.model.pedido.Pagamento;

public class CartaoNsuDialog {
    /**
     * Shared by both overloads, so at most one of these dialogs is open at a time, whichever
     * activity asks.
     */
    private static CartaoNsuDialog sInstance = null;

    public static boolean show(
            Activity pActivity,
            final Pagamento.PagamentoItem pPagamentoItem,
            Listener pListener)
    {
        // Unlike the other dialogs, this check ignores the owner activity: any visible instance
        // makes show return false and leaves that dialog as it is.
        if ((sInstance != null)
                && (sInstance.mDialog != null)
                && (sInstance.mDialog.isShowing())) {
            return false;
        }

        // The constructor shows the dialog; true tells the caller that a new one opened.
        sInstance = new CartaoNsuDialog(pActivity, pPagamentoItem, pListener);
        return true;
    }

    public static boolean show(
            Activity pActivity,
            final String pNroDocumento,
            final String pCodigoAutorizacao,
            final String pNsu,
            DadosTefListener pDadosTefListener)
    {
        if ((sInstance != null)
                && (sInstance.mDialog != null)
                && (sInstance.mDialog.isShowing())) {
            return false;
        }

        sInstance = new CartaoNsuDialog(pActivity, pNroDocumento, pCodigoAutorizacao, pNsu, pDadosTefListener);
        return true;
    }

    private final Activity mActivity;
    private final Pagamento.PagamentoItem mPagamentoItem;
    private final Dialog mDialog;
    private final Listener mListener;
    private final DadosTefListener mDadosTefListener;

    /**
     * Backing fields that UiBinder finds by name ("NroDocumento", "CodigoAutorizacao", "Nsu")
     * through the getters and setters below.
     */
    private final TrackableField<String> NroDocumento     = new TrackableField<>(null);
    private final TrackableField<String> CodigoAutorizacao = new TrackableField<>(null);
    private final TrackableField<String> Nsu       = new TrackableField<>(null);

    public interface Listener
    {
        public void onConfirmar(
                Pagamento.PagamentoItem pPgtoItem,
                String pNroDocumento,
                String pCodigoAutorizacao,
                String pNsu)
                throws Exception;
        public void onCancel(Pagamento.PagamentoItem pPagamentoItem);
    }

    /**
     * The delegating constructors pass null for one of the two listeners. Every callback checks
     * each listener for null before calling it.
     */
    private CartaoNsuDialog(
            final Activity pActivity,
            Pagamento.PagamentoItem pPagamentoItem,
            String pNroDocumento,
            String pCodigoAutorizacao,
            String pNsu,
            Listener pListener,
            DadosTefListener pDadosTefListener)
    {
        mActivity = pActivity;
        mPagamentoItem = pPagamentoItem;
        mListener = pListener;
        mDadosTefListener = pDadosTefListener;

        LayoutInflater inflater = (LayoutInflater)pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_cartao_nsu, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.dados_pendente_cartao);
        // The positive button gets no listener here; its real one is set in onShow. That keeps
        // AlertDialog from closing the dialog on its own when validation fails.
        builder.setPositiveButton(R.string.Confirmar, null);
        // mOnClickCancelar already holds its value here, because field initializers run before the
        // constructor body.
        builder.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
        builder.setView(view);

        final EditText edNroDocumento = (EditText)view.findViewById(R.id.DialogCartaoNsu_edNroDocumento);
        final EditText edCodigoAutorizacao = (EditText)view.findViewById(R.id.DialogCartaoNsu_edCodigoAutorizacao);
        final EditText edNsu = (EditText)view.findViewById(R.id.DialogCartaoNsu_edNsu);
        // The done key on the last field confirms with the same handler as the positive button.
        edNsu.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edNsu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mOnClickOk.onClick(null);
                }
                return false;
            }
        });

        // Each binding uses OnBlinding.FOCUS. The initial values are set afterwards through the
        // same trackable fields.
        UiBinder.bind(new EditTextTextPropertyString(edNroDocumento, Property.OnBlinding.FOCUS), this,
                "NroDocumento", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextPropertyString(edCodigoAutorizacao, Property.OnBlinding.FOCUS), this,
                "CodigoAutorizacao", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextPropertyString(edNsu, Property.OnBlinding.FOCUS), this,
                "Nsu", BindingMode.TWO_WAY);

        setNroDocumento(pNroDocumento);
        setCodigoAutorizacao(pCodigoAutorizacao);
        setNsu(pNsu);

        mDialog = builder.create();
        // Touches outside the dialog are ignored; the back key still cancels and goes through the
        // cancel listener below.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mOnClickOk);
                edNroDocumento.requestFocus();
            }
        });
        // Cancelling with the back key runs the same cancelar path as the Cancelar button, so the
        // listeners are notified either way.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelar();
            }
        });
        mDialog.show();
        // The window is queried after show so that the keyboard is forced visible for this dialog.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private CartaoNsuDialog(
            final Activity pActivity,
            Pagamento.PagamentoItem pPagamentoItem,
            Listener pListener)
    {
        // Pre-fills from the payment item, so pPagamentoItem must be non-null here; no TEF
        // listener is used on this path.
        this(pActivity, pPagamentoItem, pPagamentoItem.getNroDocumento(),
                pPagamentoItem.getCodigoAutorizacao(), pPagamentoItem.getNsu(), pListener, null);
    }

    private CartaoNsuDialog(
            final Activity pActivity,
            final String pNroDocumento,
            final String pCodigoAutorizacao,
            final String pNsu,
            DadosTefListener pDadosTefListener)
    {
        // On the TEF path there is no payment item, so mPagamentoItem stays null.
        this(pActivity, null, pNroDocumento, pCodigoAutorizacao, pNsu, null, pDadosTefListener);
    }

    public String getNroDocumento() {return NroDocumento.get();}
    public void setNroDocumento(String value){NroDocumento.set(value);}

    public String getCodigoAutorizacao() {return CodigoAutorizacao.get();}
    public void setCodigoAutorizacao(String value){CodigoAutorizacao.set(value);}

    public String getNsu() {return Nsu.get();}
    public void setNsu(String value) {Nsu.set(value);}

    private final View.OnClickListener mOnClickOk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing focus lets the focus-driven bindings write the latest text into the fields
            // before confirmar reads them.
            if (mDialog.getCurrentFocus() != null)
                mDialog.getCurrentFocus().clearFocus();
            confirmar();
        }
    };

    private final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelar();
        }
    };

    private void confirmar() {
        try {
            // validar throws when any field is blank; for example, an NSU of "  " counts as blank.
            validar();
            // Trims and upper-cases each value, so " ab12 " becomes "AB12".
            String nroDocumento = normalizar(getNroDocumento());
            String codigoAutorizacao = normalizar(getCodigoAutorizacao());
            String nsu = normalizar(getNsu());
            if (mListener != null)
                mListener.onConfirmar(mPagamentoItem, nroDocumento, codigoAutorizacao, nsu);
            if (mDadosTefListener != null)
                mDadosTefListener.onConfirmar(nroDocumento, codigoAutorizacao, nsu);
            // Reached only when the listener calls succeed; any exception skips the dismiss and is
            // shown by the catch.
            mDialog.dismiss();
        } catch (Exception ex) {
            MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Dismisses first, then notifies. Listener.onCancel receives the payment item, which is null
     * on the TEF path.
     */
    private void cancelar() {
        mDialog.dismiss();
        if (mListener != null)
            mListener.onCancel(mPagamentoItem);
        if (mDadosTefListener != null)
            mDadosTefListener.onCancel();
    }

    private void validar() throws Exception {
        // Every field is required; the first blank one stops the check and raises the
        // pending-card-data message.
        if (isEmpty(getNroDocumento()) || isEmpty(getCodigoAutorizacao()) || isEmpty(getNsu()))
            throw new ExceptionRes(R.string.informe_dados_cartao_pendente);
    }

    private boolean isEmpty(String pValue) {
        return (pValue == null) || pValue.trim().equals("");
    }

    private String normalizar(String pValue) {
        return (pValue == null) ? null : pValue.trim().toUpperCase();
    }

    public interface DadosTefListener
    {
        public void onConfirmar(String pNroDocumento, String pCodigoAutorizacao, String pNsu);
        public void onCancel();
    }
}
