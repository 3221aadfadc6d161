package br.com.syrotix.interfaces;

import futura.android.dialog.SubMenuDialog;

import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

/**
 * Implementada pela activity que hospeda o fragmento de itens do pedido: entrega o pedido, o item em
 * digitação e a operação atual.
 */
public interface PedidoVendaListener {
    Pedido getPedido();

    PedidoItem getPedidoItem();

    /**
     * Starts and returns a new item in typing. It is declared to throw, so callers must handle a
     * failure.
     */
    PedidoItem onNovoItemDigitacao() throws Exception;

    SubMenuDialog.SubMenuTipo onGetOperacao();
}
