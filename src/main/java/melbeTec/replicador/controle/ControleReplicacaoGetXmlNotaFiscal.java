package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Asks the server for the XML of an order's fiscal document (GET_XML_NOTA_FISCAL). getXml is
 * empty when the order has none.
 */
public class ControleReplicacaoGetXmlNotaFiscal extends ControleReplicacao {

    private int mPedidoId;
    private String mXml;

    public ControleReplicacaoGetXmlNotaFiscal() {
        super.setMensagem(R.string.consultando_servidor);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_XML_NOTA_FISCAL);
    }

    public int getPedidoId() {
        return mPedidoId;
    }

    /**
     * Sent to GetXmlNotaFiscal as is; 0 when never set.
     */
    public void setPedidoId(int pedidoId) {
        mPedidoId = pedidoId;
    }

    /**
     * Null until the server call returns.
     */
    public String getXml() {
        return mXml;
    }

    public void setXml(String xml) {
        mXml = xml;
    }
}
