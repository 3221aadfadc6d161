package melbeTec.model.produto;

/**
 * Product status values; the status column of produto stores the ordinal.
 */
public class ProdutoLoockup {

	/**
	 * The ordinal is what gets stored, so reordering or inserting constants changes the meaning of
	 * rows already saved.
	 */
	public enum ProdutoStatus {
		ATIVO,
		INATIVO
	}

}
