/*
 * Holds one address row linked to a Cadastro row through fk_cadastro. Its tipo_endereco column
 * stores a CadastroEnderecoTipo as the constant's position in the enum. getTipo_endereco and
 * setTipo_endereco convert to and from that position. The Integer accessors expose the raw number
 * that CadastroEndereco_Helper writes to rows and JSON and reads back.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Address of a Cadastro (table cadastro_endereco); tipo_endereco stores the CadastroEnderecoTipo
 * ordinal.
 */
@ORMTable(TableName = "cadastro_endereco")
public class CadastroEndereco extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	/**
	 * Starts as null, so a new address has no link until setFk_cadastroInteger is called.
	 */
	@ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_cadastro = new TrackableField<Integer>(null);

	@ORMField(FieldName = "tipo_endereco", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Tipo_endereco = new TrackableField<Integer>(0);

	@ORMField(FieldName = "cep", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Cep = new TrackableField<String>(null);

	@ORMField(FieldName = "logradouro", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Logradouro = new TrackableField<String>(null);

	@ORMField(FieldName = "numero", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Numero = new TrackableField<String>(null);

	@ORMField(FieldName = "bairro", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Bairro = new TrackableField<String>(null);

	@ORMField(FieldName = "cidade", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Cidade = new TrackableField<String>(null);

	@ORMField(FieldName = "uf", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Uf = new TrackableField<String>(null);

	/**
	 * Positions are what gets stored: FATURA is 0 and ENTREGA is 1. Reordering the constants, or
	 * inserting one before the end, changes the meaning of rows already saved.
	 */
	public enum CadastroEnderecoTipo {
		FATURA,
		ENTREGA
	}

	/**
	 * Indexes values() with the stored number; for example, 1 gives ENTREGA. A number outside 0..1
	 * throws ArrayIndexOutOfBoundsException, and a null stored value throws NullPointerException
	 * on unboxing.
	 */
	public CadastroEnderecoTipo getTipo_endereco() {
		return CadastroEnderecoTipo.values()[Tipo_endereco.get()];
	}

	public void setTipo_endereco(CadastroEnderecoTipo pTipo) {
		Tipo_endereco.set(pTipo.ordinal());
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public Integer getFk_cadastroInteger() {
		// 0 counts as no link and is written as NULL.
		if ((Fk_cadastro.get() != null) && (Fk_cadastro.get() != 0)) {
			return Fk_cadastro.get();
		}
		return null;
	}

	public void setFk_cadastroInteger(Integer value) {
		this.Fk_cadastro.set(value);
	}

	/**
	 * Raw position with no range check; setTipo_enderecoInteger accepts any number, so a bad value
	 * only fails later when getTipo_endereco turns it into an enum.
	 */
	public Integer getTipo_enderecoInteger() {
		return Tipo_endereco.get();
	}

	public void setTipo_enderecoInteger(Integer value) {
		this.Tipo_endereco.set(value);
	}

	public String getCep() {
		return Cep.get();
	}

	public void setCep(String value) {
		this.Cep.set(value);
	}

	public String getLogradouro() {
		return Logradouro.get();
	}

	public void setLogradouro(String value) {
		this.Logradouro.set(value);
	}

	public String getNumero() {
		return Numero.get();
	}

	public void setNumero(String value) {
		this.Numero.set(value);
	}

	public String getBairro() {
		return Bairro.get();
	}

	public void setBairro(String value) {
		this.Bairro.set(value);
	}

	public String getCidade() {
		return Cidade.get();
	}

	public void setCidade(String value) {
		this.Cidade.set(value);
	}

	public String getUf() {
		return Uf.get();
	}

	public void setUf(String value) {
		this.Uf.set(value);
	}
}
