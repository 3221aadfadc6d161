/*
 * Pending rows are collected into two pieces of shared state that grow across calls. mRegistros
 * holds the rows of each table as JSON, and mRegistrosRecalculo holds product ids. The expected
 * order is to gather with BuscaRegistroPendente and/or buscaCaixa, send getDadosEnvio, then call
 * confirmarEnvio once the server has accepted the records. confirmarEnvio empties both collections
 * after its commit; clearRegistros and clearRegistrosRecalculo drop them without touching the
 * database.
 */
package melbeTec.replicador.controle;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;

import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Sends local records to the server (ENVIO_REGISTRO). The records are gathered first: every row
 * still marked for replication (log = 1) in the logged tables plus the rows of "change"
 * (BuscaRegistroPendente), or one cash register with its items (buscaCaixa). Once the server has
 * stored them, the sent rows are marked as replicated and the sent "change" rows removed.
 * The products of pending order items go along as a stock recalculation list.
 */
public class ControleReplicacaoEnvioRegistro extends ControleReplicacao {

    public static final String TABELA_CHANGE = "change";

    /**
     * Maps each table name to its gathered rows, in the order each table was first seen. That
     * order is kept both in the payload and in confirmarEnvio.
     */
    private final LinkedHashMap<String, ArrayList<TJSONObject>> mRegistros = new LinkedHashMap<>();
    /**
     * Product ids of gathered pedido_item rows, without duplicates and in first-seen order.
     */
    private final LinkedHashSet<Integer> mRegistrosRecalculo = new LinkedHashSet<>();

