/*
 * Carries a JSON object that the runner passes as it is to the server's
 * NotificaDiferencaCaixaFechamento call; nothing is read back into this controller.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Tells the server that a cash closing has a difference: {empresaID, codTerminal, diferenca}.
 */
public class ControleReplicacaoNotificaDiferencaCaixaFechamento extends ControleReplicacao {

    /**
     * Built by the caller before the run; the runner neither reads nor changes its fields.
     */
    private TJSONObject mDadosNotificacao;

    public ControleReplicacaoNotificaDiferencaCaixaFechamento() {
        super.setMensagem(R.string.notificando_diferenca_caixa);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.NOTIFICA_DIFERENCA_CAIXA_FECHAMENTO);
    }

    public TJSONObject getDadosNotificacao() {
        return mDadosNotificacao;
    }

    public void setDadosNotificacao(TJSONObject dadosNotificacao) {
        mDadosNotificacao = dadosNotificacao;
    }
}
