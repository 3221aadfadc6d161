package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * An order run against the server: RECEBER_PEDIDO brings the order setPedidoID names, with its
 * items, into the local database, tagged as a SERVER order.
 */
public class ControleReplicacaoPedido extends ControleReplicacao {

    /**
     * The same id keys the server lookup and the local pedido_item rows that get replaced. A null
     * id is requested from the server as 0.
     */
    private Integer mPedidoID;

    public ControleReplicacaoPedido() {
        super.setMensagem(R.string.recebendo_pedido);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.RECEBER_PEDIDO);
    }

    public Integer getPedidoID() {
        return mPedidoID;
    }

    public void setPedidoID(Integer pedidoID) {
        mPedidoID = pedidoID;
    }
}