    public ControleReplicacaoEnvioRegistro() {
        super.setMensagem(R.string.enviando_registros);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ENVIO_REGISTRO);
    }

    public void clearRegistros() {
        mRegistros.clear();
    }

    public void clearRegistrosRecalculo() {
        mRegistrosRecalculo.clear();
    }

    /** Gathers every pending local record; true when there is something to send. */
    public boolean BuscaRegistroPendente() {
        try {
            BaseDados bd = BaseDados.getInstance();
            for (String tabela : getTabelasLog(bd))
                adicionarRegistros(bd, tabela, "select * from " + tabela + " where log = 1", null);

            // The change table is queried only when fieldNames reports columns for it.
            if (bd.fieldNames(TABELA_CHANGE).size() > 0)
                adicionarRegistros(bd, TABELA_CHANGE, "select * from " + TABELA_CHANGE + " order by _id", null);
        } catch (Exception e) {
            // Errors are only logged, so the return value reflects whatever was gathered before
            // the failure.
            Log.e("[CtlRplEnvioRegistro]", "[BuscaRegistroPendente]", e);
        }
        return getQuantidadeRegistros() > 0;
    }

    /** Gathers one cash register and its items, whatever their replication mark. */
    public void buscaCaixa(Integer pCaixaId) throws Exception {
        BaseDados bd = BaseDados.getInstance();
        String id = String.valueOf(pCaixaId);
        // A row already gathered under the same ID is not added again. Calling this after
        // BuscaRegistroPendente therefore does not duplicate a cash register that was also
        // pending.
        adicionarRegistros(bd, "caixa", "select * from caixa where _id = ?", new String[]{id});
        adicionarRegistros(bd, "caixa_item", "select * from caixa_item where fk_caixa = ?", new String[]{id});
    }

    public int getQuantidadeRegistros() {
        int total = 0;
        for (ArrayList<TJSONObject> registros : mRegistros.values())
            total += registros.size();
        return total;
    }

    /** {"REGISTROS":[{"TABELA":name,"REGISTROS":[...]}],"RECALCULO_ESTOQUE":[product ids]} */
    public TJSONObject getDadosEnvio() {
        TJSONArray tabelas = new TJSONArray();
        for (Map.Entry<String, ArrayList<TJSONObject>> entrada : mRegistros.entrySet()) {
            TJSONArray registros = new TJSONArray();
            for (TJSONObject registro : entrada.getValue())
                registros.add(registro);
            TJSONObject tabela = new TJSONObject();
            tabela.addPairs("TABELA", entrada.getKey());
            tabela.addPairs("REGISTROS", registros);
            tabelas.add(tabela);
        }
        TJSONArray recalculo = new TJSONArray();
        // Example: pending items for products 7, 9 and 7 give RECALCULO_ESTOQUE [7, 9].
        for (Integer produto : mRegistrosRecalculo)
            recalculo.add(new TJSONNumber(produto));

        TJSONObject dados = new TJSONObject();
        dados.addPairs("REGISTROS", tabelas);
        dados.addPairs("RECALCULO_ESTOQUE", recalculo);
        return dados;
    }

    /**
     * After the server stored the records: the sent rows of logged tables are marked as
     * replicated (log = 0) and the sent "change" rows are deleted. Runs on the replicator thread.
     */
    public void confirmarEnvio(BaseDados pBd) throws Exception {
        // All marks and deletes run in one transaction. If any statement fails, everything is
        // rolled back, the error is rethrown and the gathered records are kept, so the same batch
        // can be confirmed again.
        pBd.StartTransaction();
        try {
            for (Map.Entry<String, ArrayList<TJSONObject>> entrada : mRegistros.entrySet()) {
                String tabela = entrada.getKey();
                String sql;
                // A table that is neither change nor a logged table is still sent, but is left
                // untouched here.
                if (tabela.equals(TABELA_CHANGE))
                    sql = "delete from " + TABELA_CHANGE + " where _id = ?";
                else if (pBd.getDbConstante().isTabelasLog(tabela))
                    sql = "update " + tabela + " set log = 0 where _id = ?";
                else
                    continue;

                // One compiled statement per table is rebound for each row.
                SQLiteStatement comando = pBd.compileStatement(sql);
                try {
                    for (TJSONObject registro : entrada.getValue()) {
                        // A record without an ID cannot be matched to a row, so it is skipped.
                        Integer id = registro.getInt("ID");
                        if (id == null)
                            continue;
                        comando.bindLong(1, id);
                        comando.executeUpdateDelete();
                    }
                } finally {
                    comando.close();
                }
            }
            pBd.CommitTransaction();
        } catch (Exception e) {
            pBd.RollbackTransaction();
            throw e;
        }
        // Cleared only after a successful commit.
        mRegistros.clear();
        mRegistrosRecalculo.clear();
    }

    private ArrayList<String> getTabelasLog(BaseDados pBd) {
        ArrayList<String> tabelas = new ArrayList<>();
        Cursor cursor = pBd.select("select name from sqlite_master where type = 'table' order by name", null);
        if (cursor != null) {
            try {
                // Reads before calling moveToNext, so it relies on select returning either null or
                // a cursor already on its first row. adicionarRegistros relies on the same.
                do {
                    String nome = cursor.getString(0);
                    if (pBd.getDbConstante().isTabelasLog(nome))
                        tabelas.add(nome);
                } while (cursor.moveToNext());
            } finally {
                cursor.close();
            }
        }
        return tabelas;
    }

    private void adicionarRegistros(BaseDados pBd, String pTabela, String pSql, String[] pArgs) {
        Cursor cursor = pBd.select(pSql, pArgs);
        if (cursor == null)
            return;
        try {
            ArrayList<TJSONObject> registros = mRegistros.get(pTabela);
            // The table's list is created on first use, so later calls for the same table append
            // to it.
            if (registros == null) {
                registros = new ArrayList<>();
                mRegistros.put(pTabela, registros);
            }
            // Products are collected only from pedido_item, and only from rows that are actually
            // added. A skipped duplicate adds no product.
            int colunaProduto = pTabela.equals("pedido_item") ? cursor.getColumnIndex("fk_produto") : -1;
            do {
                TJSONObject registro = ReplicadorBaseCmd.CursorToJSonObject(cursor);
                Integer id = registro.getInt("ID");
                // Rows with a null ID are always added, since they cannot be checked for
                // duplicates.
                if (id != null && contem(registros, id))
                    continue;
                registros.add(registro);
                if (colunaProduto >= 0 && !cursor.isNull(colunaProduto))
                    mRegistrosRecalculo.add(cursor.getInt(colunaProduto));
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }

    private static boolean contem(ArrayList<TJSONObject> pRegistros, int pId) {
        // A linear scan, so each new row costs one pass over the rows already gathered for its
        // table.
        for (TJSONObject registro : pRegistros) {
            Integer id = registro.getInt("ID");
            if (id != null && id == pId)
                return true;
        }
        return false;
    }
}
