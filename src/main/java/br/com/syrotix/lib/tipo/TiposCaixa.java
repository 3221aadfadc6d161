package br.com.syrotix.lib.tipo;

/**
 * Enums of the cash drawer, stored by ordinal.
 */
public class TiposCaixa {

	/** Column caixa_item.entrada_saida: 0 in, 1 out (the cash report SQL uses these numbers). */
	public enum TipoMovimento {
		/**
		 * Reordering these would flip the meaning of movements already saved.
		 */
		ENTRADA,
		SAIDA
	}
}
