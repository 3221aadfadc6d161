/*
 * Holds three yes/no lock settings for a sales line, each as its own enum whose NAO and SIM
 * toString to localized labels through ApplicationContext.
 */
package melbeTec.model.pedido;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Locks on the quantity and unit value of an order line; the settings store the ordinals.
 */
public class PedidoItemTravaValorQtde {

	public enum TravaQuantidadeMinimaVendaTipo {
		/**
		 * NAO has ordinal 0 and SIM ordinal 1; reordering the constants would change what stored
		 * values mean.
		 */
		NAO(R.string.nao),
		SIM(R.string.sim);

		private int mValue;

		TravaQuantidadeMinimaVendaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			// Resolved on each call, so the label follows the current locale but needs the
			// application context to be set up.
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum TravaQuantidadeMaximaVendaTipo {
		NAO(R.string.nao),
		SIM(R.string.sim);

		private int mValue;

		TravaQuantidadeMaximaVendaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum TravaValorMinimoVendaTipo {
		NAO(R.string.nao),
		SIM(R.string.sim);

		private int mValue;

		TravaValorMinimoVendaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

}
