/*
 * Holds a sales order row together with its items, and keeps three things in step: the item list,
 * the order totals and the display rows. Items enter through AddItem, which numbers them and links
 * them to the order, and leave through RemoveItem. Both of these then run executeCalculo and
 * SetListItens. Code that edits an item or an order amount directly has to make those two calls
 * itself. Each column lives in a TrackableField read through get and set, link getters turn 0 into
 * null, and the customer record is cached between calls.
 */
package melbeTec.model.pedido;

import bindroid.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposComum.Modulo;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Cadastro;
import melbeTec.model.geral.Parametros;
import melbeTec.utils.GenericUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Sales order (table pedido) with its items in memory. The items are saved and loaded by
 * PedidoDB; getListItens holds the rows shown in the items list, one per item, keyed by
 * "sequencia".
 */
@ORMTable(TableName = "pedido")
public class Pedido extends BaseCadastro {

	/**
	 * Items in insertion order. They are found by their sequencia value, not by position, because
	 * removals leave gaps in the numbering.
	 */
	private final ArrayList<PedidoItem> mPedidoItens = new ArrayList<PedidoItem>();
	/**
	 * One row per entry of mPedidoItens, rebuilt from scratch by SetListItens; it goes stale when
	 * items change without that call.
	 */
	private final ArrayList<HashMap<String, String>> mListItens = new ArrayList<HashMap<String, String>>();
	/**
	 * Cache for getCadastro, valid only while its id matches the current fk_cadastro.
	 */
	private Cadastro mCadastro;

