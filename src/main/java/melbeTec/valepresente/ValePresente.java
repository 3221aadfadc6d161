/*
 * Finds, in the local database, the order items whose product appears in vale_presente_produto and
 * hands them to a listener as parcelable items. execute runs the query on the caller's thread and
 * calls the listener before it returns. consultarItens is the shared query, which
 * ValePresentePagamento also uses and sums into one payment total.
 */
package melbeTec.valepresente;

import android.app.Activity;
import android.database.Cursor;

import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;

/**
 * The gift vouchers sold in an order: its items whose product is a gift-voucher product (table
 * vale_presente_produto).
 */
public class ValePresente {

    /**
     * An item whose modulo_origem is null is compared as if it came from the SERVER module, so
     * with module SERVER such items match and with any other module they don't.
     */
    private static final String SQL_ITENS_VALE_PRESENTE = "SELECT pi._id, pi.fk_produto, pi.quantidade, pi.valor_unitario "
            + "FROM pedido_item pi "
            + "WHERE pi.fk_pedido = ? AND coalesce(pi.modulo_origem, CAST(? AS INTEGER)) = CAST(? AS INTEGER) "
            + "AND pi.fk_produto IN (SELECT vp.fk_produto FROM vale_presente_produto vp) "
            + "ORDER BY pi.sequencia";

    private static ValePresente sInstance;

    public static synchronized ValePresente getInstance() {
        if (sInstance == null)
            sInstance = new ValePresente();
        return sInstance;
    }

    /** Reports the order's voucher items (an empty list when it sells none), or the error text. */
    public void execute(Activity pActivity, int pPedidoId, TiposComum.Modulo pModulo, OnValePresente pListener) {
        ArrayList<ValePresenteItemParcelable> itens;
        try {
            itens = consultarItens(pPedidoId, pModulo);
        } catch (Exception e) {
            pListener.onError(FuncoesUteis.getExceptionMessage(e));
            return;
        }
        // onSucesso is called outside the try, so an exception it throws reaches the caller
        // instead of becoming an onError.
        pListener.onSucesso(itens);
    }

    static ArrayList<ValePresenteItemParcelable> consultarItens(int pPedidoId, TiposComum.Modulo pModulo) throws Exception {
        // A null module queries as SERVER.
        TiposComum.Modulo modulo = pModulo == null ? TiposComum.Modulo.SERVER : pModulo;
        ArrayList<ValePresenteItemParcelable> itens = new ArrayList<>();
        Cursor cursor = BaseDados.getInstance().selectOrThrow(SQL_ITENS_VALE_PRESENTE, new String[]{
                String.valueOf(pPedidoId),
                String.valueOf(TiposComum.Modulo.SERVER.ordinal()),
                String.valueOf(modulo.ordinal())});
        if (cursor != null) {
            try {
                // The loop reads the current row before moving on, so it needs the cursor to come
                // back already on its first row; close runs in finally even when a read throws.
                do {
                    itens.add(new ValePresenteItemParcelable(cursor.getInt(0), cursor.getInt(1),
                            cursor.getFloat(2), cursor.getFloat(3)));
                } while (cursor.moveToNext());
            } finally {
                cursor.close();
            }
        }
        return itens;
    }

    public interface OnValePresente {
        void onSucesso(ArrayList<ValePresenteItemParcelable> pItens);
        void onError(String pMensagemErro);
    }
}
