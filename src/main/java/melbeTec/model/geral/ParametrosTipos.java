/*
 * Groups enums for the app's parameter choices. In most of them each constant holds an Android
 * string resource id, and toString resolves it through ApplicationContext.get() on every call, so
 * the label follows the current resources. Two enums, VisualizacaoVendedorTipo and
 * VisualizacaoVendasVendedorTipo, resolve their labels once, when the enum class is first loaded.
 * TemaTipo instead pairs a fixed literal label with a style resource id. Because toString returns
 * a label, name() is the way to get a constant's identifier.
 */
package melbeTec.model.geral;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Holds no state or methods of its own; it only groups the nested enums.
 */
public class ParametrosTipos {
	public enum TipoEnvioEmail {
		ENVIO_DIRETO (R.string.envio_direto),
		APP_EMAIL (R.string.app_email);

		/**
		 * A string resource id, not a stored parameter value; it is only used to look up the
		 * label.
		 */
		private final int mValue;

		private TipoEnvioEmail(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			// ApplicationContext.get() must already be set up before any label is requested, or
			// this call cannot resolve the string.
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * Yes is listed first here and in PermiteMeiaCaixaTipo, but second in ControlaUsuarioTipo and
	 * AprovacaoClientesTipo, so ordinal() of a "yes" differs between these enums.
	 */
	public enum SimNao {
		Sim(R.string.sim),
		Nao(R.string.nao);

		private int mValue;
		SimNao(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}	

	public enum PrecoCustoVendaTipo {
		TODOS(R.string.exibir_todos_preco_venda_custo),
		PRECO_PADRAO_NAO_EXIBIR_CUSTO(R.string.exibir_tabela_padrao_nao_exibir_custo);

		private int mValue;
		PrecoCustoVendaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum VendaDescontoTipo {
		Nenhum(R.string.nenhum),
		ClienteSempre(R.string.por_cliente),
		ClienteQuandoZero(R.string.por_cliente_sem_desconto),
		DescontoAutomatico(R.string.por_desconto_automatico);

		private int mValue;
		VendaDescontoTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * Constant names are not uniformly cased (LeveXPagueY versus LeveXpagueYPorGrade), so valueOf
	 * lookups must match the exact spelling.
	 */
	public enum PedidoDescontoTipo {
		LeveXPagueY(R.string.desconto_tipo_leve_x_pague_y),
		AcimaXDescontoY(R.string.desconto_tipo_acima_x_desconto_y),
		AcimaXtrocaTabela(R.string.desconto_tipo_acima_x_troca_tabela),
		PercentualDescontoEcommerce(R.string.desconto_tipo_percentual_desconto_ecommerce),
		PercentualDesconto(R.string.desconto_tipo_percentual_desconto),
		VariedadeProdutosXTrocaTabela(R.string.desconto_tipo_variedade_produtos_x_troca_tabela),
		XQtdProdutosTrocaTabela(R.string.desconto_tipo_x_qtd_produtos_troca_tabela),
		ValorDesconto(R.string.desconto_tipo_valor_desconto),
		XValorTrocaTabela(R.string.desconto_tipo_x_valor_troca_tabela),
		PercentualDescontoPorTabela(R.string.desconto_tipo_percentual_desconto_por_tabela),
		LeveXpagueYPorGrade(R.string.desconto_tipo_leve_x_pague_y_por_grade),
		CompreXGanheYEcommerce(R.string.desconto_tipo_compre_x_ganhe_y_ecommerce),

		MultiProduto_LeveXPagueY(R.string.desconto_tipo_multi_produto_leve_x_pague_y),
		MultiProduto_PrecoFixo(R.string.desconto_tipo_multi_produto_preco_fixo),
		MultiProduto_PresenteAdicional(R.string.desconto_tipo_multi_produto_presente_adicional),
		MultiProduto_DescontoAdicional(R.string.desconto_tipo_multi_produto_desconto_adicional),
		MultiProduto_DescontoVariavel(R.string.desconto_tipo_multi_produto_desconto_variavel),
		MultiProduto_DescontoFixo(R.string.desconto_tipo_multi_produto_desconto_fixo),
		MultiProduto_DescontoXAcimaDeYProdutos(R.string.desconto_tipo_multiproduto_desconto_x_acima_de_y_produtos),

		MultiProduto_DescontoXAcimaDeYProdutosECommerce(R.string.desconto_tipo_multiproduto_desconto_x_acima_de_y_produtos_ecommerce);

		private int mValue;

		PedidoDescontoTipo(int value) {
			this.mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * NAO is ordinal 0 and SIM ordinal 1, and the third option adds a "yes without validation"
	 * choice, so it is more than a boolean.
	 */
	public enum ControlaUsuarioTipo {
		NAO(R.string.nao),
		SIM(R.string.sim),
		SIM_SEM_VALIDACAO(R.string.sim_sem_validacao);

		private int mValue;

		private ControlaUsuarioTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum ModeloItensDigitacaoTipo {
		DIGITACAO_MOD1(R.string.modelo_1),
		DIGITACAO_MOD2(R.string.modelo_2);

		/**
		 * Declared without private, unlike most sibling enums, so other code in the package can
		 * read the resource id directly.
		 */
		int mValue;

		ModeloItensDigitacaoTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}


	public enum VisualizacaoVendedorTipo {
		/**
		 * The string is resolved inside the constant initialiser, when the class is first used.
		 * ApplicationContext must be ready by then, and the label stays fixed for the process even
		 * if resources change later.
		 */
		SEM_CONTROLE(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_sem_controle)),
		VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_vendedor)),
		GRUPO_VENDAS(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_grupo_venda));

		String mVisualizacaoVendedor;

		private VisualizacaoVendedorTipo(String value) {
			mVisualizacaoVendedor = value;
		}

		@Override
		public String toString() {
			// Returns the text cached at class load rather than resolving it again, unlike the
			// id-based enums.
			return this.mVisualizacaoVendedor;
		}
	}

	public enum VisualizacaoVendasVendedorTipo {
		/**
		 * Resolved at class load like VisualizacaoVendedorTipo, with the same requirement that
		 * ApplicationContext is ready before the first use.
		 */
		SEM_CONTROLE(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_sem_controle)),
		VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_vendedor)),
		CLIENTE_VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_cliente_vendedor)),
		CLIENTE_GRUPO_VENDAS(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_cliente_grupo_vendas));

		String mVisualizacaoVendasVendedorTipo;

		private VisualizacaoVendasVendedorTipo(String value) {
			mVisualizacaoVendasVendedorTipo = value;
		}

		@Override
		public String toString() {
			return this.mVisualizacaoVendasVendedorTipo;
		}
	}

	public enum GrupoVendaTipo {
		CLIENTE(R.string.Cliente),
		VENDEDOR(R.string.Vendedor);

		/**
		 * Holds a string resource id, the same way mValue does in the other enums.
		 */
		int mGrupoVendaTipo;

		GrupoVendaTipo(int value) {
			mGrupoVendaTipo = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mGrupoVendaTipo);
		}
	}

	public enum PermiteMeiaCaixaTipo {
		SIM(R.string.sim),
		NAO(R.string.nao);

		private int mValue;

		PermiteMeiaCaixaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum AprovacaoClientesTipo {
		NAO(R.string.nao),
		SIM(R.string.sim);
		private int mValue;

		AprovacaoClientesTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum OrigemDadosTipo {
		PARAMETROS(R.string.Parametros),
		CLIENTES_PARAMETROS(R.string.clientes_parametros);
		private int mValue;

		OrigemDadosTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {

			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * Listed in order of strictness, from no stock check, through calculate only and warn, to
	 * block.
	 */
	public enum CalculoEstoqueVendaTipo {
		NAO_VALIDA(R.string.nao_valida),
		SOMENTE_CALCULA(R.string.somente_calcula),
		AVISA(R.string.avisa),
		BLOQUEIA(R.string.bloqueia);
		private int mValue;

		CalculoEstoqueVendaTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * The combined constants name two code types in opposite orders, and as separate constants
	 * they stay distinct choices.
	 */
	public enum ProdutoCodigoTipo {
		CODIGO_BARRA(R.string.CodigoDeBarras),
		REFERENCIA(R.string.Referencia),
		ID(R.string.id),
		CODIGO_BARRA_REFERENCIA(R.string.codigo_barras_referencia),
		REFERENCIA_CODIGO_BARRA(R.string.referencia_codigo_barras);

		private int mValue;

		ProdutoCodigoTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}


	public enum DispositivoTipo {
		TABLET_CELULAR(R.string.tablet_celular),
		COLETOR(R.string.coletor);

		private int mValue;
		DispositivoTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	public enum UsuarioVendedorTipo {
		CLIENTES_PARAMETROS(R.string.padrao_clientes_parametros),
		USUARIO(R.string.padrao_usuario);

		private int mValue;
		UsuarioVendedorTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}

	/**
	 * Labels are fixed literals, not resources, so they are not localised. Constant names do not
	 * always match their style names, so apply a theme through getResId rather than deriving the
	 * style from the name.
	 */
	public enum TemaTipo {
		FUTURA_BLUE("Ocean Blue", R.style.FuturaBlue),
		FUTURA_LIGHT("Silver Claw", R.style.FuturaLight),
		FUTURA_DARK("Gray Storm", R.style.FuturaDark),
		FUTURA_RED("Red Velvet", R.style.FuturaRed),
		FUTURA_TEAL("Palm Tree", R.style.FuturaTeal),
		FUTURA_INDIGO("Neo Classic", R.style.FuturaIndigo),
		FUTURA_DEEP("Dragon Egg", R.style.FuturaAcai),
		FUTURA_GREEN("Snake Eyes", R.style.FuturaKiwi);

		private String mValue;
		private int mResId;

		private TemaTipo(String value, int resId) {
			mValue = value;
			mResId = resId;
		}

		@Override
		public String toString() {
			return mValue;
		}

		/**
		 * Returns the style resource id that goes with the label returned by toString.
		 */
		public int getResId() {
			return mResId;
		}
	}

	/**
	 * Three "yes" variants differ only in which source supplies the discount (vendor, product or
	 * the lower value); NAO is the single "no" option.
	 */
	public enum DescontoTipo {
		SIM_VENDEDOR(R.string.sim_pelo_vendedor),
		SIM_PRODUTO(R.string.sim_pelo_produto),
		SIM_MENOR(R.string.sim_pelo_menor),
		NAO(R.string.nao);

		private int mValue;

		DescontoTipo(int value) {
			mValue = value;
		}

		@Override
		public String toString() {
			return ApplicationContext.get().getString(mValue);
		}
	}
}
