/*
 * Sums the voucher items of a payment's order into one parcelable with their total quantity and
 * value, and reuses ValePresente.consultarItens for the query. The listener is called on the
 * caller's thread before execute returns.
 */
package melbeTec.valepresente;

import android.app.Activity;

import futura.android.util.br.FuncoesUteis;

import melbeTec.model.pedido.Pagamento;

import java.util.ArrayList;

/**
 * The gift-voucher part of a payment: how many vouchers the paid order sells and their value.
 */
public class ValePresentePagamento {

    private static ValePresentePagamento sInstance;

    public static synchronized ValePresentePagamento getInstance() {
        if (sInstance == null)
            sInstance = new ValePresentePagamento();
        return sInstance;
    }

    public void execute(Activity pActivity, Pagamento pPagamento, OnValePresentePagamento pListener) {
        ValePresentePagamentoParcelable parcelable;
        try {
            // A Pagamento without an order fails here with a NullPointerException, which the catch
            // turns into onError.
            int pedidoId = pPagamento.getPedido().getId();
            ArrayList<ValePresenteItemParcelable> itens = ValePresente.consultarItens(pedidoId, pPagamento.getPedido().getModuloOrigem());
            float quantidade = 0;
            float valor = 0;
            // With items (2, 10.0) and (1, 30.0) the sums are quantity 3 and value 50.0; no items
            // give 0 and 0.
            for (ValePresenteItemParcelable item : itens) {
                quantidade += item.getQuantidade();
                valor += item.getValorTotal();
            }
            parcelable = new ValePresentePagamentoParcelable(pedidoId, quantidade, valor);
        } catch (Exception e) {
            pListener.onError(FuncoesUteis.getExceptionMessage(e));
            return;
        }
        pListener.onSucesso(parcelable);
    }

    public interface OnValePresentePagamento {
        void onSucesso(ValePresentePagamentoParcelable pValePresentePagamentoParcelable);
        void onError(String pMensagemErro);
    }
}
