/*
 * Holds what one order print needs. The runner uses the order id to load the local pedido row and
 * its items. It sends the printer as its own argument. The document, reprint flag, print type,
 * paper and copy count go into the payload.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Server print of an order on one of the server's printers (IMPRESSAO_PEDIDO): the order and its
 * items go with the choice made in PedidoImpressaoTipoDialog.
 */
public class ControleReplicacaoImpressaoPedido extends ControleReplicacao {

    /**
     * Used both to load the pedido row and its items by fk_pedido and as the first argument of the
     * server call; 0 when never set.
     */
    private int mPedidoId;
    private String mImpressora;
    private String mDocumento;
    /**
     * Sent as REIMPRIMIR; false unless set.
     */
    private boolean mReimprimir;
    /**
     * A null value is sent as an empty string, otherwise as the constant's name.
     */
    private ReplicadorConfig.ReplicadorTipoImpressao mTipoImpressao;
    private ReplicadorConfig.ReplicadorTipoPapel mTipoPapel;
    /**
     * Defaults to one copy and is sent as NRO_VIAS exactly as set.
     */
    private int mNroVias = 1;

    public ControleReplicacaoImpressaoPedido() {
        super.setMensagem(R.string.imprimindo);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.IMPRESSAO_PEDIDO);
    }

    public int getPedidoId() {
        return mPedidoId;
    }

    public void setPedidoId(int pedidoId) {
        mPedidoId = pedidoId;
    }

    public String getImpressora() {
        return mImpressora;
    }

    public void setImpressora(String impressora) {
        mImpressora = impressora;
    }

    /** PEDIDO, CONTA or NFCE. */
    public String getDocumento() {
        return mDocumento;
    }

    public void setDocumento(String documento) {
        mDocumento = documento;
    }

    public boolean isReimprimir() {
        return mReimprimir;
    }

    public void setReimprimir(boolean reimprimir) {
        mReimprimir = reimprimir;
    }

    public ReplicadorConfig.ReplicadorTipoImpressao getTipoImpressao() {
        return mTipoImpressao;
    }

    public void setTipoImpressao(ReplicadorConfig.ReplicadorTipoImpressao tipoImpressao) {
        mTipoImpressao = tipoImpressao;
    }

    public ReplicadorConfig.ReplicadorTipoPapel getTipoPapel() {
        return mTipoPapel;
    }

    public void setTipoPapel(ReplicadorConfig.ReplicadorTipoPapel tipoPapel) {
        mTipoPapel = tipoPapel;
    }

    public int getNroVias() {
        return mNroVias;
    }

    public void setNroVias(int nroVias) {
        mNroVias = nroVias;
    }
}
