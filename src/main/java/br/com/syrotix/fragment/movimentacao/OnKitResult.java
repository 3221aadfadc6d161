package br.com.syrotix.fragment.movimentacao;

import melbeTec.model.pedido.PedidoItem;

import java.util.ArrayList;

/**
 * Resultado da montagem dos itens de um kit (AbsPedidoVendaCadastroItensFrag.kitItensToPedidoItem).
 */
public interface OnKitResult {
    /**
     * Receives the order items built from the kit's items.
     */
    void onSucesso(ArrayList<PedidoItem> pItens);

    void onErro(Exception pException);
}
