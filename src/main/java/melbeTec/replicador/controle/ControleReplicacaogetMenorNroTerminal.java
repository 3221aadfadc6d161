/*
 * Asks for a terminal number for a company: the runner sends the company, with null as 0, and
 * stores the server's answer through setNroTerminal.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/** Asks the server for the lowest terminal number not yet used in a company. */
public class ControleReplicacaogetMenorNroTerminal extends ControleReplicacao {

    private Integer mEmpresa;
    /**
     * Null until a run returns a value from the server.
     */
    private Integer mNroTerminal;

    public ControleReplicacaogetMenorNroTerminal() {
        super.setMensagem(R.string.consultando_servidor);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_MENOR_NRO_TERMINAL);
    }

    public Integer getEmpresa() {
        return mEmpresa;
    }

    public void setEmpresa(Integer empresa) {
        mEmpresa = empresa;
    }

    public Integer getNroTerminal() {
        return mNroTerminal;
    }

    public void setNroTerminal(Integer nroTerminal) {
        mNroTerminal = nroTerminal;
    }
}
