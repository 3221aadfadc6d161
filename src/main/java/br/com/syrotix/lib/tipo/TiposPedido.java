package br.com.syrotix.lib.tipo;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Enums of the orders, stored by ordinal.
 */
public class TiposPedido {

	/** Column tipo_pedido.tipo. */
	public enum TipoPedidoTipo {
		VENDA,
		ORCAMENTO_VENDA,
		COMPRA
	}

	/** Column pedido.origem: where the order was entered. toString gives the label shown. */
	public enum PedidoOrigem {
		/**
		 * The ordinal is what is stored. The resource id is used only by toString.
		 */
		SERVER(R.string.util_pedido_origem_server),
		PDV(R.string.operacao_pdv),
		MOBILE(R.string.util_pedido_origem_mobile),
		ECOMMERCE(R.string.util_pedido_origem_ecommerce);

		private final int mValue;

		PedidoOrigem(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			// This is resolved through the application context on every call, not cached.
			return ApplicationContext.get().getString(mValue);
		}
	}
}
