/*
 * Holds one row of the caixa_item table, keeping each column in a TrackableField. The ...Integer
 * accessors convert between stored values and in-memory values, and CaixaItem_Helper uses them for
 * every cursor, ContentValues and JSON mapping. An id of 0 and null both read back as null, and
 * enums are stored as their ordinals. The user and payment-type columns hold loaded objects rather
 * than ids. Their integer setters load those objects from the database and rethrow lookup failures
 * unless the record is in the LOADING state.
 */
package melbeTec.model.pedido;

import android.util.Log;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposCaixa.TipoMovimento;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.lib.tipo.TiposComum.Modulo;
import br.com.syrotix.lib.tipo.TiposComum.TipoCaixaItem;
import br.com.syrotix.lib.tipo.TiposComum.TipoPgto;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos.ChangeLogTipo;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.TipoPagamento;
import melbeTec.model.geral.TipoPagamento.TipoPagamentoStatus;
import melbeTec.model.geral.Usuario;

import java.util.Date;

@ORMTable(TableName = "caixa_item")

public class CaixaItem extends BaseCadastro {

	public static final String HISTORICO_TROCO_INICIAL = "TROCO INICIAL";

    /**
     * Starts at 0; CaixaItem_Helper.setPrimaryKeyValue writes the generated key here after an
     * insert.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "log", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ChangeLogTipo> LogTipo = new TrackableField<ChangeLogTipo>(ChangeLogTipo.LOGAR);

	@ORMField(FieldName = "fk_caixa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_caixa = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_pedido = new TrackableField<Integer>(null);

	/**
	 * Holds a whole Usuario, not an id; fk_usuario is derived from its getId. It starts as an
	 * empty Usuario so setUsuarioInteger can call LoadDB on it without a null check.
	 */
	@ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Usuario> Usuario = new TrackableField<Usuario>(new Usuario());

