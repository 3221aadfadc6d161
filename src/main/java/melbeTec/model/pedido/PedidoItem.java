/*
 * Maps one order line to the pedido_item table through the ORM annotations and turns a typed code
 * into a loaded product with its price. setCarregarProdutoByType runs one or two lookups, each
 * through localizar, and passes the id it finds to setProdutoInteger. That method loads the
 * Produto and clears the stock when the id changes, and getPrecoTabela then supplies the unit
 * value. carregarProdutoById does the same last two steps for an id picked in the search. Validar
 * requires a product id and a positive quantity before the base checks run.
 */
package melbeTec.model.pedido;

import android.database.Cursor;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoLoockup;

import java.util.Objects;

/**
 * Order line (table pedido_item). Typing a code into CarregarProdutoByType loads the product by
 * barcode, reference or id (Parametros.getProdutoCodigoTipos) and its price; a code that finds no
 * product asks the listener to open the product search. The stock (Estoque) and the kit flag
 * are kept in memory only.
 */
@ORMTable(TableName = "pedido_item")
public class PedidoItem extends BaseCadastro {

	/**
	 * Callback for a typed code that matches no active product, so the screen can open its product
	 * search.
	 */
	public interface IProdutoPesquisaListener {
		void pesquisarProduto();
	}

	/**
	 * Optional; while it is null, a code with no match just clears the product and nothing else
	 * happens.
	 */
	private IProdutoPesquisaListener mPesquisaProduto;

