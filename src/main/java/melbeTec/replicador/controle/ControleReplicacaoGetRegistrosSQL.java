package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

/**
 * Runs several SQL statements on the server (GET_REGISTROS_SQL). getResult holds one object per
 * statement, in the order sent, each with its rows under "resultado".
 */
public class ControleReplicacaoGetRegistrosSQL extends ControleReplicacao {

    /**
     * Starts empty, so a run that nobody filled sends an empty JSON array instead of failing on
     * null.
     */
    private ArrayList<String> mSQLs = new ArrayList<>();
    private TJSONArray mResult;

    public ControleReplicacaoGetRegistrosSQL() {
        super.setMensagem(R.string.consultando_servidor);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_REGISTROS_SQL);
    }

    public ArrayList<String> getSQLs() {
        return mSQLs;
    }

    /**
     * The list is kept, not copied: entries added before the run starts are sent too, one JSON
     * string each, in list order.
     */
    public void setSQLs(ArrayList<String> sqls) {
        mSQLs = sqls;
    }

    public TJSONArray getResult() {
        return mResult;
    }

    public void setResult(TJSONArray result) {
        mResult = result;
    }
}
