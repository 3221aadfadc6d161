package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * The device's data import (CARGA_INICIAL): the server's tables for the client token are written
 * into the local tables of the same name through BaseDados' initial-load calls. In update mode
 * the rows are replaced; otherwise each imported table is emptied first.
 */
public class ControleReplicacaoCargaInicial extends ControleReplicacao {

    /** Called on the replicator thread before each table is written. */
    public interface OnProgresso {
        /**
         * pTabela is the table about to be written; pAtual and pTotal give its position among the
         * tables of the run.
         */
        void onProgresso(String pTabela, int pAtual, int pTotal);
    }

    private String mToken;
    /**
     * Defaults to false, which empties each imported table before it is written.
     */
    private boolean mModoAtualizacao;
    private OnProgresso mOnProgresso;
    private int mTabelasImportadas;
    private int mRegistrosImportados;

    public ControleReplicacaoCargaInicial() {
        // The operation type set here is what makes the run an import.
        super.setMensagem(R.string.importando_dados);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CARGA_INICIAL);
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public boolean isModoAtualizacao() {
        return mModoAtualizacao;
    }

    public void setModoAtualizacao(boolean modoAtualizacao) {
        mModoAtualizacao = modoAtualizacao;
    }

    public OnProgresso getOnProgresso() {
        return mOnProgresso;
    }

    public void setOnProgresso(OnProgresso onProgresso) {
        mOnProgresso = onProgresso;
    }

    public int getTabelasImportadas() {
        return mTabelasImportadas;
    }

    public int getRegistrosImportados() {
        return mRegistrosImportados;
    }

    /**
     * Both counts stay 0 until the run reports its result here.
     */
    public void setResultado(int tabelas, int registros) {
        mTabelasImportadas = tabelas;
        mRegistrosImportados = registros;
    }
}
