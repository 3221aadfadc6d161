/*
 * Holds one cadastro row as tracked fields. Alongside them it keeps, in memory, a billing address,
 * delivery addresses, delivery addresses marked as deleted, and negativations. Cadastro_Helper
 * reads and writes only the annotated column fields. The address and negativation lists carry no
 * ORMField annotation and are filled through AddEnderecoEntrega, AddNegativacao and the live lists
 * the getters return. limpaEnderecos resets all four in one step, so an instance can be reused
 * before another record's addresses are attached.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.ArrayList;

/**
 * Person or company record (table cadastro) with its billing address, delivery addresses and
 * negativations, loaded and saved together by CadastroDB.
 */
@ORMTable(TableName = "cadastro")
public class Cadastro extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "razao_social", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> RazaoSocial = new TrackableField<String>(null);

	@ORMField(FieldName = "fantasia", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Fantasia = new TrackableField<String>(null);

	@ORMField(FieldName = "cnpj_cpf", Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Cnpj_cpf = new TrackableField<String>(null);

	@ORMField(FieldName = "chk_cliente", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> Chk_cliente = new TrackableField<Boolean>(false);

	/**
	 * Kept as a raw Integer rather than an enum, so nothing here checks its range; Cadastro_Helper
	 * stores and reads it unchanged.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<Integer> Status = new TrackableField<Integer>(0);

	/**
	 * Not final because limpaEnderecos swaps in a fresh instance; a reference taken earlier from
	 * getEnderecoFatura then keeps pointing at the old address.
	 */
	private CadastroEndereco mEnderecoFatura = new CadastroEndereco();
	private final ArrayList<CadastroEndereco> mEnderecoEntregaItens = new ArrayList<CadastroEndereco>();
	/**
	 * Separate from mEnderecoEntregaItens; nothing in this class moves items between the two, so
	 * callers fill it through the list getEnderecoEntregaItensDeletado returns.
	 */
	private final ArrayList<CadastroEndereco> mEnderecoEntregaItensDeletado = new ArrayList<CadastroEndereco>();
	private final ArrayList<CadastroNegativacao> mNegativacaoItens = new ArrayList<CadastroNegativacao>();

	/**
	 * Clears the billing address, the delivery addresses and the negativations held in memory.
	 */
	public void limpaEnderecos() {
		mEnderecoFatura = new CadastroEndereco();
		mEnderecoEntregaItens.clear();
		mEnderecoEntregaItensDeletado.clear();
		mNegativacaoItens.clear();
	}

	public CadastroEndereco getEnderecoFatura() {
		return mEnderecoFatura;
	}

	/**
	 * Returns the list itself, not a copy, so adding or removing through it changes this record
	 * directly.
	 */
	public ArrayList<CadastroEndereco> getEnderecoEntregaItens() {
		return mEnderecoEntregaItens;
	}

	public ArrayList<CadastroEndereco> getEnderecoEntregaItensDeletado() {
		return mEnderecoEntregaItensDeletado;
	}

	public void AddEnderecoEntrega(CadastroEndereco pEndereco) {
		mEnderecoEntregaItens.add(pEndereco);
	}

	public void AddNegativacao(CadastroNegativacao pNegativacao) {
		mNegativacaoItens.add(pNegativacao);
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public String getRazaoSocial() {
		return RazaoSocial.get();
	}

	public void setRazaoSocial(String value) {
		this.RazaoSocial.set(value);
	}

	public String getFantasia() {
		return Fantasia.get();
	}

	public void setFantasia(String value) {
		this.Fantasia.set(value);
	}

	public String getCnpj_cpf() {
		return Cnpj_cpf.get();
	}

	public void setCnpj_cpf(String value) {
		this.Cnpj_cpf.set(value);
	}

	public Boolean getChk_cliente() {
		return Chk_cliente.get();
	}

	public void setChk_cliente(Boolean value) {
		this.Chk_cliente.set(value);
	}

	public Integer getStatusInteger() {
		return Status.get();
	}

	public void setStatusInteger(Integer value) {
		this.Status.set(value);
	}
}
