package melbeTec.bd.pedido;

import android.database.Cursor;

import java.util.ArrayList;

import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

/**
 * Loads and saves an order with its items.
 */
public class PedidoDB {

	private static PedidoDB sInstance;

	public static synchronized PedidoDB getInstance() {
		if (sInstance == null) {
			sInstance = new PedidoDB();
		}
		return sInstance;
	}

	/**
	 * Loads the order pID of module pModulo (an order stored with no module counts as SERVER) and
	 * its items in sequence order. Returns false when there is no such order.
	 */
	public boolean getPedido(Integer pID, Pedido pPedido, TiposComum.Modulo pModulo) throws Exception {
		BaseDados db = BaseDados.getInstance();
		// One transaction covers the order and its items, so both are read together.
		db.StartTransaction();
		try {
			// Items are cleared first, so an order that is not found leaves an empty list rather
			// than stale items.
			pPedido.getPedidoItens().clear();
			// coalesce makes a null modulo_origem compare as SERVER, so such orders load only when
			// pModulo is SERVER.
			boolean encontrado = pPedido.LoadDB("select * from pedido where _id = ? and coalesce(modulo_origem, cast(? as integer)) = cast(? as integer)",
					new String[]{String.valueOf(pID), String.valueOf(TiposComum.Modulo.SERVER.ordinal()), String.valueOf(pModulo.ordinal())});
			if (encontrado) {
				Cursor cursor = db.select("select * from pedido_item where fk_pedido = ? order by sequencia", new String[]{String.valueOf(pID)});
				if (cursor != null) {
					try {
						// The do-while reads the current row before moving, so a non-null cursor
						// from select must already be on its first row.
						do {
							PedidoItem item = new PedidoItem();
							db.ORMPopular(cursor, item, false);
							pPedido.getPedidoItens().add(item);
						} while (cursor.moveToNext());
					} finally {
						cursor.close();
					}
				}
			}
			// Runs even when the order was not found.
			pPedido.SetListItens();
			db.CommitTransaction();
			return encontrado;
		} catch (Exception e) {
			db.RollbackTransaction();
			throw e;
		}
	}

	/**
	 * Saves the order, then its items (with the order's id and module), and deletes the stored
	 * items that are no longer in the order; all in one transaction.
	 */
	public void Save(Pedido pPedido) throws Exception {
		BaseDados db = BaseDados.getInstance();
		db.StartTransaction();
		try {
			pPedido.Save();
			StringBuilder marcadores = new StringBuilder();
			ArrayList<String> argumentos = new ArrayList<>();
			argumentos.add(String.valueOf(pPedido.getId()));
			for (PedidoItem item : pPedido.getPedidoItens()) {
				// Items take the order's id only after pPedido.Save(), so a new order has its key
				// before its items are saved.
				item.setFk_pedidoInteger(pPedido.getId());
				item.setModuloOrigemInteger(pPedido.getModuloOrigemInteger());
				item.Save();
				// One placeholder per saved item; argumentos holds the order id first, then the
				// item ids in the same order.
				marcadores.append(marcadores.length() == 0 ? "?" : ",?");
				argumentos.add(String.valueOf(item.getId()));
			}
			// With no items the placeholder list is empty; SQLite accepts "not in ()" as true, so
			// every stored item of the order is deleted.
			if (db.delete("pedido_item", "fk_pedido = ? and _id not in (" + marcadores + ")", argumentos.toArray(new String[0]))
					== db.getDbConstante().getErroComando()) {
				throw new Exception(db.getUltimoErro().Menssage);
			}
			db.CommitTransaction();
		} catch (Exception e) {
			db.RollbackTransaction();
			throw e;
		}
	}
}
