package br.com.syrotix.lib.tipo;

/**
 * Enums shared by the modules. They are stored and exchanged with the server by ordinal, so the
 * order of the constants is part of the data.
 */
public class TiposComum {

	/** Module that created a record; records with no module count as SERVER. */
	public enum Modulo {
		SERVER,
		PDV
	}

	/** Column "status" of pedido. */
	public enum PedidoStatus {
		/**
		 * ABERTO is 0, FATURADO 1, CANCELADO 2 and DIGITACAO 3. New states go after the last one.
		 */
		ABERTO,
		FATURADO,
		CANCELADO,
		DIGITACAO
	}

	/**
	 * Column caixa_item.tipo_pagamento: 0 cash movement (sangria/suprimento), 1 sale, 2 declared
	 * closing amount (the cash report SQL uses these numbers).
	 */
	public enum TipoCaixaItem {
		MOVIMENTO,
		VENDA,
		FECHAMENTO
	}

	/**
	 * Column tipo_pagamento.tipo. TROCADEVOLUCAO must stay at 8 (the cash report SQL excludes
	 * "TP.TIPO = 8" from the totals).
	 */
	public enum TipoPgto {
		/**
		 * Only FATURA, CONVENIO and VENDAFUNC pass true. Ordinals run from DINHEIRO 0 to PIX 9, so
		 * a new type goes after PIX.
		 */
		DINHEIRO(false),
		CHEQUE(false),
		CARTAOCREDITO(false),
		CARTAODEBITO(false),
		FATURA(true),
		CONVENIO(true),
		VENDAFUNC(true),
		OUTROS(false),
		TROCADEVOLUCAO(false),
		PIX(false);

		private final boolean mGeraContaPDV;

		TipoPgto(boolean geraContaPDV) {
			mGeraContaPDV = geraContaPDV;
		}

		/** True for the types that leave an account receivable for the customer. */
		public boolean isGeraContaPDV() {
			return mGeraContaPDV;
		}
	}

	/** MODELO_TIPO of the server's cash report: fixed text or a configured layout. */
	public enum TipoModeloImpressao {
		FIXO,
		LAYOUT
	}

	/**
	 * Stored by ordinal: EM_CARTEIRA is 0 and BANCARIA is 1.
	 */
	public enum CobrancaTipo {
		EM_CARTEIRA,
		BANCARIA
	}

	/** Column cartao.tipo_cartao. */
	public enum CartaoTipo {
		CREDITO,
		DEBITO
	}

	/** Column cartao.status. */
	public enum CartaoStatus {
		ATIVO,
		INATIVO
	}

	/** MODELO_DOC_FISCAL of the fiscal documents. */
	public enum NotaFiscalModelo {
		NOTA_FISCAL_ELETRONICA,
		NOTA_FISCAL_ELETRONICA_CONSUMIDOR_FINAL
	}
}
