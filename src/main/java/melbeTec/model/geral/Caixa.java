/*
 * Holds one cash-drawer row as tracked fields tagged with their caixa column names, and
 * Caixa_Helper reads and writes those columns through the getters and setters here. The
 * foreign-key getters turn 0 into null, so an unset link and a zero link look the same to callers.
 * The module of origin is kept as a raw integer ordinal and exposed both raw and as a Modulo
 * constant. Two getters, one for the company trade name and one for the opening user's name, read
 * the database on each call and return an empty string on any failure.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import br.com.syrotix.lib.tipo.TiposComum.Modulo;

import futura.android.basedados.br.BaseDados;

import java.util.Date;

/**
 * Cash drawer session (table caixa): opened by a user on a terminal of a company, closed when
 * fechamento_data_hora is set.
 */
@ORMTable(TableName = "caixa")
public class Caixa extends BaseCadastro {

	/**
	 * Starts at 0. Caixa_Helper.setPrimaryKeyValue stores into it an id narrowed from long to int.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Empresa = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_abertura_usuario", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> UsuarioAbertura = new TrackableField<Integer>(null);

	@ORMField(FieldName = "fk_fechamento_usuario", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> UsuarioFechamento = new TrackableField<Integer>(null);

	@ORMField(FieldName = "abertura_data_hora", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> Data_hora_abertura = new TrackableField<Date>(null);

	@ORMField(FieldName = "fechamento_data_hora", Tipo = BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> Data_hora_fechamento = new TrackableField<Date>(null);

	@ORMField(FieldName = "cod_terminal", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CodTerminal = new TrackableField<Integer>(0);

	/**
	 * Holds a Modulo ordinal as a plain Integer. The ENUM column receives the integer unchanged,
	 * and getModuloOrigem turns it back into a constant.
	 */
	@ORMField(FieldName = "modulo_origem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> ModuloOrigem = new TrackableField<Integer>(0);

	/**
	 * Starts null. When Caixa_Helper binds a missing or blank value, it writes a generated UUID
	 * instead, but it does not store that UUID back into this field.
	 */
	@ORMField(FieldName = "codigo_integracao", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

	public Modulo getModuloOrigem() {
		// A null ordinal reads as the first Modulo constant (index 0). A value outside
		// 0..values().length-1 throws ArrayIndexOutOfBoundsException.
		return Modulo.values()[ModuloOrigem.get() == null ? 0 : ModuloOrigem.get()];
	}

	public void setModuloOrigem(Modulo pModulo) {
		// Stores the ordinal, so reordering the Modulo constants changes which constant an
		// existing row maps to. A null argument throws NullPointerException.
		ModuloOrigem.set(pModulo.ordinal());
	}

	/**
	 * The company's trade name (cadastro.fantasia), or "" with no company.
	 */
	public String getEmpresaFantasia() {
		// A null or 0 company id means no lookup is made at all.
		if (getEmpresaInteger() == null) {
			return "";
		}
		try {
			// Passes the company id as text and asks for the fantasia column of the cadastro row
			// whose _id matches it. A null result is turned into "".
			String fantasia = BaseDados.getInstance().getLoockup(String.valueOf(getEmpresaInteger()), "cadastro", "_id", "fantasia", null);
			return fantasia == null ? "" : fantasia;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The name of the user who opened the cash drawer, or "" with none.
	 */
	public String getUsuarioAberturaNome() {
		if (getUsuarioAberturaInteger() == null) {
			return "";
		}
		try {
			// A fresh Usuario is built and loaded on every call. When LoadDB returns false, the
			// method returns "" instead of a name.
			Usuario usuario = new Usuario();
			return usuario.LoadDB(getUsuarioAberturaInteger()) ? usuario.getNome() : "";
		} catch (Exception e) {
			return "";
		}
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getEmpresaInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Empresa.get() != null) && (Empresa.get() != 0)) {
			return Empresa.get();
		}
		return null;
	}

	/**
	 * Stores 0 as given. Only the getter maps 0 to null.
	 */
	public void setEmpresaInteger(Integer value) {
		this.Empresa.set(value);
	}

	public Integer getUsuarioAberturaInteger() {
		// 0 counts as no link and is written as NULL.
		if ((UsuarioAbertura.get() != null) && (UsuarioAbertura.get() != 0)) {
			return UsuarioAbertura.get();
		}
		return null;
	}

	public void setUsuarioAberturaInteger(Integer value) {
		this.UsuarioAbertura.set(value);
	}

	public Integer getUsuarioFechamentoInteger() {
		// 0 counts as no link and is written as NULL.
		if ((UsuarioFechamento.get() != null) && (UsuarioFechamento.get() != 0)) {
			return UsuarioFechamento.get();
		}
		return null;
	}

	public void setUsuarioFechamentoInteger(Integer value) {
		this.UsuarioFechamento.set(value);
	}

	public Date getData_hora_abertura() {
		return Data_hora_abertura.get();
	}

	public void setData_hora_abertura(Date value) {
		this.Data_hora_abertura.set(value);
	}

	public Date getData_hora_fechamento() {
		return Data_hora_fechamento.get();
	}

	public void setData_hora_fechamento(Date value) {
		this.Data_hora_fechamento.set(value);
	}

	public Integer getCodTerminal() {
		return CodTerminal.get();
	}

	public void setCodTerminal(Integer value) {
		this.CodTerminal.set(value);
	}

	/**
	 * The raw ordinal, null allowed. Caixa_Helper uses it directly as the modulo_origem column
	 * value.
	 */
	public Integer getModuloOrigemInteger() {
		return ModuloOrigem.get();
	}

	public void setModuloOrigemInteger(Integer value) {
		this.ModuloOrigem.set(value);
	}

	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}

	public void setCodigo_Integracao(String value) {
		this.Codigo_Integracao.set(value);
	}
}
