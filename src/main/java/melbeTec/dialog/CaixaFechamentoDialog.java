/*
 * Builds a full-screen closing dialog from the CaixaFechamento's confirmation items, with one
 * inflated row per item kept in mLinhas in the same order, so row i always pairs with item i.
 * Confirmar copies the typed amounts into those items, runs CaixaFechamento.confirmar and writes
 * each result's difference beside its row, then swaps the enabled button from Confirmar to
 * Finalizar. Finalizar hands off to CaixaFechamento.finalizar, whose success and connection-error
 * callbacks both end in fechado, which the mFinalizado flag limits to a single run. The dialog
 * shows itself from the constructor.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.pedido.CaixaFechamento;

import java.util.ArrayList;

/**
 * Cash closing: one row per payment type for the declared amount; Confirmar saves them and shows
 * the differences (expected minus declared); Finalizar closes the caixa (CaixaFechamento).
 */
public class CaixaFechamentoDialog {

    public interface Listener {
        /**
         * The caixa is closed; pEnviado is false when it was not sent to the server.
         */
        void onCaixaFechado(int pCaixaId, boolean pEnviado);
    }

    private final Activity mActivity;
    private final CaixaFechamento mFechamento;
    private final Listener mListener;
    private final Dialog mDialog;
    /**
     * Filled in the constructor in the order of getItensConfirmacao; confirmar reads the amounts
     * back by index, so this order must match the item list.
     */
    private final ArrayList<View> mLinhas = new ArrayList<>();
    /**
     * Set by the first call to fechado; any later call returns at once, so the dialog is dismissed
     * and the listener notified no more than once.
     */
    private boolean mFinalizado = false;

    /**
     * Throws when the caixa cannot be closed (none open, cash control off, no permission).
     */
    public static void show(Activity pActivity, int pCaixaId, Listener pListener) throws Exception {
        // The constructor builds and shows the dialog itself; no reference is kept here, only the
        // click listeners hold the instance. An exception from CaixaFechamento's constructor
        // reaches the caller before any view exists.
        new CaixaFechamentoDialog(pActivity, new CaixaFechamento(pCaixaId), pListener);
    }

    private CaixaFechamentoDialog(Activity pActivity, CaixaFechamento pFechamento, Listener pListener) {
        mActivity = pActivity;
        mFechamento = pFechamento;
        mFechamento.setActivity(pActivity);
        mListener = pListener;

        LayoutInflater inflater = LayoutInflater.from(pActivity);
        View view = inflater.inflate(R.layout.dialog_caixa_fechamento, null);
        LinearLayout lyItens = view.findViewById(R.id.DialogCaixaFechamento_lyItens);
        for (CaixaFechamento.Item item : mFechamento.getItensConfirmacao()) {
            View linha = inflater.inflate(R.layout.item_caixa_fechamento, lyItens, false);
            ((TextView) linha.findViewById(R.id.ItemCaixaFechamento_tvTipoPagamento)).setText(item.getTipoPagamento().getDescricao());
            // A zero amount leaves the field empty instead of showing "0.0"; other amounts appear
            // as String.valueOf prints a float, e.g. 150.5 as "150.5", not currency-formatted.
            if (item.getValor() != 0) {
                ((EditText) linha.findViewById(R.id.ItemCaixaFechamento_edValor)).setText(String.valueOf(item.getValor()));
            }
            lyItens.addView(linha);
            mLinhas.add(linha);
        }

        mDialog = new Dialog(pActivity, R.style.FullscreenDialogFragmentTheme_VerticalSlide);
        mDialog.setOwnerActivity(pActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Only Cancelar or a finished closing close the dialog; a touch outside does not.
        mDialog.setCanceledOnTouchOutside(false);

        final View btnFinalizar = view.findViewById(R.id.DialogCaixaFechamento_btnFinalizar);
        view.findViewById(R.id.DialogCaixaFechamento_btnCancelar).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.DialogCaixaFechamento_btnConfirmar).setOnClickListener(v -> {
            try {
                confirmar();
                // Reached only when confirmar returns normally; if it throws, Confirmar stays
                // enabled and Finalizar unchanged, so the user can correct the amounts and try
                // again.
                v.setEnabled(false);
                btnFinalizar.setEnabled(true);
            } catch (Exception e) {
                MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        });
        // Nothing disables Finalizar after a failure, so it can be pressed again after onErro.
        btnFinalizar.setOnClickListener(v -> finalizar());

        Window w = mDialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With a transparent background and MATCH_PARENT size, the content layout fills the
            // whole screen.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog.show();
    }

    /**
     * Reads the declared amounts (blank is 0), saves them and shows each row's difference. The
     * rows are read-only afterwards.
     */
    private void confirmar() throws Exception {
        ArrayList<CaixaFechamento.Item> itens = mFechamento.getItensConfirmacao();
        for (int i = 0; i < itens.size(); i++) {
            // Row i is read into item i; an unparsable or empty field gives whatever FloatValueOf
            // returns for it.
            itens.get(i).setValor(Formatadores.getInstance().FloatValueOf(
                    ((EditText) mLinhas.get(i).findViewById(R.id.ItemCaixaFechamento_edValor)).getText().toString()));
        }

        // If this throws, the amounts already copied into the items stay there, but the rows
        // remain editable and no difference is shown.
        mFechamento.confirmar();

        ArrayList<CaixaFechamento.Item> resultado = mFechamento.getItensResultado();
        // Bounded by both sizes: with 3 rows and 2 results, rows 1 and 2 get a difference and
        // become read-only, row 3 is left untouched.
        for (int i = 0; i < mLinhas.size() && i < resultado.size(); i++) {
            mLinhas.get(i).findViewById(R.id.ItemCaixaFechamento_edValor).setEnabled(false);
            ((TextView) mLinhas.get(i).findViewById(R.id.ItemCaixaFechamento_tvDiferenca))
                    .setText(Formatadores.getInstance().formataMoeda(resultado.get(i).getDiferenca()));
        }
    }

    /**
     * The listener hears once: on success (sent or not) or when only the sending failed, because
     * the caixa is already closed on the device then.
     */
    private void finalizar() {
        mFechamento.finalizar(new CaixaFechamento.FinalizacaoListener() {
            @Override
            public void onSucesso(boolean pControleCaixaEnviado) {
                fechado(pControleCaixaEnviado);
            }

            @Override
            public void onErro(Exception pException) {
                // A general error only shows the message; the dialog stays open and mFinalizado
                // stays false, so Finalizar can be tried again.
                MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(pException), MensagemView.MensageTipo.ERRO);
            }

            @Override
            public void onErroConexao() {
                // A connection failure is reported as closed but not sent.
                fechado(false);
            }
        });
    }

    private void fechado(boolean pEnviado) {
        if (mFinalizado) {
            return;
        }
        mFinalizado = true;
        mDialog.dismiss();
        MensagemView.show(mActivity, pEnviado ? R.string.caixa_fechado : R.string.caixa_fechado_sem_envio, MensagemView.MensageTipo.AVISO);
        if (mListener != null) {
            // The id comes from the CaixaFechamento's caixa, not from the id passed to show.
            mListener.onCaixaFechado(mFechamento.getCaixa().getId(), pEnviado);
        }
    }
}
