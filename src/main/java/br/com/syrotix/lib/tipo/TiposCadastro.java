package br.com.syrotix.lib.tipo;

/**
 * Enums of the customer/company records (table cadastro), stored by ordinal.
 */
public class TiposCadastro {

	/** Column cadastro.status. */
	public enum CadastroStatus {
		/**
		 * Stored by ordinal: ATIVO is 0 and INATIVO is 1. New constants go at the end.
		 */
		ATIVO,
		INATIVO
	}
}
