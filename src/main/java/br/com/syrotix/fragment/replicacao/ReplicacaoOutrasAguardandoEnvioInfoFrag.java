/*
 * Shows the rows of the local change table waiting to go to the server: one list line per table
 * with its counts of inserts, updates and deletes and the date of its oldest row, plus a grand
 * total. onResume calls atualizarDados, which can also be called from outside and does nothing
 * until the view exists.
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
import java.util.HashMap;

/**
 * Registros do aparelho aguardando envio ao servidor: as linhas da tabela change (gravadas pelos
 * triggers das tabelas replicadas), por tabela, com as inclusões, alterações e exclusões e a data
 * da mais antiga.
 */
public class ReplicacaoOutrasAguardandoEnvioInfoFrag extends Fragment {

    /**
     * Operation 0 counts as an insert, 1 as an update and 2 as a delete; total is count(*), so
     * rows with any other operation still enter it. desde is the smallest data_hora of the table.
     */
    private static final String SQL_PENDENTES =
            "select tabela, sum(case when operacao = 0 then 1 else 0 end) inclusoes, "
                    + "sum(case when operacao = 1 then 1 else 0 end) alteracoes, "
                    + "sum(case when operacao = 2 then 1 else 0 end) exclusoes, "
                    + "count(*) total, min(data_hora) desde from change group by tabela order by tabela";

    public ReplicacaoOutrasAguardandoEnvioInfoFrag() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.replicacao_aguardando_envio_frag, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        atualizarDados();
    }

    /** Relê a tabela change; sem a view (página ainda não criada) não faz nada. */
    public void atualizarDados() {
        if (getView() == null || !isAdded())
            return;

        ArrayList<HashMap<String, String>> linhas = new ArrayList<>();
        int total = 0;
        try {
            Cursor cursor = BaseDados.getInstance().select(SQL_PENDENTES, null);
            if (cursor != null) {
                try {
                    // Each row is read before moveToNext, so the first row is read where the
                    // cursor stands as select returns it.
                    do {
                        HashMap<String, String> linha = new HashMap<>();
                        linha.put("tabela", cursor.getString(0));
                        String desde = Formatadores.getInstance().formataDataHora(FuncoesUteis.fastParseDateTime(cursor.getString(5)));
                        linha.put("detalhe", getString(R.string.replicacao_pendente_linha,
                                cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), desde));
                        linhas.add(linha);
                        // The grand total adds up each table's count, so tables with 3 and 2
                        // waiting rows give 5; a total of 0, also when the query fails at once,
                        // shows the nothing-pending text.
                        total += cursor.getInt(4);
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // After an error the rows read so far are still listed, and the total covers only
            // them.
            MensagemView.show(requireActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }

        ((TextView) requireView().findViewById(R.id.ReplicacaoAguardandoEnvio_txtTotal)).setText(total == 0
                ? getString(R.string.replicacao_nenhum_pendente) : getString(R.string.replicacao_total_pendente, total));
        ((ListView) requireView().findViewById(R.id.ReplicacaoAguardandoEnvio_lstTabelas)).setAdapter(new SimpleAdapter(requireContext(),
                linhas, android.R.layout.simple_list_item_2, new String[]{"tabela", "detalhe"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
