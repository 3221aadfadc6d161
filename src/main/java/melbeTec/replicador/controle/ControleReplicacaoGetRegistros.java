/*
 * Carries one SQL query to the server and its rows back: the runner reads getSQL and stores the
 * server's reply through setResult.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Runs one SQL statement on the server (GET_REGISTROS); the rows come back in getResult.
 */
public class ControleReplicacaoGetRegistros extends ControleReplicacao {

    private String mSQL;
    /**
     * Stays null until a run returns from the server; a failed run does not touch it.
     */
    private TJSONArray mResult;

    public ControleReplicacaoGetRegistros() {
        super.setMensagem(R.string.consultando_servidor);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS);
    }

    public String getSQL() {
        return mSQL;
    }

    public void setSQL(String sql) {
        mSQL = sql;
    }

    public TJSONArray getResult() {
        return mResult;
    }

    public void setResult(TJSONArray result) {
        mResult = result;
    }
}
