package melbeTec.bd.produto;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.produto.ProdutoKit;
import melbeTec.model.produto.ProdutoKitItem;

/**
 * Reads a kit (produto_kit) and its components (produto_kit_item).
 */
public class ProdutoKitDB {

	private static ProdutoKitDB sInstance;

	public static synchronized ProdutoKitDB getInstance() {
		if (sInstance == null) {
			sInstance = new ProdutoKitDB();
		}
		return sInstance;
	}

	/**
	 * Fills pProdutoKit with the kit of product pProduto and its components. Returns false when
	 * the product has no kit.
	 */
	public boolean LoadProdutoKit(Integer pProduto, ProdutoKit pProdutoKit) throws Exception {
		BaseDados db = BaseDados.getInstance();
		// Cleared first, so a product without a kit leaves an empty component list.
		pProdutoKit.getProdutoKitItens().clear();
		// Only the first kit row is used; getInt runs without moving, so a non-null cursor must
		// already be on its first row.
		Cursor cursor = db.selectOrThrow("select _id from produto_kit where fk_produto = ?", new String[]{String.valueOf(pProduto)});
		if (cursor == null) {
			return false;
		}
		try {
			pProdutoKit.setId(cursor.getInt(0));
		} finally {
			cursor.close();
		}

		// Components come in _id order, with quantity read as a float; a non-null cursor must
		// already be on its first row for the do-while.
		cursor = db.selectOrThrow("select fk_produto, quantidade from produto_kit_item where fk_produto_kit = ? order by _id",
				new String[]{String.valueOf(pProdutoKit.getId())});
		if (cursor != null) {
			try {
				do {
					pProdutoKit.getProdutoKitItens().add(new ProdutoKitItem(cursor.getInt(0), cursor.getFloat(1)));
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
			}
		}
		return true;
	}
}
