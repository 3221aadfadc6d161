package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * Choice of the exchange/return order whose credit pays this sale. Each row of the array is one
 * order with a numeric "ID". Dismissing without a choice reports null.
 */
public class PedidosTrocaDevolucaoDialog {

    /**
     * pPedidos must not be null. An empty array shows only the title, so the only way out is
     * dismissal, which reports null.
     */
    public static void show(final Activity pActivity, final TJSONArray pPedidos, final Listener pListener) {
        // Rows are labelled with their "ID" in array order, so which in onClick indexes pPedidos
        // directly.
        String[] itens = new String[pPedidos.size()];
        for (int i = 0; i < pPedidos.size(); i++)
            itens[i] = pPedidos.getAsJsonObject(i).get("ID").value.toString();

        AlertDialog dialog = new AlertDialog.Builder(pActivity)
                .setTitle(R.string.pay_selecione_pedido_troca)
                .setItems(itens, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dismiss listener is removed first so a choice is not also reported
                        // as null.
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        dialog.dismiss();
                        pListener.onGetPedido(pPedidos.getAsJsonObject(which));
                    }
                })
                .create();
        // Any other dismissal, such as the back key or a touch outside, reaches the listener as
        // null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                pListener.onGetPedido(null);
            }
        });
        dialog.show();
    }

    public interface Listener {
        void onGetPedido(TJSONObject pPedido);
    }
}
