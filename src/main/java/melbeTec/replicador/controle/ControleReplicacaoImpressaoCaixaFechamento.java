/*
 * Names the cash closing to print by caixa id; the runner loads that caixa row and its items,
 * ordered by date then id, and sends them.
 */
package melbeTec.replicador.controle;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/** Server print of a cash closing (caixa and its items), IMPRESSAO_CAIXA_FECHAMENTO. */
public class ControleReplicacaoImpressaoCaixaFechamento extends ControleReplicacaoImpressaoCaixa {

    private int mCaixaId;

    public ControleReplicacaoImpressaoCaixaFechamento() {
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.IMPRESSAO_CAIXA_FECHAMENTO);
    }

    public int getCaixaId() {
        return mCaixaId;
    }

    public void setCaixaId(int caixaId) {
        mCaixaId = caixaId;
    }
}
