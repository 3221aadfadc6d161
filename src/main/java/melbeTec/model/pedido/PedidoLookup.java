/*
 * Holds a lightweight view of a row of the pedido table: company, cadastro and fatura prazo ids,
 * the order total, status, origin module and the tax, discount, surcharge and flex totals. Each
 * value sits in a TrackableField, and the ORMField annotations tie each field to a column and
 * storage type for the BaseCadastro persistence layer. Enum columns travel as ordinals through the
 * Integer accessors, and the origin module falls back to SERVER whenever it is null. loadPedido
 * builds a filter on id and origin module and fills a new instance through LoadDB, throwing when
 * nothing matches.
 */
package melbeTec.model.pedido;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.Modulo;
import br.com.syrotix.lib.tipo.TiposComum.PedidoStatus;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.utils.GenericUtils;

@ORMTable(TableName = "pedido")
public class PedidoLookup extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id;

	@ORMField(FieldName = "fk_empresa", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Empresa;

	@ORMField(FieldName = "fk_cadastro", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Cadastro;

	@ORMField(FieldName = "fk_fatura_prazo", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> FaturaPrazo;

	@ORMField(FieldName = "total_pedido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPedido;

	/**
	 * Stored as ENUM and converted to and from its ordinal by the Integer accessors, so reordering
	 * the PedidoStatus constants changes how stored rows are read.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedidoStatus> Status;

	/**
	 * Also persisted by ordinal; a NULL column value is treated as SERVER both by the getter here
	 * and by the coalesce filter in loadPedido.
	 */
	@ORMField(FieldName = "modulo_origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Modulo> ModuloOrigem;
	
    @ORMField(FieldName = "total_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> TotalDesconto;
    
	@ORMField(FieldName = "total_acrescimo", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalAcrescimo;
	
	@ORMField(FieldName = "total_fcp_st_valor", Tipo = BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> TotalFCPSTValor;
	
	@ORMField(FieldName = "total_subs_trib_valor", Tipo = BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> TotalStValor;
	
	@ORMField(FieldName = "total_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
    protected TrackableField<Float> TotalIpi;
	
	@ORMField(FieldName = "total_flex", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFlex;
	
	/**
	 * Each field starts non-null, with numbers at zero, Status at ABERTO and ModuloOrigem at
	 * SERVER, so getters that unbox or read ordinals work on a fresh instance.
	 */
	public PedidoLookup() {
		Id = new TrackableField<Integer>(0);
		Empresa = new TrackableField<Integer>(0);
		Cadastro = new TrackableField<Integer>(0);
		FaturaPrazo = new TrackableField<Integer>(0);// FK
		TotalPedido = new TrackableField<Float>(0f);
		Status = new TrackableField<PedidoStatus>(PedidoStatus.ABERTO);
		ModuloOrigem = new TrackableField<Modulo>(Modulo.SERVER);
		TotalDesconto = new TrackableField<Float>(0.0f);
		TotalAcrescimo = new TrackableField<Float>(0.0f);
		TotalFCPSTValor = new TrackableField<Float>(0.0f);
		TotalStValor = new TrackableField<Float>(0.0f);
		TotalIpi = new TrackableField<Float>(0.0f);
		TotalFlex = new TrackableField<Float>(0.0f);
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public Integer getEmpresa() {
		return Empresa.get();
	}

	public void setEmpresa(Integer empresa) {
		Empresa.set(empresa);
	}

	public Integer getCadastro() {
		return Cadastro.get();
	}

	public void setCadastro(Integer cadastro) {
		Cadastro.set(cadastro);
	}

	public Integer getFaturaPrazo() {
		return FaturaPrazo.get();
	}

	public void setFaturaPrazo(Integer faturaPrazo) {
		FaturaPrazo.set(faturaPrazo);
	}

	public Float getTotalPedido() {
		return TotalPedido.get();
	}

	public void setTotalPedido(Float totalPedido) {
		TotalPedido.set(totalPedido);
	}

	public PedidoStatus getStatus() {
		return Status.get();
	}

	public void setStatus(PedidoStatus status) {
		Status.set(status);
	}

	// Status
	public Integer getStatusInteger() {
		// Returns the position of the current status in PedidoStatus.values(); the first declared
		// constant gives 0.
		return Status.get().ordinal();
	}

	public void setStatusInteger(Integer status) {
		// Looks the constant up by position, so an integer outside 0 to values().length - 1 throws
		// ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException on
		// unboxing.
		Status.set(PedidoStatus.values()[status]);
	}

	public Modulo getModuloOrigem() {
		// A null stored value reads as SERVER, which matches the coalesce used in loadPedido.
		return ModuloOrigem.get() == null ? Modulo.SERVER : ModuloOrigem.get();
	}
	
	public void setModuloOrigem(Modulo moduloOrigem) {
		ModuloOrigem.set(moduloOrigem == null ? Modulo.SERVER : moduloOrigem);
	}

	public Integer getModuloOrigemInteger() {
		return getModuloOrigem().ordinal();
	}

	public void setModuloOrigemInteger(Integer moduloOrigem) {
		// A null integer maps to SERVER; any other value indexes Modulo.values() and must be
		// within range.
		setModuloOrigem(moduloOrigem == null ? Modulo.SERVER : Modulo.values()[moduloOrigem]);
	}
	
    public Float getTotalStValor() {
		return TotalStValor.get();
	}
	
	public void setTotalStValor(Float totalStValor) {
		TotalStValor.set(totalStValor);
    }
	
	public Float getIPIValor() {
		return TotalIpi.get();
	}
	
	public void setIPIValor(Float valorIPI) throws Exception {
		TotalIpi.set(valorIPI);
    }
	
	public Float getTotalFCPSTValor() {
		return TotalFCPSTValor.get();
	}
	
	public void setTotalFCPSTValor(Float totalFCPSTValor) throws Exception {
		TotalFCPSTValor.set(totalFCPSTValor);
	}
	
	public String getImpostFormatado(){
		// Sums the IPI, FCP ST and ST values before formatting; for example 1.50 + 2.00 + 3.00
		// gives 6.5, which is passed to GenericUtils.formatarValor and prefixed with R$.
		return "R$ "+GenericUtils.formatarValor(getIPIValor()+getTotalFCPSTValor()+getTotalStValor());
	}
	
	public Float getTotalAcrescimo() {
		return TotalAcrescimo.get();
	}
	
	public void setTotalAcrescimo(Float totalAcrescimo) throws Exception {
		TotalAcrescimo.set(totalAcrescimo);
	}
	
	public Float getTotalDesconto() {
		return TotalDesconto.get();
	}
	
	public void setTotalDesconto(Float totalDesconto) throws Exception {
		TotalDesconto.set(totalDesconto);
	}
	
	public Float getTotalFlex() {
		return TotalFlex.get();
	}

	public void setTotalFlex(Float totalFlex) throws Exception {
		TotalFlex.set(totalFlex);
	}
	
	public static PedidoLookup loadPedido(int pedidoId) throws Exception {
		// Uses the SERVER origin module.
		return loadPedido(pedidoId, Modulo.SERVER);
	}
	
	/**
	 * For pedidoId 42 and SERVER the filter reads _id = 42 and coalesce(modulo_origem, s) = s,
	 * where s is SERVER's ordinal, so rows whose module is NULL match as well.
	 */
	public static PedidoLookup loadPedido(int pedidoId, Modulo moduloOrigem) throws Exception {
		PedidoLookup tempPedido = new PedidoLookup();
		
		// A null module is treated as SERVER so that its ordinal can always be read below.
		Modulo tempModuloOrigem = moduloOrigem == null ? Modulo.SERVER : moduloOrigem;
		// Registros sem modulo de origem contam como SERVER
		String sqlWhere = "_id = " + pedidoId +
				" and coalesce(modulo_origem, " + 
				Modulo.SERVER.ordinal() + ")" + " = " + tempModuloOrigem.ordinal();
		
		// LoadDB, inherited from BaseCadastro, fills this instance using the filter; a false
		// result becomes ExceptionRes with the pedido_nao_encontrado message, so callers never get
		// back an unfilled instance.
		if(!tempPedido.LoadDB(sqlWhere)) {
			throw new ExceptionRes(R.string.pedido_nao_encontrado);
		}
			
		return tempPedido;
	}

}
