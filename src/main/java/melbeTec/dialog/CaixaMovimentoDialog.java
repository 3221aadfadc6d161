/*
 * Builds a full-screen dialog whose spinner lists payment types read from tipo_pagamento, with
 * their ids held in mTiposPagamentoId in spinner order. Confirmar runs gravar, which validates the
 * inputs, reloads the caixa and saves a new CaixaItem; on success the dialog closes and the
 * listener receives the saved item, on failure the error message is shown and the dialog stays
 * open for correction. The payment type query runs in the constructor, so a database error there
 * stops the dialog from appearing.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.model.pedido.CaixaItem;

import java.util.ArrayList;

/**
 * Sangria (cash taken out) or suprimento (cash put in) of the open caixa: the type, the payment
 * type, the value and a note are saved as a MOVIMENTO caixa_item.
 */
public class CaixaMovimentoDialog {

    public interface Listener {
        void onMovimentoGravado(CaixaItem pCaixaItem);
    }

    /**
     * The status is bound as the ordinal of TipoPagamentoStatus.ATIVO; only types with
     * venda_utiliza 'S' appear.
     */
    private static final String SQL_TIPOS_PAGAMENTO =
            "select _id, descricao from tipo_pagamento where venda_utiliza = 'S' and status = ? order by tipo, descricao";

    private final Activity mActivity;
    private final int mCaixaId;
    private final Listener mListener;
    private final Dialog mDialog;
    /**
     * Position i of the spinner shows the description whose id is at index i here.
     */
    private final ArrayList<Integer> mTiposPagamentoId = new ArrayList<>();

    public static void show(Activity pActivity, int pCaixaId, Listener pListener) throws Exception {
        // The constructor shows the dialog itself; exceptions from loading the payment types reach
        // the caller before any dialog is created.
        new CaixaMovimentoDialog(pActivity, pCaixaId, pListener);
    }

    private CaixaMovimentoDialog(Activity pActivity, int pCaixaId, Listener pListener) throws Exception {
        mActivity = pActivity;
        mCaixaId = pCaixaId;
        mListener = pListener;

        final View view = LayoutInflater.from(pActivity).inflate(R.layout.dialog_caixa_movimento, null);
        carregarTiposPagamento((Spinner) view.findViewById(R.id.DialogCaixaMovimento_spTipoPagamento));

        mDialog = new Dialog(pActivity, R.style.FullscreenDialogFragmentTheme_VerticalSlide);
        mDialog.setOwnerActivity(pActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.DialogCaixaMovimento_btnCancelar).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.DialogCaixaMovimento_btnConfirmar).setOnClickListener(v -> {
            try {
                // Validation failures in gravar throw ExceptionRes, which lands in the catch
                // below, so nothing is dismissed or reported to the listener.
                CaixaItem caixaItem = gravar(view);
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onMovimentoGravado(caixaItem);
                }
            } catch (Exception e) {
                MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        });

        Window w = mDialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog.show();
    }

    /**
     * Active payment types used in sales; cash (DINHEIRO) comes first in the list by type order.
     */
    private void carregarTiposPagamento(Spinner pSpinner) throws Exception {
        ArrayList<String> descricoes = new ArrayList<>();
        Cursor cursor = BaseDados.getInstance().select(SQL_TIPOS_PAGAMENTO,
                new String[]{String.valueOf(TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal())});
        if (cursor != null) {
            try {
                // The do/while reads the current row before moveToNext, so the cursor must arrive
                // already on its first row; a null cursor leaves the spinner empty.
                do {
                    mTiposPagamentoId.add(cursor.getInt(0));
                    descricoes.add(cursor.getString(1));
                } while (cursor.moveToNext());
            } finally {
                cursor.close();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, descricoes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pSpinner.setAdapter(adapter);
    }

    private CaixaItem gravar(View pView) throws Exception {
        // Any state other than Sangria checked, including no radio selected (-1), counts as a
        // suprimento.
        boolean sangria = ((RadioGroup) pView.findViewById(R.id.DialogCaixaMovimento_rgTipo)).getCheckedRadioButtonId()
                == R.id.DialogCaixaMovimento_rbSangria;
        float valor = Formatadores.getInstance().FloatValueOf(((EditText) pView.findViewById(R.id.DialogCaixaMovimento_edValor)).getText().toString());
        // Zero and negative amounts are refused, e.g. "0" parses to 0 and throws; the direction is
        // carried by the movement type, not by the sign.
        if (valor <= 0) {
            throw new ExceptionRes(R.string.valor_movimento_invalido);
        }
        int posicao = ((Spinner) pView.findViewById(R.id.DialogCaixaMovimento_spTipoPagamento)).getSelectedItemPosition();
        // The position is -1 when the spinner is empty, and it is checked before indexing
        // mTiposPagamentoId.
        if (posicao < 0) {
            throw new ExceptionRes(R.string.tipo_pagamento_nao_encontrado);
        }
        String historico = ((EditText) pView.findViewById(R.id.DialogCaixaMovimento_edHistorico)).getText().toString().trim();

        Caixa caixa = new Caixa();
        // The caixa is loaded only to copy its modulo origem onto the movement.
        caixa.LoadDB(mCaixaId);

        CaixaItem caixaItem = new CaixaItem();
        caixaItem.Novo();
        caixaItem.setFk_caixaInteger(mCaixaId);
        caixaItem.setModuloOrigem(caixa.getModuloOrigem());
        // With no logged-in user the movement is saved without a user.
        if (ControleAcesso.getInstance().getUser_current() != null) {
            caixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
        }
        caixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.MOVIMENTO);
        // Sangria becomes SAIDA and suprimento ENTRADA, both with the same positive value.
        caixaItem.setMovimentoTipo(sangria ? TiposCaixa.TipoMovimento.SAIDA : TiposCaixa.TipoMovimento.ENTRADA);
        caixaItem.setTipoPagamentoInteger(mTiposPagamentoId.get(posicao));
        caixaItem.setValor(valor);
        // An empty or blank note is replaced by the localized word for the movement chosen.
        caixaItem.setHistorico(historico.isEmpty()
                ? mActivity.getString(sangria ? R.string.sangria : R.string.suprimento) : historico);
        // Saved on its own, outside any transaction; the returned item is what the listener
        // receives for printing.
        caixaItem.Save();
        return caixaItem;
    }
}