	/**
	 * Each column sits in a TrackableField with a starting value: 0 for the id, enum columns and
	 * counts, 0.0f for amounts, and null for links, texts and dates.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	/**
	 * The link fields keep whatever was set, 0 included; the mapping of 0 to null happens only in
	 * their getters.
	 */
	@ORMField(FieldName = "fk_tipo_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TipoPedido = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Empresa = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Cadastro = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_transportadora", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Transportadora = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_vendedor", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Vendedor = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_vendedor_externo", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> VendedorExterno = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_usuario_ped", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> SysUsuario = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_ultimo_usuario_edicao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> SysUltimoUsuarioEdicao = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_usuario_ped_cancelamento", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> SysUsuarioCancelamento = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_cadastro_endereco", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> EnderecoEntrega = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_sys_controle_entrega_tipo", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TipoEntrega = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_fatura_prazo", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> FaturaPrazo = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_tabela_preco", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TabelaPreco = new TrackableField<Integer>(null);

	@ORMField(FieldName = "nro_ficha", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> NroFicha = new TrackableField<String>(null);

	@ORMField(FieldName = "nro_pedido", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> NroPedido = new TrackableField<String>(null);

	@ORMField(FieldName = "seu_nro_pedido", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> SeuNroPedido = new TrackableField<String>(null);

	@ORMField(FieldName = "especie", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Especie = new TrackableField<String>(null);

	@ORMField(FieldName = "quantidade_volume", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> QtdVolume = new TrackableField<Integer>(0);

	/**
	 * Enum-type columns hold ordinals as Integer. getModuloOrigem is the only one turned back into
	 * its enum in this class.
	 */
	@ORMField(FieldName = "origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Origem = new TrackableField<Integer>(0);

	@ORMField(FieldName = "modulo_origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> ModuloOrigem = new TrackableField<Integer>(0);

	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Status = new TrackableField<Integer>(0);

	@ORMField(FieldName = "processo_status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> ProcessoStatus = new TrackableField<Integer>(0);

	@ORMField(FieldName = "situacao", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Situacao = new TrackableField<Integer>(0);

	@ORMField(FieldName = "frete_por_conta", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> FretePorConta = new TrackableField<Integer>(0);

	@ORMField(FieldName = "prioridade_entrega", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Prioridade = new TrackableField<Integer>(0);

	@ORMField(FieldName = "observacao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Observacao = new TrackableField<String>(null);

	@ORMField(FieldName = "contato", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Contato = new TrackableField<String>(null);

	@ORMField(FieldName = "data_emissao", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataEmissao = new TrackableField<Date>(null);

	@ORMField(FieldName = "data_previsao", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataPrevisao = new TrackableField<Date>(null);

	@ORMField(FieldName = "data_saida_entrada", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataSaidaEntrada = new TrackableField<Date>(null);

	@ORMField(FieldName = "data_cancelamento", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataCancelamento = new TrackableField<Date>(null);

	@ORMField(FieldName = "motivo_cancelamento", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> MotivoCancelamento = new TrackableField<String>(null);

	/**
	 * executeCalculo rewrites total_produto, total_ipi, total_subs_trib_valor, total_fcp_st_valor
	 * and total_pedido; the other amount columns change only through their setters.
	 */
	@ORMField(FieldName = "total_produto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalProduto = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalDesconto = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_acrescimo", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalAcrescimo = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_pedido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPedido = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalIpi = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_subs_trib_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalStBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_subs_trib_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalStValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_comissao", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalComissao = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_frete", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFrete = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "dispesas_diversas", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalDispesasDiversas = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_icms", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalIcms = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_seguro", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalSeguro = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_fcp_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFCPBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_fcp_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFCPValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_fcp_st_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFCPSTBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_fcp_st_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFCPSTValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_rtc_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalRTCBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_cbs", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalCBS = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_ibs_uf", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalIBSUF = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_ibs_mun", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalIBSMun = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_isel", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalISEL = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "finalidade_nfe", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> FinalidadeNFE = new TrackableField<Integer>(0);

	@ORMField(FieldName = "codigo_integracao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

	@ORMField(FieldName = "gourmet_tipo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> GourmetTipos = new TrackableField<Integer>(0);

	@ORMField(FieldName = "pedido_nro_vias", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> PedidoNroVias = new TrackableField<Integer>(0);

	@ORMField(FieldName = "total_flex", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFlex = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_peso_bruto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPesoBruto = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "total_peso_liquido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPesoLiquido = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "controle_itens", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> ControleItens = new TrackableField<Integer>(0);

	@ORMField(FieldName = "ecf_cnpj_cpf_cliente", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> ECFCNPJCPFCliente = new TrackableField<String>(null);

	@ORMField(FieldName = "link_acompanhamento", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> LinkAcompanhamento = new TrackableField<String>(null);

	@ORMField(FieldName = "entrega_status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> EntregaStatus = new TrackableField<Integer>(0);


	public Pedido() {
		super();
	}

	@Override
	public void SetDefault() {
		// Runs after the base defaults, so the issue date is today whatever they left.
		super.SetDefault();
		setDataEmissao(FuncoesUteis.getCurrentDate());
	}

	public Modulo getModuloOrigem() {
		// A null ordinal reads as the first Modulo; a stored number outside the enum's range
		// throws ArrayIndexOutOfBoundsException.
		return Modulo.values()[ModuloOrigem.get() == null ? 0 : ModuloOrigem.get()];
	}

	public void setModuloOrigem(Modulo pModulo) {
		// Stored as the ordinal, so reordering Modulo's constants changes what saved rows mean; a
		// null pModulo throws NullPointerException.
		ModuloOrigem.set(pModulo.ordinal());
	}

	public String getLinkAcompanhamento() {
		return LinkAcompanhamento.get();
	}

	public void SetLinkAcompanhamento(String pLink) {
		LinkAcompanhamento.set(pLink);
	}

	public Integer getEntregaStatusInteger() {
		return EntregaStatus.get();
	}

	public void setEntregaStatusInteger(Integer pEntregaStatus) {
		EntregaStatus.set(pEntregaStatus);
	}

	/**
	 * The customer of the order, loaded on first use and again whenever fk_cadastro changes. With
	 * no customer an empty Cadastro is returned.
	 */
	public Cadastro getCadastro() throws Exception {
		Integer id = getCadastroInteger();
		// Reloads when nothing is cached, when the link was cleared but a loaded customer is still
		// cached, or when the link points elsewhere. With fk 5 and cached customer 3, customer 5
		// is loaded; with fk 5 and cached 5, the cache is reused.
		if (mCadastro == null || (id == null ? mCadastro.getId() != 0 : !id.equals(mCadastro.getId()))) {
			// Replaced before LoadDB runs, so if LoadDB throws, the cache already holds the new
			// object and the exception reaches the caller.
			mCadastro = new Cadastro();
			if (id != null) {
				mCadastro.LoadDB(id);
			}
		}
		return mCadastro;
	}

	public ArrayList<PedidoItem> getPedidoItens() {
		// This is the live list: adding or removing here skips numbering, totals and rows, so call
		// executeCalculo and SetListItens afterwards.
		return mPedidoItens;
	}

	public ArrayList<HashMap<String, String>> getListItens() {
		return mListItens;
	}

	public void AddItem(PedidoItem pPedidoItem) throws Exception {
		// The one-argument form always recalculates and rebuilds the rows.
		AddItem(pPedidoItem, true);
	}

	/**
	 * Adds the item with the next sequence. An item already in the order (an edited line) is not
	 * added again. With Parametros.getAgrupamentoProduto the quantity goes to the line that
	 * already holds the same product at the same unit value. pAtualizar recalculates the totals
	 * and the list rows.
	 */
	public void AddItem(PedidoItem pPedidoItem, boolean pAtualizar) throws Exception {
		// contains uses PedidoItem.equals. An item already present is not added again and only
		// triggers the update below, which is how an edited line gets its totals refreshed.
		if (!mPedidoItens.contains(pPedidoItem)) {
			PedidoItem itemAgrupado = null;
			// Only a new item can be merged, and only into a line whose non-null product equals
			// its own and whose unit value is the same when compared as float.
			if (Parametros.getInstace().getAgrupamentoProduto()) {
				for (PedidoItem item : mPedidoItens) {
					if (item.getProdutoInteger() != null && item.getProdutoInteger().equals(pPedidoItem.getProdutoInteger())
							&& item.getUnitValor().floatValue() == pPedidoItem.getUnitValor().floatValue()) {
						itemAgrupado = item;
						break;
					}
				}
			}
			if (itemAgrupado != null) {
				// Only the quantity is added and the incoming item is dropped, so none of its
				// other fields carry over. Example: 2 units at 10.00, then 3 units at 10.00, leave
				// one line of 5.
				itemAgrupado.setQuantidade(itemAgrupado.getQuantidade() + pPedidoItem.getQuantidade());
			} else {
				// The next sequence is the highest in use plus one. An empty order starts at 1;
				// with 1, 2 and 3 present and 2 removed, the next is 4, so numbers below the
				// highest are not reused.
				int sequencia = 0;
				for (PedidoItem item : mPedidoItens) {
					sequencia = Math.max(sequencia, item.getSequencia());
				}
				pPedidoItem.setSequencia(sequencia + 1);
				// The order's current id and module are copied once, at add time; a later setId or
				// setModuloOrigemInteger does not reach items already added.
				pPedidoItem.setFk_pedidoInteger(getId());
				pPedidoItem.setModuloOrigemInteger(getModuloOrigemInteger());
				mPedidoItens.add(pPedidoItem);
			}
		}
		if (pAtualizar) {
			// false: the order discount and surcharge are not spread over the items here.
			executeCalculo(false);
			SetListItens();
		}
	}

	public void RemoveItem(Integer pSequencia) throws Exception {
		// An unknown sequence finds nothing, and the method then returns without recalculating.
		PedidoItem item = getPedidoItem(pSequencia);
		if (item != null) {
			mPedidoItens.remove(item);
			executeCalculo(false);
			SetListItens();
		}
	}

	public PedidoItem getPedidoItem(Integer pSequencia) {
		for (PedidoItem item : mPedidoItens) {
			// A null pSequencia never matches, since equals(null) is false; if two items share a
			// number, the first one in the list wins.
			if (item.getSequencia() != null && item.getSequencia().equals(pSequencia)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the rows of the items list (same list object, so an adapter on it sees the change).
	 * Keys: sequencia, codigo, descricao, unidade, quantidade, valor_unitario, valor_total and
	 * estoque (empty while the stock is unknown).
	 */
	public void SetListItens() {
		// Up to three decimals, with grouping and the symbols from FuncoesUteis: 3.0 shows as "3",
		// and 1234.5 as 1, a grouping mark, 234, a decimal mark and 5.
		DecimalFormat formatoQuantidade = new DecimalFormat("#,##0.###", FuncoesUteis.getDecimalFormatSymbols());
		// Cleared and refilled rather than replaced, so existing references to the list stay
		// valid.
		mListItens.clear();
		for (PedidoItem item : mPedidoItens) {
			HashMap<String, String> linha = new HashMap<String, String>();
			// A null sequence prints as "null".
			linha.put("sequencia", String.valueOf(item.getSequencia()));
			linha.put("codigo", item.getProdutoInteger() == null ? "" : String.valueOf(item.getProdutoInteger()));
			linha.put("descricao", item.getProdutoDescricao());
			linha.put("unidade", item.getProdutoUnidade());
			linha.put("quantidade", formatoQuantidade.format(item.getQuantidade()));
			linha.put("valor_unitario", GenericUtils.formatarValor(item.getUnitValor()));
			linha.put("valor_total", GenericUtils.formatarValor(item.getValorTotal()));
			linha.put("estoque", item.getEstoque() == null ? "" : formatoQuantidade.format(item.getEstoque()));
			mListItens.add(linha);
		}
	}

	/**
	 * Totals from the items: products, IPI, ST and FCP-ST. The order discount and surcharge are
	 * kept as set. TotalPedido = products - discount + surcharge + IPI + ST + FCP-ST + freight +
	 * insurance + other expenses. pRatear also spreads the order discount and surcharge over the
	 * items in proportion to their value (the last item takes the rounding rest).
	 */
	public void executeCalculo(boolean pRatear) {
		float totalProduto = 0, totalIpi = 0, totalSt = 0, totalFcpSt = 0;
		for (PedidoItem item : mPedidoItens) {
			// Products are gross: quantity times unit value, summed in float and rounded once at
			// the end, so item discounts do not lower this total.
			totalProduto += item.getQuantidade() * item.getUnitValor();
			totalIpi += item.getIPIValor();
			totalSt += item.getSTValor();
			totalFcpSt += item.getFCPSTValor();
		}
		// These totals are set before any spreading, because the spread factor divides by
		// getTotalProduto.
		setTotalProduto(arredondar(totalProduto));
		setTotalIpi(arredondar(totalIpi));
		setTotalStValor(arredondar(totalSt));
		setTotalFCPSTValor(arredondar(totalFcpSt));

		if (pRatear) {
			// The remainders start at the full amounts and lose each share handed out, so the last
			// item takes exactly what is left. Example: a 10.00 discount over three items of 10.00
			// each gives 3.33, 3.33, then 3.34.
			float restoDesconto = getTotalDesconto();
			float restoAcrescimo = getTotalAcrescimo();
			for (int i = 0; i < mPedidoItens.size(); i++) {
				PedidoItem item = mPedidoItens.get(i);
				if (i == mPedidoItens.size() - 1) {
					item.setDescontoValor(arredondar(restoDesconto));
					item.setAcrescimoValor(arredondar(restoAcrescimo));
				} else {
					// With no product value every share is 0, and the whole amount lands on the
					// last item.
					float fator = getTotalProduto() == 0 ? 0 : (item.getQuantidade() * item.getUnitValor()) / getTotalProduto();
					float desconto = arredondar(getTotalDesconto() * fator);
					float acrescimo = arredondar(getTotalAcrescimo() * fator);
					item.setDescontoValor(desconto);
					item.setAcrescimoValor(acrescimo);
					restoDesconto -= desconto;
					restoAcrescimo -= acrescimo;
				}
			}
		}

		// Example: products 100.00, discount 10.00, IPI 5.00, freight 2.00 and everything else 0
		// give 97.00. The order-level discount and surcharge are used here, not the sum of the
		// item shares.
		setTotalPedido(arredondar(getTotalProduto() - getTotalDesconto() + getTotalAcrescimo() + getTotalIpi()
				+ getTotalStValor() + getTotalFCPSTValor() + getTotalFrete() + getTotalSeguro() + getTotalDispesasDiversas()));
	}

	public float getTotalDescontoPercentual() {
		// A 10.00 discount on 200.00 of products gives 5. With no products it returns 0 instead of
		// dividing by zero.
		return getTotalProduto() == 0 ? 0 : (getTotalDesconto() * 100) / getTotalProduto();
	}

	public float getTotalAcrescimoPercentual() {
		return getTotalProduto() == 0 ? 0 : (getTotalAcrescimo() * 100) / getTotalProduto();
	}

	// Money is kept in cents.
	private float arredondar(float pValor) {
		// Float.toString yields the shortest decimal for the float, so 2.675f rounds half-up to
		// 2.68 instead of rounding its binary value 2.67499…; NaN or an infinite input makes the
		// BigDecimal constructor throw NumberFormatException.
		return new BigDecimal(Float.toString(pValor)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		// Items already added keep the id they were given in AddItem.
		this.Id.set(id);
	}

	public Integer getTipoPedidoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((TipoPedido.get() != null) && (TipoPedido.get() != 0)) {
			return TipoPedido.get();
		}
		return null;
	}

	public void setTipoPedidoInteger(Integer value) {
		this.TipoPedido.set(value);
	}

	public Integer getEmpresaInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Empresa.get() != null) && (Empresa.get() != 0)) {
			return Empresa.get();
		}
		return null;
	}

	public void setEmpresaInteger(Integer value) {
		this.Empresa.set(value);
	}

	public Integer getCadastroInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Cadastro.get() != null) && (Cadastro.get() != 0)) {
			return Cadastro.get();
		}
		return null;
	}

	public void setCadastroInteger(Integer value) {
		// getCadastro notices the change on its next call and reloads the customer.
		this.Cadastro.set(value);
	}

	public Integer getTransportadoraInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Transportadora.get() != null) && (Transportadora.get() != 0)) {
			return Transportadora.get();
		}
		return null;
	}

	public void setTransportadoraInteger(Integer value) {
		this.Transportadora.set(value);
	}

	public Integer getVendedorInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Vendedor.get() != null) && (Vendedor.get() != 0)) {
			return Vendedor.get();
		}
		return null;
	}

	public void setVendedorInteger(Integer value) {
		this.Vendedor.set(value);
	}

	public Integer getVendedorExternoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((VendedorExterno.get() != null) && (VendedorExterno.get() != 0)) {
			return VendedorExterno.get();
		}
		return null;
	}

	public void setVendedorExternoInteger(Integer value) {
		this.VendedorExterno.set(value);
	}

	public Integer getSysUsuarioInteger() {
		// 0 counts as no link and is written as NULL.
		if ((SysUsuario.get() != null) && (SysUsuario.get() != 0)) {
			return SysUsuario.get();
		}
		return null;
	}

	public void setSysUsuarioInteger(Integer value) {
		this.SysUsuario.set(value);
	}

	public Integer getSysUltimoUsuarioEdicaoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((SysUltimoUsuarioEdicao.get() != null) && (SysUltimoUsuarioEdicao.get() != 0)) {
			return SysUltimoUsuarioEdicao.get();
		}
		return null;
	}

	public void setSysUltimoUsuarioEdicaoInteger(Integer value) {
		this.SysUltimoUsuarioEdicao.set(value);
	}

	public Integer getSysUsuarioCancelamentoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((SysUsuarioCancelamento.get() != null) && (SysUsuarioCancelamento.get() != 0)) {
			return SysUsuarioCancelamento.get();
		}
		return null;
	}

	public void setSysUsuarioCancelamentoInteger(Integer value) {
		this.SysUsuarioCancelamento.set(value);
	}

	public Integer getEnderecoEntregaInteger() {
		// 0 counts as no link and is written as NULL.
		if ((EnderecoEntrega.get() != null) && (EnderecoEntrega.get() != 0)) {
			return EnderecoEntrega.get();
		}
		return null;
	}

	public void setEnderecoEntregaInteger(Integer value) {
		this.EnderecoEntrega.set(value);
	}

	public Integer getTipoEntregaInteger() {
		// 0 counts as no link and is written as NULL.
		if ((TipoEntrega.get() != null) && (TipoEntrega.get() != 0)) {
			return TipoEntrega.get();
		}
		return null;
	}

	public void setTipoEntregaInteger(Integer value) {
		this.TipoEntrega.set(value);
	}

	public Integer getFaturaPrazoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((FaturaPrazo.get() != null) && (FaturaPrazo.get() != 0)) {
			return FaturaPrazo.get();
		}
		return null;
	}

	public void setFaturaPrazoInteger(Integer value) {
		this.FaturaPrazo.set(value);
	}

	public Integer getTabelaPrecoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((TabelaPreco.get() != null) && (TabelaPreco.get() != 0)) {
			return TabelaPreco.get();
		}
		return null;
	}

	public void setTabelaPrecoInteger(Integer value) {
		// Only stores the id; the items keep their unit values.
		this.TabelaPreco.set(value);
	}

	public String getNroFicha() {
		return NroFicha.get();
	}

	public void setNroFicha(String value) {
		this.NroFicha.set(value);
	}

	public String getNroPedido() {
		return NroPedido.get();
	}

	public void setNroPedido(String value) {
		this.NroPedido.set(value);
	}

	public String getSeuNroPedido() {
		return SeuNroPedido.get();
	}

	public void setSeuNroPedido(String value) {
		this.SeuNroPedido.set(value);
	}

	public String getEspecie() {
		return Especie.get();
	}

	public void setEspecie(String value) {
		this.Especie.set(value);
	}

	public Integer getQtdVolume() {
		return QtdVolume.get();
	}

	public void setQtdVolume(Integer value) {
		this.QtdVolume.set(value);
	}

	public Integer getOrigemInteger() {
		return Origem.get();
	}

	public void setOrigemInteger(Integer value) {
		this.Origem.set(value);
	}

	public Integer getModuloOrigemInteger() {
		return ModuloOrigem.get();
	}

	public void setModuloOrigemInteger(Integer value) {
		// Takes any number without checking it against Modulo; getModuloOrigem throws later if the
		// number is out of range.
		this.ModuloOrigem.set(value);
	}

	public Integer getStatusInteger() {
		return Status.get();
	}

	public void setStatusInteger(Integer value) {
		this.Status.set(value);
	}

	public Integer getProcessoStatusInteger() {
		return ProcessoStatus.get();
	}

	public void setProcessoStatusInteger(Integer value) {
		this.ProcessoStatus.set(value);
	}

	public Integer getSituacaoInteger() {
		return Situacao.get();
	}

	public void setSituacaoInteger(Integer value) {
		this.Situacao.set(value);
	}

	public Integer getFretePorContaInteger() {
		return FretePorConta.get();
	}

	public void setFretePorContaInteger(Integer value) {
		this.FretePorConta.set(value);
	}

	public Integer getPrioridadeInteger() {
		return Prioridade.get();
	}

	public void setPrioridadeInteger(Integer value) {
		this.Prioridade.set(value);
	}

	public String getObservacao() {
		return Observacao.get();
	}

	public void setObservacao(String value) {
		this.Observacao.set(value);
	}

	public String getContato() {
		return Contato.get();
	}

	public void setContato(String value) {
		this.Contato.set(value);
	}

	public Date getDataEmissao() {
		return DataEmissao.get();
	}

	public void setDataEmissao(Date value) {
		// SetDefault fills this with the current date.
		this.DataEmissao.set(value);
	}

	public Date getDataPrevisao() {
		return DataPrevisao.get();
	}

	public void setDataPrevisao(Date value) {
		this.DataPrevisao.set(value);
	}

	public Date getDataSaidaEntrada() {
		return DataSaidaEntrada.get();
	}

	public void setDataSaidaEntrada(Date value) {
		this.DataSaidaEntrada.set(value);
	}

	public Date getDataCancelamento() {
		return DataCancelamento.get();
	}

	public void setDataCancelamento(Date value) {
		this.DataCancelamento.set(value);
	}

	public String getMotivoCancelamento() {
		return MotivoCancelamento.get();
	}

	public void setMotivoCancelamento(String value) {
		this.MotivoCancelamento.set(value);
	}

	public float getTotalProduto() {
		// Unboxes the stored Float; the float setters never pass null in.
		return TotalProduto.get();
	}

	public void setTotalProduto(float value) {
		// executeCalculo overwrites this from the items on its next run.
		this.TotalProduto.set(value);
	}

	public float getTotalDesconto() {
		return TotalDesconto.get();
	}

	public void setTotalDesconto(float value) {
		// Kept as set. executeCalculo(true) spreads it over the items, and every run subtracts it
		// in total_pedido.
		this.TotalDesconto.set(value);
	}

	public float getTotalAcrescimo() {
		return TotalAcrescimo.get();
	}

	public void setTotalAcrescimo(float value) {
		// Same role as the discount: added in total_pedido and spread by executeCalculo(true).
		this.TotalAcrescimo.set(value);
	}

	public float getTotalPedido() {
		return TotalPedido.get();
	}

	public void setTotalPedido(float value) {
		// Recomputed by every executeCalculo run, so a value set here lasts only until the next
		// one.
		this.TotalPedido.set(value);
	}

	public float getTotalIpi() {
		return TotalIpi.get();
	}

	public void setTotalIpi(float value) {
		// Rebuilt from the items' IPI values by executeCalculo.
		this.TotalIpi.set(value);
	}

	public float getTotalStBase() {
		return TotalStBase.get();
	}

	public void setTotalStBase(float value) {
		this.TotalStBase.set(value);
	}

	public float getTotalStValor() {
		return TotalStValor.get();
	}

	public void setTotalStValor(float value) {
		// Rebuilt from the items' ST values by executeCalculo; the ST base beside it is not.
		this.TotalStValor.set(value);
	}

	public float getTotalComissao() {
		return TotalComissao.get();
	}

	public void setTotalComissao(float value) {
		this.TotalComissao.set(value);
	}

	public float getTotalFrete() {
		return TotalFrete.get();
	}

	public void setTotalFrete(float value) {
		// Added into total_pedido on the next executeCalculo.
		this.TotalFrete.set(value);
	}

	public float getTotalDispesasDiversas() {
		return TotalDispesasDiversas.get();
	}

	public void setTotalDispesasDiversas(float value) {
		// Added into total_pedido like freight.
		this.TotalDispesasDiversas.set(value);
	}

	public float getTotalIcms() {
		return TotalIcms.get();
	}

	public void setTotalIcms(float value) {
		// Not part of total_pedido and not computed in this class.
		this.TotalIcms.set(value);
	}

	public float getTotalSeguro() {
		return TotalSeguro.get();
	}

	public void setTotalSeguro(float value) {
		// Added into total_pedido like freight.
		this.TotalSeguro.set(value);
	}

	public float getTotalFCPBase() {
		return TotalFCPBase.get();
	}

	public void setTotalFCPBase(float value) {
		this.TotalFCPBase.set(value);
	}

	public float getTotalFCPValor() {
		return TotalFCPValor.get();
	}

	public void setTotalFCPValor(float value) {
		this.TotalFCPValor.set(value);
	}

	public float getTotalFCPSTBase() {
		return TotalFCPSTBase.get();
	}

	public void setTotalFCPSTBase(float value) {
		this.TotalFCPSTBase.set(value);
	}

	public float getTotalFCPSTValor() {
		return TotalFCPSTValor.get();
	}

	public void setTotalFCPSTValor(float value) {
		// Rebuilt from the items' FCP-ST values and added into total_pedido.
		this.TotalFCPSTValor.set(value);
	}

	public float getTotalRTCBase() {
		return TotalRTCBase.get();
	}

	public void setTotalRTCBase(float value) {
		// The RTC base, CBS, IBS and ISEL totals are only stored; executeCalculo does not touch
		// them.
		this.TotalRTCBase.set(value);
	}

	public float getTotalCBS() {
		return TotalCBS.get();
	}

	public void setTotalCBS(float value) {
		this.TotalCBS.set(value);
	}

	public float getTotalIBSUF() {
		return TotalIBSUF.get();
	}

	public void setTotalIBSUF(float value) {
		this.TotalIBSUF.set(value);
	}

	public float getTotalIBSMun() {
		return TotalIBSMun.get();
	}

	public void setTotalIBSMun(float value) {
		this.TotalIBSMun.set(value);
	}

	public float getTotalISEL() {
		return TotalISEL.get();
	}

	public void setTotalISEL(float value) {
		this.TotalISEL.set(value);
	}

	public Integer getFinalidadeNFEInteger() {
		return FinalidadeNFE.get();
	}

	public void setFinalidadeNFEInteger(Integer value) {
		// Stores the raw ordinal with no range check.
		this.FinalidadeNFE.set(value);
	}

	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}

	public void setCodigo_Integracao(String value) {
		this.Codigo_Integracao.set(value);
	}

	public Integer getGourmetTiposInteger() {
		return GourmetTipos.get();
	}

	public void setGourmetTiposInteger(Integer value) {
		this.GourmetTipos.set(value);
	}

	public Integer getPedidoNroVias() {
		return PedidoNroVias.get();
	}

	public void setPedidoNroVias(Integer value) {
		this.PedidoNroVias.set(value);
	}

	public float getTotalFlex() {
		return TotalFlex.get();
	}

	public void setTotalFlex(float value) {
		this.TotalFlex.set(value);
	}

	public float getTotalPesoBruto() {
		return TotalPesoBruto.get();
	}

	public void setTotalPesoBruto(float value) {
		this.TotalPesoBruto.set(value);
	}

	public float getTotalPesoLiquido() {
		return TotalPesoLiquido.get();
	}

	public void setTotalPesoLiquido(float value) {
		this.TotalPesoLiquido.set(value);
	}

	public Integer getControleItens() {
		return ControleItens.get();
	}

	public void setControleItens(Integer value) {
		this.ControleItens.set(value);
	}

	public String getECFCNPJCPFCliente() {
		return ECFCNPJCPFCliente.get();
	}

	public void setECFCNPJCPFCliente(String value) {
		this.ECFCNPJCPFCliente.set(value);
	}
}
