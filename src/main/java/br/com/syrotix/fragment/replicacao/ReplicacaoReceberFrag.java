/*
 * Lists each local table that holds rows, with its row count, and the date of the last
 * replication. atualizarDados first collects table names from sqlite_master, leaving out the
 * sqlite_ internal tables, android_metadata and the change table, then counts each table in a
 * separate query. onResume runs it, and a call from outside before the view exists does nothing.
 */
package br.com.syrotix.fragment.replicacao;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Dados recebidos do servidor que estão no aparelho: cada tabela local com registros e quantos
 * tem, e a data da última replicação (BaseDados.getDataUltimaReplicacao).
 */
public class ReplicacaoReceberFrag extends Fragment {

    private static final String SQL_TABELAS =
            "select name from sqlite_master where type = 'table' and name not like 'sqlite_%' "
                    + "and name not in ('android_metadata', 'change') order by name";

    public ReplicacaoReceberFrag() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.replicacao_receber_frag, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        atualizarDados();
    }

    /** Reconta as tabelas; sem a view (página ainda não criada) não faz nada. */
    public void atualizarDados() {
        if (getView() == null || !isAdded())
            return;

        ArrayList<HashMap<String, String>> linhas = new ArrayList<>();
        try {
            BaseDados bd = BaseDados.getInstance();
            ArrayList<String> tabelas = new ArrayList<>();
            Cursor cursor = bd.select(SQL_TABELAS, null);
            if (cursor != null) {
                try {
                    // Each name is read before moveToNext, so the first row is read where the
                    // cursor stands as select returns it.
                    do {
                        tabelas.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                }
            }
            // Each name is put between double quotes as an SQL identifier in its count query.
            for (String tabela : tabelas) {
                // O nome vem do sqlite_master, não do usuário.
                Cursor contagem = bd.select("select count(*) from \"" + tabela + "\"", null);
                int registros = 0;
                if (contagem != null) {
                    // The count is read without moving the cursor, the same way as the name list;
                    // a null cursor counts as 0.
                    registros = contagem.getInt(0);
                    contagem.close();
                }
                // Empty tables are left out, so a table with 0 rows never shows in the list.
                if (registros == 0)
                    continue;
                HashMap<String, String> linha = new HashMap<>();
                linha.put("tabela", tabela);
                linha.put("registros", getString(R.string.replicacao_registros, registros));
                linhas.add(linha);
            }

            // Without a recorded replication the date part is empty; an error earlier in the try
            // leaves this text as it was.
            Date ultima = bd.getDataUltimaReplicacao();
            ((TextView) requireView().findViewById(R.id.ReplicacaoReceber_txtUltimaReplicacao)).setText(
                    getString(R.string.replicacao_ultima, ultima == null ? "" : Formatadores.getInstance().formataDataHora(ultima)));
        } catch (Exception e) {
            // After an error, the tables counted before it are still listed.
            MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }

        // The empty message shows exactly when no table had rows, including after an early error.
        requireView().findViewById(R.id.ReplicacaoReceber_txtVazio).setVisibility(linhas.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) requireView().findViewById(R.id.ReplicacaoReceber_lstTabelas)).setAdapter(new SimpleAdapter(requireContext(),
                linhas, android.R.layout.simple_list_item_2, new String[]{"tabela", "registros"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
