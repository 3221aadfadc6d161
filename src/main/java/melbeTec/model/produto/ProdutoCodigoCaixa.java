package melbeTec.model.produto;

/**
 * A box barcode (table produto_codigo_caixa): typing it sells the unit barcode it points to, with
 * the quantity multiplied or divided by the conversion factor.
 */
public class ProdutoCodigoCaixa {

	/**
	 * The code does not apply this choice or the factor. Going by the class comment, a factor of
	 * 12 with a typed quantity of 2 sells 24 units under MULTIPLICACAO, or about 0.17 under
	 * DIVISAO.
	 */
	public enum ProdutoCodigoCaixaOperacao {
		MULTIPLICACAO,
		DIVISAO
	}

	public static class CodigoBarraProduto {
		private final String mCodigoBarra;

		public CodigoBarraProduto(String pCodigoBarra) {
			mCodigoBarra = pCodigoBarra;
		}

		public String getCodigoBarra() {
			return mCodigoBarra;
		}
	}

	private final CodigoBarraProduto mCodigoBarraProduto;
	private final ProdutoCodigoCaixaOperacao mOperacao;
	private final float mFatorConversao;

	public ProdutoCodigoCaixa(String pCodigoBarraProduto, ProdutoCodigoCaixaOperacao pOperacao, float pFatorConversao) {
		// The barcode is wrapped as given, with no check, so a null barcode is kept as null inside
		// the wrapper.
		mCodigoBarraProduto = new CodigoBarraProduto(pCodigoBarraProduto);
		mOperacao = pOperacao;
		mFatorConversao = pFatorConversao;
	}

	public CodigoBarraProduto getCodigoBarraProduto() {
		return mCodigoBarraProduto;
	}

	public ProdutoCodigoCaixaOperacao getOperacao() {
		return mOperacao;
	}

	public float getFatorConversao() {
		return mFatorConversao;
	}
}
