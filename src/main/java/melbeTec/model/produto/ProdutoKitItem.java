package melbeTec.model.produto;

/**
 * One component of a kit (table produto_kit_item): the product and its quantity per kit.
 */
public class ProdutoKitItem {

	private Integer mFkProduto;
	/**
	 * This is the quantity per kit. It is a float, so fractional quantities are allowed.
	 */
	private float mQuantidade;

	public ProdutoKitItem(Integer pFkProduto, float pQuantidade) {
		mFkProduto = pFkProduto;
		mQuantidade = pQuantidade;
	}

	public Integer getFkProduto() {
		return mFkProduto;
	}

	public float getQuantidade() {
		return mQuantidade;
	}
}
