/*
 * Maps the columns it declares from the cadastro table onto tracked fields, keeping status as a
 * TiposCadastro.CadastroStatus value rather than a bare number. getStatusInteger and
 * setStatusInteger translate between that enum and its position in values(). That position is the
 * form CadastroLoockup_Helper puts in rows and JSON. The billing address field has no ORMField
 * annotation, so the helper neither writes nor reads it.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * The short view of a person or company record (table cadastro): name, document, roles and
 * status, as lookups (company, customer, employee) need it.
 */
@ORMTable(TableName = "cadastro")
public class CadastroLoockup extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    /**
     * Text fields start as empty strings, unlike Cadastro, whose text fields start as null; an
     * unfilled lookup therefore binds and prints as blank text.
     */
    @ORMField(FieldName = "razao_social", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Razao_social = new TrackableField<String>("");

    @ORMField(FieldName = "fantasia", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Fantasia = new TrackableField<String>("");

    @ORMField(FieldName = "cnpj_cpf", Tamanho = 20, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Cnpj_cpf = new TrackableField<String>("");

    /**
     * The Boolean wrappers start false. The helper unboxes them when writing S or N, so setting
     * one to null makes that step throw NullPointerException.
     */
    @ORMField(FieldName = "chk_empresa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> Chk_empresa = new TrackableField<Boolean>(false);

    @ORMField(FieldName = "chk_cliente", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> Chk_cliente = new TrackableField<Boolean>(false);

    @ORMField(FieldName = "chk_funcionario", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> Chk_funcionario = new TrackableField<Boolean>(false);

    /**
     * Defaults to ATIVO, so a new lookup counts as active until a stored status replaces it.
     */
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TiposCadastro.CadastroStatus> Status = new TrackableField<TiposCadastro.CadastroStatus>(TiposCadastro.CadastroStatus.ATIVO);

    /** Billing address, attached by CadastroDB.loadClienteCadastroLoockup; not a column. */
    private CadastroEndereco EnderecoFatura;

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getRazao_social() {
        return Razao_social.get();
    }

    public void setRazao_social(String razao_social) {
        Razao_social.set(razao_social);
    }

    public String getFantasia() {
        return Fantasia.get();
    }

    public void setFantasia(String fantasia) {
        Fantasia.set(fantasia);
    }

    public String getCnpj_cpf() {
        return Cnpj_cpf.get();
    }

    public void setCnpj_cpf(String cnpj_cpf) {
        Cnpj_cpf.set(cnpj_cpf);
    }

    public Boolean getChk_empresa() {
        return Chk_empresa.get();
    }

    public void setChk_empresa(Boolean chk_empresa) {
        Chk_empresa.set(chk_empresa);
    }

    public Boolean getChk_cliente() {
        return Chk_cliente.get();
    }

    public void setChk_cliente(Boolean chk_cliente) {
        Chk_cliente.set(chk_cliente);
    }

    public Boolean getChk_funcionario() {
        return Chk_funcionario.get();
    }

    public void setChk_funcionario(Boolean chk_funcionario) {
        Chk_funcionario.set(chk_funcionario);
    }

    public TiposCadastro.CadastroStatus getStatus() {
        return Status.get();
    }

    /**
     * Returns the enum's position, for example 0 for the first CadastroStatus constant; reordering
     * that enum changes what saved numbers mean.
     */
    public Integer getStatusInteger() {
        return Status.get().ordinal();
    }

    /**
     * Indexes values() directly. A number outside the enum's range throws
     * ArrayIndexOutOfBoundsException and null throws NullPointerException, in both cases before
     * the current status is replaced.
     */
    public void setStatusInteger(Integer value) {
        Status.set(TiposCadastro.CadastroStatus.values()[value]);
    }

    public CadastroEndereco getEnderecoFatura() {
        return EnderecoFatura;
    }

    public void setEnderecoFatura(CadastroEndereco enderecoFatura) {
        EnderecoFatura = enderecoFatura;
    }
}
