package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;

/**
 * Choice of the exchange/return order whose credit pays this sale. Each row of the array is one
 * order with a numeric "ID" (and, when present, "DATA" and "VALOR"). Dismissing without a choice
 * reports null.
 */
public class PedidosTrocaDevolucaoDialog {

    public static void show(final Activity pActivity, final TJSONArray pPedidos, final Listener pListener) {
        String[] itens = new String[pPedidos.size()];
        for (int i = 0; i < pPedidos.size(); i++) {
            TJSONObject pedido = pPedidos.getAsJsonObject(i);
            StringBuilder texto = new StringBuilder(getTexto(pedido, "ID"));
            String data = getTexto(pedido, "DATA");
            String valor = getTexto(pedido, "VALOR");
            if (!data.isEmpty())
                texto.append(" - ").append(data);
            if (!valor.isEmpty())
                texto.append(" - R$ ").append(valor);
            itens[i] = texto.toString();
        }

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
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                pListener.onGetPedido(null);
            }
        });
        dialog.show();
    }

    private static String getTexto(TJSONObject pObjeto, String pCampo) {
        TJSONPair par = pObjeto.get(pCampo);
        return par == null || par.value == null ? "" : par.value.toString().replace("\"", "");
    }

    public interface Listener {
        void onGetPedido(TJSONObject pPedido);
    }
}
