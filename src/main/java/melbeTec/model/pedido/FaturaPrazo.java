package melbeTec.model.pedido;

/**
 * Payment term of an invoice. FaturaPrazoTipoConta says whether the term is offered for
 * receivables or for payables.
 */
public class FaturaPrazo {

	/**
	 * Ordinals follow declaration order, so inserting a constant shifts PAGAR's ordinal.
	 */
	public enum FaturaPrazoTipoConta {
		RECEBER,
		PAGAR
	}

}