	@ORMField(FieldName = "fk_cartao", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_cartao = new TrackableField<Integer>(null);

	/**
	 * Same pattern as Usuario: the fk_tipo_pagamento column is the loaded TipoPagamento's getId,
	 * and Validar rejects the record while that id is 0.
	 */
	@ORMField(FieldName = "fk_tipo_pagamento", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<TipoPagamento> TipoPagamento = new TrackableField<TipoPagamento>(new TipoPagamento());

	/**
	 * Despite the column name, this stores the TipoCaixaItem ordinal; the payment type itself
	 * lives in fk_tipo_pagamento.
	 */
	@ORMField(FieldName = "tipo_pagamento", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<TipoCaixaItem> CaixaItemTipo = new TrackableField<TipoCaixaItem>(null);

	@ORMField(FieldName = "entrada_saida", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<TipoMovimento> MovimentoTipo = new TrackableField<TipoMovimento>(null);

	@ORMField(FieldName = "data_hora", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> DataHora = new TrackableField<Date>(null);

	@ORMField(FieldName = "nro_operacao", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> NroOperacao = new TrackableField<Integer>(0);

	@ORMField(FieldName = "historico", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Historico = new TrackableField<String>(null);

	@ORMField(FieldName = "valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Valor = new TrackableField<Float>(0.0f);

	@ORMField(FieldName = "codigo_integracao", CodigoIntegracao = true, Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

	/**
	 * Defaults to SERVER, and the setters replace null with SERVER, so the stored ordinal is never
	 * taken from a null.
	 */
	@ORMField(FieldName = "modulo_origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Modulo> ModuloOrigem = new TrackableField<Modulo>(Modulo.SERVER);

	public CaixaItem() {
		super();
	}

	@Override
	public void SetDefault() {
		super.SetDefault();
		setDataHora(FuncoesUteis.getCurrentDate());
		setCaixaItemTipo(TiposComum.TipoCaixaItem.MOVIMENTO);
		setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
		setModuloOrigem(Modulo.SERVER);
	}

	@Override
	public void Validar() throws Exception {
		if(this.getTipoPagamentoInteger() == null) {
			throw new ExceptionRes(R.string.informe_tipo_pagamento);
		}
		super.Validar();
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public ChangeLogTipo getLogTipo() {
		return LogTipo.get();
	}

	public void setLogTipo(ChangeLogTipo logTipo) {
		this.LogTipo.set(logTipo);
	}
	
	public Integer getLogTipoInteger() {
		// Returns the enum ordinal, so reordering ChangeLogTipo constants changes the meaning of
		// stored rows; a null LogTipo throws NullPointerException.
		return this.LogTipo.get().ordinal();
	}

	public void setLogTipoInteger(Integer logTipo) {
		// Indexes values() directly: an out-of-range number throws ArrayIndexOutOfBoundsException
		// and a null throws on unboxing.
		this.LogTipo.set(ChangeLogTipo.values()[logTipo]);
	}

	public Integer getFk_caixaInteger() {
		// Maps 0 as well as null to null, so an unset key is written as SQL NULL rather than 0.
		// Example: readFromCursor's default setFk_caixaInteger(0) makes this return null.
		if((this.Fk_caixa.get() != null) && (this.Fk_caixa.get() != 0)) {
			return Fk_caixa.get();
		} else {
			return null;
		}
	}

	public void setFk_caixaInteger(Integer fkCaixa) {
		this.Fk_caixa.set(fkCaixa);
	}

	public Integer getFk_pedidoInteger() {
		if((this.Fk_pedido.get() != null) && (this.Fk_pedido.get() != 0)) {
			return Fk_pedido.get();
		} else {
			return null;
		}
	}

	public void setFk_pedidoInteger(Integer fkPedido) {
		this.Fk_pedido.set(fkPedido);
	}
	
	public Integer getUsuarioInteger() {
		if((this.Usuario.get() != null) && (this.Usuario.get().getId() != 0)) {
			return Usuario.get().getId();
		} else {
			return null;
		}
	}
	
	/**
	 * Loads the user into the existing Usuario object instead of storing the id. A false LoadDB
	 * becomes usuario_nao_encontrado. Any failure is logged and then rethrown unless getState() is
	 * LOADING.
	 */
	public void setUsuarioInteger(Integer fkUsuario) throws Exception {
		try {
			if(!this.Usuario.get().LoadDB(fkUsuario)) {
				throw new ExceptionRes(R.string.usuario_nao_encontrado);
			}
		} catch (Exception e) {
			Log.e("CaixaItem", "LoadUsuario", e);
			// while the record is being loaded, lookup errors are only logged
			if(this.getState() != BaseCadastroState.LOADING) {
				throw e;
			}
		}
	}

	public String getUsuarioNome() {
		if((this.Usuario.get() != null) && (this.Usuario.get().getId() != 0)) {
			return this.Usuario.get().getNome();
		} else {
			return null;
		}
	}

	public Integer getFk_cartaoInteger() {
		if((this.Fk_cartao.get() != null) && (this.Fk_cartao.get() != 0)) {
			return Fk_cartao.get();
		} else {
			return null;
		}
	}

	public void setFk_cartaoInteger(Integer fkCartao) {
		this.Fk_cartao.set(fkCartao);
	}

	public Integer getTipoPagamentoInteger() {
		if((this.TipoPagamento.get() != null) && (this.TipoPagamento.get().getId() != 0)) {
			return TipoPagamento.get().getId();
		} else {
			return null;
		}
	}
	
	/**
	 * A null id reloads the object with 0, ignores the result and fires no change. A non-null id
	 * must be found and fires fieldOnChange with the loaded object. Example:
	 * setTipoPagamentoInteger(0) takes the non-null path, so a false LoadDB(0) throws unless the
	 * record is LOADING.
	 */
	public void setTipoPagamentoInteger(Integer fkTipoPagamento) throws Exception {
		try {
			if(fkTipoPagamento == null) {
				this.TipoPagamento.get().LoadDB(0);
			} else {
				if(!this.TipoPagamento.get().LoadDB(fkTipoPagamento)) {
					throw new ExceptionRes(R.string.tipo_pagamento_nao_encontrado);
				}
				fieldOnChange("fk_tipo_pagamento", this.TipoPagamento.get());
			}
		} catch (Exception e) {
			Log.e("CaixaItem", "LoadTipoPagamento", e);
			if(this.getState() != BaseCadastroState.LOADING) {
				throw e;
			}
		}
	}

	public String getTipoPagamentoDescricao() {
		if((this.TipoPagamento.get() != null) && (this.TipoPagamento.get().getId() != 0)) {
			return this.TipoPagamento.get().getDescricao();
		} else {
			return null;
		}
	}

	public TipoPagamento getTipoPagamento() {
		return TipoPagamento.get();
	}
	
	public TipoCaixaItem getCaixaItemTipo() {
		return CaixaItemTipo.get();
	}

	public void setCaixaItemTipo(TipoCaixaItem caixaItemTipo) {
		this.CaixaItemTipo.set(caixaItemTipo);
	}
	
	public Integer getCaixaItemTipoInteger() {
		// A null CaixaItemTipo throws NullPointerException; SetDefault sets MOVIMENTO so new
		// records are covered.
		return CaixaItemTipo.get().ordinal();
	}

	public void setCaixaItemTipoInteger(Integer caixaItemTipo) {
		this.CaixaItemTipo.set(TipoCaixaItem.values()[caixaItemTipo]);
	}

	public TipoMovimento getMovimentoTipo() {
		return MovimentoTipo.get();
	}

	public void setMovimentoTipo(TipoMovimento movimentoTipo) {
		// The change is announced under the column name after the value is set, so listeners read
		// the new value.
		this.MovimentoTipo.set(movimentoTipo);
		fieldOnChange("entrada_saida", this.MovimentoTipo.get());
	}

	public Integer getMovimentoTipoInteger() {
		return MovimentoTipo.get().ordinal();
	}

	public void setMovimentoTipoInteger(Integer movimentoTipo) {
		this.MovimentoTipo.set(TipoMovimento.values()[movimentoTipo]);
		fieldOnChange("entrada_saida", this.MovimentoTipo.get());
	}

	public Date getDataHora() {
		return DataHora.get();
	}

	public void setDataHora(Date dataHora) {
		this.DataHora.set(dataHora);
	}

	public Integer getNroOperacao() {
		return NroOperacao.get();
	}

	public void setNroOperacao(Integer nroOperacao) {
		this.NroOperacao.set(nroOperacao);
	}

	public String getHistorico() {
		return Historico.get();
	}

	public void setHistorico(String historico) {
		this.Historico.set(historico);
	}

	public Float getValor() {
		return Valor.get();
	}

	public void setValor(Float valor) throws Exception {
		this.Valor.set(valor);
	}

	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}

	public void setCodigo_Integracao(String codigoIntegracao) {
		this.Codigo_Integracao.set(codigoIntegracao);
	}

	public Modulo getModuloOrigem() {
		// Guards against a null stored before the setter's null replacement applied, such as the
		// initial field value being overwritten elsewhere.
		if (ModuloOrigem.get() == null) {
			return Modulo.SERVER;
		}
		return ModuloOrigem.get();
	}

	public void setModuloOrigem(Modulo moduloOrigem) {
		this.ModuloOrigem.set((moduloOrigem == null) ? Modulo.SERVER : moduloOrigem);
		fieldOnChange("modulo_origem", this.ModuloOrigem.get());
	}

	public Integer getModuloOrigemInteger() {
		return getModuloOrigem().ordinal();
	}

	public void setModuloOrigemInteger(Integer moduloOrigem) {
		// A null becomes SERVER; any other number indexes Modulo.values() and throws if out of
		// range.
		this.setModuloOrigem((moduloOrigem == null) ? Modulo.SERVER : Modulo.values()[moduloOrigem]);
	}

	/**
	 * Looks up the _id in tipo_pagamento for the row whose tipo equals DINHEIRO's ordinal,
	 * restricted to active types with venda_utiliza = 'S'. A null or blank result throws
	 * troco_inicial_dinheiro_nao_encontrado. A non-numeric result throws NumberFormatException
	 * from Integer.valueOf.
	 */
	public static Integer getTipoPagamentoDinheiro() throws Exception {
		String sql = "venda_utiliza = 'S' and status = " + String.valueOf(TipoPagamentoStatus.ATIVO.ordinal());
		String idTipoPagamentoDinheiroString = BaseDados.getInstance().getLoockup(String.valueOf(TipoPgto.DINHEIRO.ordinal()), "tipo_pagamento", "tipo", "_id", sql);
		if(idTipoPagamentoDinheiroString == null || idTipoPagamentoDinheiroString.trim().equals("")) {
			throw new ExceptionRes(R.string.troco_inicial_dinheiro_nao_encontrado);
		}
		return Integer.valueOf(idTipoPagamentoDinheiroString);
	}

}
