/*
 * Names the cash movement to print by caixa_item id; the runner sends that item alone, with its
 * parent caixa row when the item has FK_CAIXA.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/** Server print of one cash movement (caixa_item), IMPRESSAO_CAIXA_MOVIMENTO. */
public class ControleReplicacaoImpressaoCaixaMovimento extends ControleReplicacaoImpressaoCaixa {

    private int mCaixaItemId;

    public ControleReplicacaoImpressaoCaixaMovimento() {
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.IMPRESSAO_CAIXA_MOVIMENTO);
    }

    public int getCaixaItemId() {
        return mCaixaItemId;
    }

    public void setCaixaItemId(int caixaItemId) {
        mCaixaItemId = caixaItemId;
    }
}
