package melbeTec.model.produto;

import java.util.ArrayList;

/**
 * A kit product (table produto_kit) with its components, filled by ProdutoKitDB.
 */
public class ProdutoKit {

	private Integer mId;
	/**
	 * The list is final and handed out as is, so components are added through
	 * getProdutoKitItens().
	 */
	private final ArrayList<ProdutoKitItem> mProdutoKitItens = new ArrayList<ProdutoKitItem>();

	public Integer getId() {
		return mId;
	}

	public void setId(Integer pId) {
		mId = pId;
	}

	public ArrayList<ProdutoKitItem> getProdutoKitItens() {
		return mProdutoKitItens;
	}

	/**
	 * Sum of the component quantities of one kit.
	 */
	public float getQuantidadeTotal() {
		// A kit with no components totals 0.
		float total = 0;
		for (ProdutoKitItem item : mProdutoKitItens) {
			total += item.getQuantidade();
		}
		return total;
	}
}
