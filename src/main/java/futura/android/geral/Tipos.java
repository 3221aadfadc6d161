package futura.android.geral;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Option enums of the framework. Every one of them is stored by ordinal (the *Integer accessors of
 * the models and the settings tables), so the order of the constants is part of the data.
 */
public class Tipos {

	/**
	 * Value of the "log" column of the replicated tables. LOGAR has ordinal 1, the value BaseDados
	 * writes (LogEnabled) for a change that must be logged for replication.
	 */
	public enum ChangeLogTipo {
		NAO_LOGAR,
		LOGAR
	}

	/** Who settles (baixa) the orders: the ERP server, or the PDV through its cash drawer. */
	public enum PedidoBaixaTipo {
		FUTURA_SERVER,
		PDV_CONTROLE_CAIXA,
		PDV_CONTROLE_CAIXA_MULTIDIAS
	}

	public enum PedidoBaixaAutomaticaTipo {
		/**
		 * NAO is ordinal 0 and SIM is 1, so a stored value reads like a 0/1 flag. The same holds
		 * for LancaItensKit and ControlaProcessoVenda.
		 */
		NAO,
		SIM
	}

	public enum TipoLimiteDescontoFlex {
		LDESC_NENHUM,
		LDESC_AVISAR,
		LDESC_BLOQUEAR
	}

	public enum TipoDescontoFlex {
		DESCFLEX_VENDEDOORINTERNO,
		DESCFLEX_VENDEDOREXTERNO
	}

	/** The operation chosen on the operation-selection screen; nothing chosen yet by default. */
	public enum OperacaoSistema {
		/**
		 * NAO_SELECIONADO is ordinal 0, so a stored zero reads as nothing chosen.
		 */
		NAO_SELECIONADO,
		PDV,
		SERVER
	}

	public enum LancaItensKit {
		NAO,
		SIM
	}

	public enum ControlaProcessoVenda {
		NAO,
		SIM
	}

	/** Shown in a Spinner (list settings), so toString gives the label. */
	public enum TipoLista {
		LISTA_ESCOLAR(R.string.util_tipo_lista_escolar),
		LISTA_PRESENTES(R.string.util_tipo_lista_presentes);

		private final int mValue;

		TipoLista(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			// The label is looked up on every call, so it follows the current resources.
			// ApplicationContext must be set before a Spinner shows these, and the same applies to
			// OrdemLista.
			return ApplicationContext.get().getString(mValue);
		}
	}

	/** Shown in a Spinner (list settings), so toString gives the label. */
	public enum OrdemLista {
		ALFABETICA(R.string.util_ordem_lista_alfabetica),
		CODIGO(R.string.id);

		private final int mValue;

		OrdemLista(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}
}