	@ORMField(FieldName = "fk_produto", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> ProdutoId = new TrackableField<Integer>(null);

	/**
	 * Starts at 1 so a new line already passes the quantity check in Validar.
	 */
	@ORMField(FieldName = "quantidade", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Quantidade = new TrackableField<Float>(1.0f);

	/**
	 * Not mapped to a column; it holds the Produto loaded by setProdutoInteger, or null when there
	 * is no id or the load fails.
	 */
	private TrackableField<Produto> Produto = new TrackableField<Produto>(null);
	/**
	 * Not mapped either: the raw text last passed to setCarregarProdutoByType, kept untrimmed for
	 * the repeat check at the top of that method.
	 */
	private TrackableField<String> CarregarProdutoByType = new TrackableField<String>(null);
	private TrackableField<Float> Estoque = new TrackableField<Float>(null);
	private boolean mIsKit = false;

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_pedido = new TrackableField<Integer>(null);

	@ORMField(FieldName = "modulo_origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> ModuloOrigem = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_codigo_barra", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_codigo_barra = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_tabela_preco", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TabelaPreco = new TrackableField<Integer>(null);

	@ORMField(FieldName = "sequencia", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Sequencia = new TrackableField<Integer>(0);

	@ORMField(FieldName = "valor_unitario", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> UnitValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "valor_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> DescontoValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "valor_acrescimo", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> AcrescimoValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "valor_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IPIValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "percentual_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IPIPercentual = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "iva_percentual", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IvaPercentual = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "subs_trib_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> STBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "subs_trib_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> STValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "percentual_comissao", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ComissaoPercentual = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "valor_comissao", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ComissaoValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "percentual_icms", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IcmsPercentual = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "valor_icms", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IcmsValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "frete_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FreteValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "seguro_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> SeguroValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_aliquota", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPAliquota = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_st_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPSTBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_st_aliquota", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPSTAliquota = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fcp_st_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> FCPSTValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "rtc_base", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> RTCBase = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "cbs_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> CBSValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "ibs_uf_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IBSUFValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "ibs_mun_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> IBSMunValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "isel_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ISelValor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "codigo_integracao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

	@ORMField(FieldName = "observacao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Observacao = new TrackableField<String>(null);

	@ORMField(FieldName = "tipo_desconto", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> TipoDesconto = new TrackableField<Integer>(0);

	@ORMField(FieldName = "valor_flex", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ValorFlex = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "fk_vendedor", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Vendedor = new TrackableField<Integer>(null);

	@ORMField(FieldName = "desc_auto_tipo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> DescontoAutoTipo = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_desc_auto", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> PedidoDescontoAuto = new TrackableField<Integer>(null);

	@ORMField(FieldName = "quantidade_conf_entrega", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> QuantidadeConfEntrega = new TrackableField<Float>(0.0f);

	public PedidoItem() {
		super();
	}

	@Override
	public void Validar() throws Exception {
		// Checked first, so a line missing both the product and the quantity reports the product
		// message. A product id of 0 also fails here, because getProdutoInteger maps 0 to null.
		if (getProdutoInteger() == null) {
			throw new ExceptionRes(R.string.digite_o_produto);
		}
		// Null, 0 and negatives are rejected, while a fraction such as 0.5 passes.
		if (getQuantidade() == null || getQuantidade() <= 0) {
			throw new ExceptionRes(R.string.quantidade_invalida);
		}
		super.Validar();
	}

	/**
	 * Must be set before a code is typed, or a failed lookup cannot open the search.
	 */
	public void setpesquisaProduto(IProdutoPesquisaListener pListener) {
		mPesquisaProduto = pListener;
	}

	public String getCarregarProdutoByType() {
		return CarregarProdutoByType.get();
	}

	/**
	 * Loads the active product for the typed code, following Parametros.getProdutoCodigoTipos
	 * (barcode, reference, id, or barcode and reference in either order), and its price in the
	 * item's price table (or the default one). A blank code clears the product.
	 */
	public void setCarregarProdutoByType(String pCodigo) throws Exception {
		// The same code again (the field handing back its text) keeps the product and the price.
		if (getProduto() != null && pCodigo != null && pCodigo.equals(CarregarProdutoByType.get())) {
			return;
		}
		// Stored before the lookup, so a code that finds nothing is still remembered. A retype of
		// it then loads again, because the early return also needs a loaded product. The
		// comparison is on the raw text: "123" after " 123 " counts as a new code.
		CarregarProdutoByType.set(pCodigo);
		if (pCodigo == null || pCodigo.trim().isEmpty()) {
			setProdutoInteger(null);
			return;
		}
		// The queries receive the trimmed code, while the stored field keeps what was typed.
		String codigo = pCodigo.trim();
		Integer[] encontrado = null;
		// A mode with no case below leaves encontrado null, so it takes the not-found path.
		switch (Parametros.getInstace().getProdutoCodigoTipos()) {
			case CODIGO_BARRA:
				encontrado = localizarPorCodigoBarra(codigo);
				break;
			case REFERENCIA:
				encontrado = localizarPorReferencia(codigo);
				break;
			case ID:
				encontrado = localizarPorId(codigo);
				break;
			case CODIGO_BARRA_REFERENCIA:
				encontrado = localizarPorCodigoBarra(codigo);
				// Barcode first, then reference only when no active product has that barcode.
				if (encontrado == null) encontrado = localizarPorReferencia(codigo);
				break;
			case REFERENCIA_CODIGO_BARRA:
				encontrado = localizarPorReferencia(codigo);
				if (encontrado == null) encontrado = localizarPorCodigoBarra(codigo);
				break;
		}

		// A previously loaded product is dropped as well, so a failed code never leaves the old
		// product on the line.
		if (encontrado == null) {
			setProdutoInteger(null);
			if (mPesquisaProduto != null) {
				mPesquisaProduto.pesquisarProduto();
			}
			return;
		}

		setProdutoInteger(encontrado[0]);
		// Reference and id lookups return null here, which also clears a barcode link left by an
		// earlier barcode lookup.
		setFk_codigo_barraInteger(encontrado[1]);
		// Loaded by a barcode, the product keeps the barcode typed (a box barcode is converted
		// when the item is recorded).
		if (encontrado[1] != null && getProduto() != null) {
			getProduto().setCodigoBarra(codigo);
		}
		// Always replaces the unit value, including one edited by hand; it becomes 0 when there is
		// no price table or no price row.
		setUnitValor(getPrecoTabela(encontrado[0]));
	}

	/**
	 * Loads the product by its id (a product chosen in the product search) and its price in the
	 * item's price table (or the default one).
	 */
	public void carregarProdutoById(Integer pProduto) throws Exception {
		// The typed code and the barcode link are left as they are.
		setProdutoInteger(pProduto);
		setUnitValor(getPrecoTabela(pProduto));
	}

	private Integer[] localizarPorCodigoBarra(String pCodigo) throws Exception {
		// Joined to produto so that only a barcode of an active product matches; column 1 is the
		// barcode row id that goes to fk_codigo_barra.
		return localizar("select pcb.fk_produto, pcb._id from produto_codigo_barra pcb inner join produto p on p._id = pcb.fk_produto " +
				"where pcb.codigo_barra = ? and p.status = ? limit 1", pCodigo);
	}

	private Integer[] localizarPorReferencia(String pCodigo) throws Exception {
		// upper on both sides makes the reference match ignore case, e.g. "ab-1" finds "AB-1".
		// Column 1 is a literal null, so no barcode link follows.
		return localizar("select p._id, null from produto p where upper(p.referencia) = upper(?) and p.status = ? limit 1", pCodigo);
	}

	private Integer[] localizarPorId(String pCodigo) throws Exception {
		// The id arrives as the typed text and is bound like the other codes.
		return localizar("select p._id, null from produto p where p._id = ? and p.status = ? limit 1", pCodigo);
	}

	private Integer[] localizar(String pSql, String pCodigo) throws Exception {
		// The second parameter is the ordinal of ProdutoStatus.ATIVO, compared with
		// produto.status, so inactive products are never returned by any of the three queries.
		Cursor cursor = BaseDados.getInstance().select(pSql, new String[]{pCodigo, String.valueOf(ProdutoLoockup.ProdutoStatus.ATIVO.ordinal())});
		// A null cursor from select counts as no match, and the caller may then try its second
		// lookup.
		if (cursor == null) {
			return null;
		}
		try {
			// Returns a two-slot array: the product id, and the barcode row id or null when that
			// column is null.
			return new Integer[]{cursor.getInt(0), cursor.isNull(1) ? null : cursor.getInt(1)};
		} finally {
			// Closed in finally, so it is released even if reading a column throws.
			cursor.close();
		}
	}

	private float getPrecoTabela(Integer pProduto) throws Exception {
		// The item's own table wins; getTabelaPrecoInteger maps 0 to null, so a 0 table also falls
		// back to the default from Parametros.
		Integer tabela = getTabelaPrecoInteger() != null ? getTabelaPrecoInteger() : Parametros.getInstace().getTabelaPrecoPadraoInteger();
		if (tabela == null) {
			// With no table at all, the price is 0 rather than an error.
			return 0;
		}
		Cursor cursor = BaseDados.getInstance().select("select valor from produto_preco where fk_produto = ? and fk_tabela_preco = ?",
				new String[]{String.valueOf(pProduto), String.valueOf(tabela)});
		if (cursor == null) {
			return 0;
		}
		try {
			// Returns the valor of the row the cursor gives; a null cursor above means no price
			// row and yields 0.
			return cursor.getFloat(0);
		} finally {
			cursor.close();
		}
	}

	public Produto getProduto() {
		return Produto.get();
	}

	public Integer getProdutoInteger() {
		// 0 is treated like null, so callers and Validar see no product.
		if ((ProdutoId.get() != null) && (ProdutoId.get() != 0)) {
			return ProdutoId.get();
		}
		return null;
	}

	/**
	 * Keeps the product id and loads the product. An id with no local product keeps the id (a
	 * line received from the server), with getProduto null. Another product comes with no stock.
	 */
	public void setProdutoInteger(Integer pProduto) throws Exception {
		// The stock is cleared only when the id changes; setting 5 again keeps it, while 5 to 7
		// clears it. Objects.equals also covers null on either side.
		if (!Objects.equals(pProduto, ProdutoId.get()))
			Estoque.set(null);
		ProdutoId.set(pProduto);
		if (pProduto == null || pProduto == 0) {
			Produto.set(null);
			// Returns before fieldOnChange, so clearing the product does not report a change under
			// fk_produto.
			return;
		}
		Produto produto = new Produto();
		// A failed LoadDB leaves the id set and the product null, so getProdutoDescricao and
		// getProdutoUnidade return empty strings.
		Produto.set(produto.LoadDB(pProduto) ? produto : null);
		// Reported under the column name fk_produto once the product object is in place.
		fieldOnChange("fk_produto", pProduto);
	}

	public String getProdutoDescricao() {
		// Empty string instead of null when no product is loaded, so callers can show it directly.
		return getProduto() == null ? "" : getProduto().getDescricao();
	}

	public String getProdutoUnidade() {
		return getProduto() == null ? "" : getProduto().getUnidade();
	}

	public Float getQuantidade() {
		return Quantidade.get();
	}

	public void setQuantidade(Float pQuantidade) throws Exception {
		Quantidade.set(pQuantidade);
	}

	public Float getEstoque() {
		return Estoque.get();
	}

	public void setEstoque(Float pEstoque) {
		Estoque.set(pEstoque);
	}

	public boolean isKit() {
		return mIsKit;
	}

	public void setIsKit(boolean pIsKit) {
		mIsKit = pIsKit;
	}

	/**
	 * Quantity times unit value, less the discount, plus the surcharge.
	 */
	public float getValorTotal() {
		// Quantity, unit value, discount and surcharge are unboxed, so none of them may be null.
		// Example: 3 × 10.0 − 2.5 + 1.0 = 28.5. The discount and surcharge are taken as line
		// amounts, not per unit.
		return (getQuantidade() * getUnitValor()) - getDescontoValor() + getAcrescimoValor();
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getFk_pedidoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Fk_pedido.get() != null) && (Fk_pedido.get() != 0)) {
			return Fk_pedido.get();
		}
		return null;
	}

	public void setFk_pedidoInteger(Integer value) {
		this.Fk_pedido.set(value);
	}

	public Integer getModuloOrigemInteger() {
		return ModuloOrigem.get();
	}

	public void setModuloOrigemInteger(Integer value) {
		this.ModuloOrigem.set(value);
	}

	public Integer getFk_codigo_barraInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Fk_codigo_barra.get() != null) && (Fk_codigo_barra.get() != 0)) {
			return Fk_codigo_barra.get();
		}
		return null;
	}

	public void setFk_codigo_barraInteger(Integer value) {
		this.Fk_codigo_barra.set(value);
	}

	public Integer getTabelaPrecoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((TabelaPreco.get() != null) && (TabelaPreco.get() != 0)) {
			return TabelaPreco.get();
		}
		return null;
	}

	public void setTabelaPrecoInteger(Integer value) {
		this.TabelaPreco.set(value);
	}

	public Integer getSequencia() {
		return Sequencia.get();
	}

	public void setSequencia(Integer value) {
		this.Sequencia.set(value);
	}

	public Float getUnitValor() {
		return UnitValor.get();
	}

	public void setUnitValor(Float value) {
		this.UnitValor.set(value);
	}

	public Float getDescontoValor() {
		return DescontoValor.get();
	}

	public void setDescontoValor(Float value) {
		this.DescontoValor.set(value);
	}

	public Float getAcrescimoValor() {
		return AcrescimoValor.get();
	}

	public void setAcrescimoValor(Float value) {
		this.AcrescimoValor.set(value);
	}

	public Float getIPIValor() {
		return IPIValor.get();
	}

	public void setIPIValor(Float value) {
		this.IPIValor.set(value);
	}

	public Float getIPIPercentual() {
		return IPIPercentual.get();
	}

	public void setIPIPercentual(Float value) {
		this.IPIPercentual.set(value);
	}

	public Float getIvaPercentual() {
		return IvaPercentual.get();
	}

	public void setIvaPercentual(Float value) {
		this.IvaPercentual.set(value);
	}

	public Float getSTBase() {
		return STBase.get();
	}

	public void setSTBase(Float value) {
		this.STBase.set(value);
	}

	public Float getSTValor() {
		return STValor.get();
	}

	public void setSTValor(Float value) {
		this.STValor.set(value);
	}

	public Float getComissaoPercentual() {
		return ComissaoPercentual.get();
	}

	public void setComissaoPercentual(Float value) {
		this.ComissaoPercentual.set(value);
	}

	public Float getComissaoValor() {
		return ComissaoValor.get();
	}

	public void setComissaoValor(Float value) {
		this.ComissaoValor.set(value);
	}

	public Float getIcmsPercentual() {
		return IcmsPercentual.get();
	}

	public void setIcmsPercentual(Float value) {
		this.IcmsPercentual.set(value);
	}

	public Float getIcmsValor() {
		return IcmsValor.get();
	}

	public void setIcmsValor(Float value) {
		this.IcmsValor.set(value);
	}

	public Float getFreteValor() {
		return FreteValor.get();
	}

	public void setFreteValor(Float value) {
		this.FreteValor.set(value);
	}

	public Float getSeguroValor() {
		return SeguroValor.get();
	}

	public void setSeguroValor(Float value) {
		this.SeguroValor.set(value);
	}

	/**
	 * Unlike the getters above, this one and the FCP, RTC, CBS, IBS and ISel getters below return
	 * a primitive float by unboxing; their setters take a primitive, so they never store null.
	 */
	public float getFCPBase() {
		return FCPBase.get();
	}

	public void setFCPBase(float value) {
		this.FCPBase.set(value);
	}

	public float getFCPAliquota() {
		return FCPAliquota.get();
	}

	public void setFCPAliquota(float value) {
		this.FCPAliquota.set(value);
	}

	public float getFCPValor() {
		return FCPValor.get();
	}

	public void setFCPValor(float value) {
		this.FCPValor.set(value);
	}

	public float getFCPSTBase() {
		return FCPSTBase.get();
	}

	public void setFCPSTBase(float value) {
		this.FCPSTBase.set(value);
	}

	public float getFCPSTAliquota() {
		return FCPSTAliquota.get();
	}

	public void setFCPSTAliquota(float value) {
		this.FCPSTAliquota.set(value);
	}

	public float getFCPSTValor() {
		return FCPSTValor.get();
	}

	public void setFCPSTValor(float value) {
		this.FCPSTValor.set(value);
	}

	public float getRTCBase() {
		return RTCBase.get();
	}

	public void setRTCBase(float value) {
		this.RTCBase.set(value);
	}

	public float getCBSValor() {
		return CBSValor.get();
	}

	public void setCBSValor(float value) {
		this.CBSValor.set(value);
	}

	public float getIBSUFValor() {
		return IBSUFValor.get();
	}

	public void setIBSUFValor(float value) {
		this.IBSUFValor.set(value);
	}

	public float getIBSMunValor() {
		return IBSMunValor.get();
	}

	public void setIBSMunValor(float value) {
		this.IBSMunValor.set(value);
	}

	public float getISelValor() {
		return ISelValor.get();
	}

	public void setISelValor(float value) {
		this.ISelValor.set(value);
	}

	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}

	public void setCodigo_Integracao(String value) {
		this.Codigo_Integracao.set(value);
	}

	public String getObservacao() {
		return Observacao.get();
	}

	public void setObservacao(String value) {
		this.Observacao.set(value);
	}

	public Integer getTipoDescontoInteger() {
		return TipoDesconto.get();
	}

	public void setTipoDescontoInteger(Integer value) {
		this.TipoDesconto.set(value);
	}

	public Float getValorFlex() {
		return ValorFlex.get();
	}

	public void setValorFlex(Float value) {
		this.ValorFlex.set(value);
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

	public Integer getDescontoAutoTipoInteger() {
		return DescontoAutoTipo.get();
	}

	public void setDescontoAutoTipoInteger(Integer value) {
		this.DescontoAutoTipo.set(value);
	}

	public Integer getPedidoDescontoAutoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((PedidoDescontoAuto.get() != null) && (PedidoDescontoAuto.get() != 0)) {
			return PedidoDescontoAuto.get();
		}
		return null;
	}

	public void setPedidoDescontoAutoInteger(Integer value) {
		this.PedidoDescontoAuto.set(value);
	}

	public Float getQuantidadeConfEntrega() {
		return QuantidadeConfEntrega.get();
	}

	public void setQuantidadeConfEntrega(Float value) {
		this.QuantidadeConfEntrega.set(value);
	}
}
