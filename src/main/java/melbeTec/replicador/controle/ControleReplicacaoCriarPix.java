/*
 * Configures a replication run of type CRIAR_PIX. Callers set the pedido id, payment type id and
 * amount, and getJSONIn packs them as FK_PEDIDO, FK_TIPO_PAGAMENTO and VALOR. The result comes
 * back through setJSONOut.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoCriarPix extends ControleReplicacao {

    private TJSONObject mJSONOut;
    private int mPedidoId;
    private int mTipoPagamentoId;
    private float mValor;

    public ControleReplicacaoCriarPix() {
        super.setMensagem(R.string.gerando_pix);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CRIAR_PIX);
    }

    public void setPedidoId(int pedidoId) {
        mPedidoId = pedidoId;
    }

    public void setTipoPagamentoId(int tipoPagamentoId) {
        mTipoPagamentoId = tipoPagamentoId;
    }

    public void setValor(float valor) {
        mValor = valor;
    }

    public TJSONObject getJSONIn(){
        // Builds a new object from the current fields on each call, so the setters must run first.
        // Fields never set are sent as 0.
        TJSONObject jsonObject = new TJSONObject();
        jsonObject.addPairs("FK_PEDIDO"         , mPedidoId);
        jsonObject.addPairs("FK_TIPO_PAGAMENTO" , mTipoPagamentoId);
        jsonObject.addPairs("VALOR"             , mValor);

        return jsonObject;
    }

    public TJSONObject getJSONOut(){
        return mJSONOut;
    }

    public void setJSONOut(TJSONObject JSONOut) {
        mJSONOut = JSONOut;
    }
}
