/*
 * Lists the e-mail accounts from the server's EMAIL table and hands the chosen row to a Listener.
 * show sends the single SQL through ControleReplicacaoGetRegistrosSQL. Its success callback pulls
 * the row array out of the result and passes it to exibir, which builds one label per row and
 * opens a list dialog whose selection returns the whole JSON row. Failures of the query, or of
 * reading its result, reach Listener.onErro instead.
 */
package br.com.syrotix.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;

import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

/**
 * Consulta das contas de e-mail cadastradas no servidor (tabela EMAIL): lista nome e endereço e
 * entrega ao Listener o registro escolhido, com todas as colunas que EMail.salvarRegistroServidor
 * lê.
 */
public class EmailConsultaDialog {

    /**
     * Receives either the chosen row, whose keys are the column names of SQL_EMAIL, or the error;
     * neither method is called when the user cancels or when the list is empty.
     */
    public interface Listener {
        void onGetEmail(TJSONObject object);

        void onErro(Exception exception);
    }

    private static final String SQL_EMAIL = "SELECT ID, NOME, EMAIL, PROVEDOR, SENHA, PRIORIDADE, FORMATO, ASSUNTO, "
            + "REPOSITORIO, COM_AUTENTICACAO, TIPO_AUTENTICACAO, USUARIO, PORTA, COPIA_EMPRESA, FK_SYS_USUARIO, "
            + "ASSINATURA, ACCESS_TOKEN, REFRESH_TOKEN, TIPO_OAUTH FROM EMAIL ORDER BY NOME";

    private EmailConsultaDialog() {
    }

    public static void show(final Activity pActivity, final Listener pListener) {
        ArrayList<String> sqls = new ArrayList<>();
        sqls.add(SQL_EMAIL);

        final ControleReplicacaoGetRegistrosSQL consulta = new ControleReplicacaoGetRegistrosSQL();
        consulta.setSQLs(sqls);
        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // Rows are expected in the "resultado" array of the first object of the
                    // result; a null or empty result becomes null, which exibir turns into the
                    // empty-list warning.
                    TJSONArray registros = consulta.getResult() == null || consulta.getResult().size() == 0
                            ? null : consulta.getResult().getAsJsonObject(0).getJSONArray("resultado");
                    exibir(pActivity, registros, pListener);
                } catch (Exception e) {
                    pListener.onErro(e);
                }
            }

            @Override
            public void OnErro(String erro) {
                pListener.onErro(new Exception(erro));
            }
        });
        consulta.execute(pActivity);
    }

    private static void exibir(Activity pActivity, final TJSONArray pRegistros, final Listener pListener) {
        if (pRegistros == null || pRegistros.size() == 0) {
            MensagemView.show(pActivity, R.string.email_consulta_vazia, MensagemView.MensageTipo.AVISO);
            return;
        }

        // Labels follow the row order, so which in the click handler indexes the same row; each
        // label reads as NOME <EMAIL>.
        String[] itens = new String[pRegistros.size()];
        for (int i = 0; i < pRegistros.size(); i++) {
            TJSONObject registro = pRegistros.getAsJsonObject(i);
            itens[i] = texto(registro, "NOME") + " <" + texto(registro, "EMAIL") + ">";
        }

        new AlertDialog.Builder(pActivity)
                .setTitle(R.string.email_consulta_titulo)
                .setItems(itens, (dialog, which) -> pListener.onGetEmail(pRegistros.getAsJsonObject(which)))
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }

    private static String texto(TJSONObject pRegistro, String pCampo) {
        TJSONPair pair = pRegistro.get(pCampo);
        // A column missing from the row shows as an empty string rather than failing.
        return pair == null ? "" : ReplicadorBaseCmd.getValorFormatado(pair.value, ReplicadorBaseCmd.FormatTipo.STRING);
    }
}
