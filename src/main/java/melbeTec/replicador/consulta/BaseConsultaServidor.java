/*
 * A subclass registers its result fields with addCampo (NotaFiscalConsultaServidor does it in its
 * constructor) and overrides the SQL pieces. consultar builds the statement with getComandoSQL and
 * hands it to a ControleReplicacaoGetRegistros. From that object's callback it replaces the result
 * list, then passes the success or the error on to the listener set with setOnFinalizada. Read
 * getResultado only after that callback. Until then it holds the previous run's rows, or an empty
 * list before the first run.
 */
package melbeTec.replicador.consulta;

import android.app.Activity;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.controle.ControleReplicacaoGetRegistros;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A query run on the server's database: the subclass gives the SELECT, its filter, grouping and
 * order; consultar() runs it through the replicator and getResultado() holds one map per row,
 * each value formatted as text by the format its field was registered with (addCampo).
 */
public abstract class BaseConsultaServidor {

    /**
     * Insertion-ordered map from field name to its format. converter uses it to fill default
     * values and to choose each value's format.
     */
    private final LinkedHashMap<String, ReplicadorBaseCmd.FormatTipo> mCampos = new LinkedHashMap<>();
    private ArrayList<HashMap<String, String>> mResultado = new ArrayList<>();
    private Activity mActivity;
    private ReplicadorSincronoRunnable.ReplicacaoFinalizada mOnFinalizada;

    protected void addCampo(String pCampo, ReplicadorBaseCmd.FormatTipo pFormato) {
        mCampos.put(pCampo, pFormato);
    }

    protected abstract String getSQL();

    protected String getFiltro() {
        return null;
    }

    protected String getGroupBy() {
        return null;
    }

    protected String getHaving() {
        return null;
    }

    protected String getOrdem() {
        return null;
    }

    public abstract void limparFiltro();

    public void setActivity(Activity pActivity) {
        mActivity = pActivity;
    }

    public void setOnFinalizada(ReplicadorSincronoRunnable.ReplicacaoFinalizada pOnFinalizada) {
        mOnFinalizada = pOnFinalizada;
    }

    public ArrayList<HashMap<String, String>> getResultado() {
        return mResultado;
    }

    /** The SELECT with its WHERE, GROUP BY, HAVING and ORDER BY parts. */
    public String getComandoSQL() {
        // Each optional piece is appended only when it is not blank. Each getter is called twice,
        // so an override must return the same text both times. Example: with no filter and no
        // grouping, and the order "ID DESC", the result is the trimmed SELECT followed by " ORDER
        // BY ID DESC".
        StringBuilder sql = new StringBuilder(getSQL().trim());
        if (!vazio(getFiltro()))
            sql.append(" WHERE ").append(getFiltro());
        if (!vazio(getGroupBy()))
            sql.append(" GROUP BY ").append(getGroupBy());
        if (!vazio(getHaving()))
            sql.append(" HAVING ").append(getHaving());
        if (!vazio(getOrdem()))
            sql.append(" ORDER BY ").append(getOrdem());
        return sql.toString();
    }

    /** Runs the query; with an Activity the replicator shows its progress there. */
    public void consultar() {
        final ControleReplicacaoGetRegistros controle = new ControleReplicacaoGetRegistros();
        controle.setSQL(getComandoSQL());
        controle.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                // A new list is assigned instead of the old one being refilled. A list obtained
                // earlier from getResultado keeps the old rows.
                mResultado = converter(controle.getResult());
                if (mOnFinalizada != null)
                    mOnFinalizada.OnSucesso();
            }

            @Override
            public void OnErro(String pErro) {
                // On error the result becomes empty before the listener is told.
                mResultado = new ArrayList<>();
                if (mOnFinalizada != null)
                    mOnFinalizada.OnErro(pErro);
            }
        });
        if (mActivity != null)
            controle.execute(mActivity, false);
        else
            controle.execute();
    }

    private ArrayList<HashMap<String, String>> converter(TJSONArray pRegistros) {
        ArrayList<HashMap<String, String>> resultado = new ArrayList<>();
        if (pRegistros == null)
            return resultado;
        for (int i = 0; i < pRegistros.size(); i++) {
            TJSONObject registro = pRegistros.getAsJsonObject(i);
            HashMap<String, String> linha = new HashMap<>();
            // Every registered field is first set to "". Rows then always have those keys even
            // when the server omits them, and a value that is received overwrites it.
            for (String campo : mCampos.keySet())
                linha.put(campo, "");
            for (TJSONPair pair : registro.values()) {
                ReplicadorBaseCmd.FormatTipo formato = mCampos.get(pair.name);
                // Fields that were never registered with addCampo are still kept, formatted as
                // STRING.
                linha.put(pair.name, ReplicadorBaseCmd.getValorFormatado(pair.value,
                        formato == null ? ReplicadorBaseCmd.FormatTipo.STRING : formato));
            }
            resultado.add(linha);
        }
        return resultado;
    }

    private static boolean vazio(String pTexto) {
        return pTexto == null || pTexto.trim().isEmpty();
    }
}
