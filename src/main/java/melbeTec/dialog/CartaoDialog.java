/*
 * Looks up the active cards of a company and card type and lets the user pick one from a
 * single-choice list, reporting the chosen card id to the Listener. show builds a CartaoConsultaDB
 * filter and passes its result rows to exibirCartoes. That method labels each row as "ID -
 * DESCRICAO" in row order, so the tapped index maps directly back to its row. An empty result
 * calls onErro and shows nothing; closing the list without a choice reports id 0.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;

import melbeTec.bd.geral.CartaoConsultaDB;

import java.util.ArrayList;
import java.util.HashMap;

public class CartaoDialog {

    public static void show(
            final Activity pActivity,
            final int pEmpresaId,
            final TiposComum.CartaoTipo pTipo,
            final Listener pListener)
            throws Exception {
        // Filters by company, card type and ATIVO status; an exception from getResultado
        // propagates out of show.
        CartaoConsultaDB db = new CartaoConsultaDB();
        db.setEmpresaInteger(pEmpresaId);
        db.setTipo(pTipo);
        db.setStatus(TiposComum.CartaoStatus.ATIVO);
        exibirCartoes(pActivity, db.getResultado(), pListener);
    }

    private static void exibirCartoes(
            final Activity pActivity,
            final ArrayList<HashMap<String, String>> pRegistros,
            final Listener pListener)
    {
        if (pRegistros.size() == 0) {
            pListener.onErro(new ExceptionRes(R.string.nenhum_cartao_selecionado_forma_pagamento));
            return;
        }

        ArrayList<String> itens = new ArrayList<String>();
        for (int i = 0; i < pRegistros.size(); i++)
        {
            HashMap<String, String> registro = pRegistros.get(i);
            itens.add(registro.get("ID") + " - " + registro.get("DESCRICAO"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.selecione_cartao);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(pActivity, android.R.layout.select_dialog_singlechoice, itens);
        // -1 means no item starts selected.
        builder.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                AlertDialog alertDialog = (AlertDialog)dialog;
                // The dismiss listener is removed before dismissing, so a real choice reports its
                // ID once and is not followed by onGetCartao(0).
                alertDialog.setOnDismissListener(null);
                dialog.dismiss();
                HashMap<String, String> registro = pRegistros.get(which);
                pListener.onGetCartao(Integer.valueOf(registro.get("ID")));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal other than a choice, such as the back key, reports 0 to mean that
                // no card was chosen.
                pListener.onGetCartao(0);
            }
        });
        dialog.show();
    }

    public interface Listener
    {
        public void onGetCartao(int idCartao);
        public void onErro(Exception ex);
    }
}
