/*
 * Both public lookups take the same path. consultar queries one table filtered by an enum ordinal,
 * fills two parallel lists of ids and labels, and shows the labels in an AlertDialog list. A query
 * error shows an error message and an empty result shows a warning, and in both cases no dialog
 * opens. The tapped position indexes back into the id list to give the chosen id.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.model.pedido.FaturaPrazo.FaturaPrazoTipoConta;

import java.util.ArrayList;

/**
 * Lookups that list records of a local table and hand the chosen record's id (Integer) to
 * DinamicaConsultaResult.OnResult, with the id of the view that asked (null without a view).
 * Dismissing without a choice gives no callback.
 */
public class ConsultaView {

    private static final String SQL_FATURA_PRAZO =
            "SELECT _id, descricao FROM fatura_prazo WHERE tipo_conta = ? ORDER BY descricao";
    private static final String SQL_LAYOUT =
            "SELECT _id, descricao FROM layout WHERE tipo = ? ORDER BY descricao";

    /** Payment terms (table fatura_prazo) of one account type. */
    public static void FaturaPrazo(View pView, Activity pActivity, DinamicaConsultaView.DinamicaConsultaResult pResult,
                                   FaturaPrazoTipoConta pTipoConta) {
        // The filter is the enum's ordinal as text, e.g. the first constant gives "0".
        consultar(pView, pActivity, pResult, SQL_FATURA_PRAZO, String.valueOf(pTipoConta.ordinal()),
                R.string.pay_selecione_fatura_prazo, R.string.pay_nenhuma_fatura_prazo);
    }

    /** Print layouts (table layout) of one type. */
    public static void ConsultaLayoutFuturaMobile(View pView, Activity pActivity, Layout.LayoutTipo pTipo,
                                                  DinamicaConsultaView.DinamicaConsultaResult pResult) {
        consultar(pView, pActivity, pResult, SQL_LAYOUT, String.valueOf(pTipo.ordinal()),
                R.string.pay_selecione_layout, R.string.pay_nenhum_layout);
    }

    private static void consultar(View pView, Activity pActivity, final DinamicaConsultaView.DinamicaConsultaResult pResult,
                                  String pSql, String pFiltro, int pTitulo, int pMensagemVazio) {
        // Read once here; a null view yields a null id in the callback.
        final Integer vViewId = pView == null ? null : pView.getId();
        // ids and itens are filled in step, so position which in the dialog is the index of the
        // matching id.
        final ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> itens = new ArrayList<>();
        try {
            Cursor cursor = BaseDados.getInstance().selectOrThrow(pSql, new String[]{pFiltro});
            if (cursor != null) {
                try {
                    // Reads the row before moving on, so the cursor must arrive on its first row.
                    // The label is the id, a dash and the description, e.g. 3 - Cash.
                    do {
                        ids.add(cursor.getInt(0));
                        itens.add(cursor.getInt(0) + " - " + FuncoesUteis.coalesce(cursor.getString(1)));
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // A read that throws after some rows is also caught here, and the rows already read
            // are dropped by the return.
            MensagemView.show(pActivity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }

        if (ids.isEmpty()) {
            MensagemView.show(pActivity, pMensagemVazio, MensagemView.MensageTipo.AVISO);
            return;
        }

        new AlertDialog.Builder(pActivity)
                .setTitle(pTitulo)
                .setItems(itens.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss comes before OnResult, so the list is closed whatever the
                        // callback does.
                        dialog.dismiss();
                        pResult.OnResult(ids.get(which), vViewId);
                    }
                })
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }
}
