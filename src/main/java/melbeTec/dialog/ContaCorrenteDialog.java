/*
 * Runs the query synchronously before showing anything, collecting account ids and their "id -
 * descricao" labels in two parallel lists. With no rows, onErro gets an ExceptionRes and nothing
 * is shown; otherwise a list dialog maps the tapped position back to the id list and passes it to
 * onGetContaCorrente. Cancel closes the dialog and calls neither callback.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;

/**
 * Choice of the active current account (table conta_corrente) of a company that takes the given
 * charge type. With no such account, onErro is called and no dialog appears.
 */
public class ContaCorrenteDialog {

    /** conta_corrente.status of an active account. */
    public static final int STATUS_ATIVO = 0;

    /**
     * A null status counts as 0, which equals STATUS_ATIVO; the CAST compares the string-bound
     * parameter as a number.
     */
    private static final String SQL_CONTA_CORRENTE = "SELECT _id, descricao FROM conta_corrente "
            + "WHERE fk_empresa = ? AND cobranca_tipo = ? AND coalesce(status, 0) = CAST(? AS INTEGER) ORDER BY descricao";

    public static void show(final Activity pActivity,
                            final Integer pEmpresaId,
                            final TiposComum.CobrancaTipo pCobrancaTipo,
                            final Listener pListener) throws Exception {
        final ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> itens = new ArrayList<>();

        // A null company id is bound as 0, and the type by its ordinal.
        Cursor cursor = BaseDados.getInstance().selectOrThrow(SQL_CONTA_CORRENTE, new String[]{
                String.valueOf(pEmpresaId == null ? 0 : pEmpresaId),
                String.valueOf(pCobrancaTipo.ordinal()),
                String.valueOf(STATUS_ATIVO)});
        if (cursor != null) {
            try {
                // The do/while reads before moveToNext, so the cursor must arrive on its first
                // row; a null cursor leads to the onErro path below.
                do {
                    ids.add(cursor.getInt(0));
                    itens.add(cursor.getInt(0) + " - " + cursor.getString(1));
                } while (cursor.moveToNext());
            } finally {
                cursor.close();
            }
        }

        // The caller's listener must handle both outcomes, since show returns normally here too.
        if (ids.isEmpty()) {
            pListener.onErro(new ExceptionRes(R.string.pay_nenhuma_conta_corrente));
            return;
        }

        new AlertDialog.Builder(pActivity)
                .setTitle(R.string.pay_selecione_conta_corrente)
                .setItems(itens.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the position in itens, and ids was filled at the same
                        // positions.
                        pListener.onGetContaCorrente(ids.get(which));
                    }
                })
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }

    public interface Listener {
        void onGetContaCorrente(int pContaCorrenteId);
        void onErro(Exception e);
    }
}
