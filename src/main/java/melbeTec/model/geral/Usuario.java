/*
 * An ORM record for a system user, with each column declared as an annotated TrackableField that
 * the BaseCadastro machinery loads and saves. It carries two sets of credential columns: senha and
 * codigo_validacao, and the new_ group of senha, salt, scheme and validation code. Of the
 * credential columns, only the scheme starts as null rather than an empty string. Enum columns
 * have Integer accessors that convert to and from ordinals, and the nullable scheme accessors pass
 * null through instead of converting it. The password-related string columns are marked
 * case-sensitive, while nome and login are not.
 */
package melbeTec.model.geral;

import bindroid.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Criptografia;

/**
 * A system user (table sys_usuario), as ControleAcesso reads it for login and permissions. Status,
 * type and password scheme are stored as ordinals.
 */
@ORMTable(TableName = "sys_usuario")
public class Usuario extends BaseCadastro {

    /**
     * Stored by ordinal, so ATIVO is 0 and INATIVO is 1; the order of the constants is part of the
     * stored data.
     */
    public enum UsuarioStatus {
        ATIVO,
        INATIVO
    }

    /**
     * USUARIO is stored as 0 and ADMINISTRADOR as 1; adding a constant before ADMINISTRADOR would
     * change what existing rows with 1 mean.
     */
    public enum UsuarioTipo {
        USUARIO,
        ADMINISTRADOR
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "nome", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Nome = new TrackableField<String>("");

    @ORMField(FieldName = "login", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Login = new TrackableField<String>("");

    /**
     * Flagged CaseSensitive, unlike nome and login, as are the other credential string columns
     * below.
     */
    @ORMField(FieldName = "senha", Tamanho = 100, CaseSensitive = true, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Senha = new TrackableField<String>("");

    /**
     * Allows 200 characters, twice the width of senha.
     */
    @ORMField(FieldName = "new_senha", Tamanho = 200, CaseSensitive = true, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> New_senha = new TrackableField<String>("");

    @ORMField(FieldName = "new_salt", Tamanho = 100, CaseSensitive = true, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> New_salt = new TrackableField<String>("");

    /**
     * Starts as null, unlike Status and Tipo, which start at a constant; the Integer accessors
     * below keep that null.
     */
    @ORMField(FieldName = "new_tipo_senha", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<Criptografia.TipoCriptografiaLogin> New_tipo_senha = new TrackableField<Criptografia.TipoCriptografiaLogin>(null);

    @ORMField(FieldName = "codigo_validacao", Tamanho = 50, CaseSensitive = true, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Codigo_validacao = new TrackableField<String>("");

    @ORMField(FieldName = "new_codigo_validacao", Tamanho = 200, CaseSensitive = true, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> New_codigo_validacao = new TrackableField<String>("");

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<UsuarioStatus> Status = new TrackableField<UsuarioStatus>(UsuarioStatus.ATIVO);

    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<UsuarioTipo> Tipo = new TrackableField<UsuarioTipo>(UsuarioTipo.USUARIO);

    /**
     * Marked as a foreign key and starting as null rather than 0.
     */
    @ORMField(FieldName = "fk_funcionario", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_funcionario = new TrackableField<Integer>(null);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getNome() {
        return Nome.get();
    }

    public void setNome(String nome) {
        Nome.set(nome);
    }

    public String getLogin() {
        return Login.get();
    }

    public void setLogin(String login) {
        Login.set(login);
    }

    public String getSenha() {
        return Senha.get();
    }

    public void setSenha(String senha) {
        Senha.set(senha);
    }

    public String getNew_senha() {
        return New_senha.get();
    }

    public void setNew_senha(String new_senha) {
        New_senha.set(new_senha);
    }

    public String getNew_salt() {
        return New_salt.get();
    }

    public void setNew_salt(String new_salt) {
        New_salt.set(new_salt);
    }

    public Criptografia.TipoCriptografiaLogin getNew_tipo_senha() {
        return New_tipo_senha.get();
    }

    public void setNew_tipo_senha(Criptografia.TipoCriptografiaLogin new_tipo_senha) {
        New_tipo_senha.set(new_tipo_senha);
    }

    /**
     * Null when no scheme is stored (the old password column applies).
     */
    public Integer getNew_tipo_senhaInteger() {
        // For example, with the first TipoCriptografiaLogin constant set this returns 0, and with
        // nothing set it returns null instead of failing on ordinal().
        return (New_tipo_senha.get() == null) ? null : New_tipo_senha.get().ordinal();
    }

    public void setNew_tipo_senhaInteger(Integer value) {
        // Null becomes null; any other value indexes values(), so an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        New_tipo_senha.set((value == null) ? null : Criptografia.TipoCriptografiaLogin.values()[value]);
    }

    public String getCodigo_validacao() {
        return Codigo_validacao.get();
    }

    public void setCodigo_validacao(String codigo_validacao) {
        Codigo_validacao.set(codigo_validacao);
    }

    public String getNew_codigo_validacao() {
        return New_codigo_validacao.get();
    }

    public void setNew_codigo_validacao(String new_codigo_validacao) {
        New_codigo_validacao.set(new_codigo_validacao);
    }

    public UsuarioStatus getStatus() {
        return Status.get();
    }

    public Integer getStatusInteger() {
        // A new object returns 0 here because Status starts at ATIVO.
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer value) {
        // 1 selects INATIVO; a negative number or anything from 2 up throws
        // ArrayIndexOutOfBoundsException.
        Status.set(UsuarioStatus.values()[value]);
    }

    public UsuarioTipo getTipo() {
        return Tipo.get();
    }

    public void setTipo(UsuarioTipo tipo) {
        // getTipoInteger calls ordinal() on this value, so it needs a non-null Tipo.
        Tipo.set(tipo);
    }

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }

    public void setTipoInteger(Integer value) {
        // 0 gives USUARIO and 1 gives ADMINISTRADOR; other values throw
        // ArrayIndexOutOfBoundsException.
        Tipo.set(UsuarioTipo.values()[value]);
    }

    /**
     * Null when the user is linked to no employee.
     */
    public Integer getFk_funcionario() {
        return Fk_funcionario.get();
    }

    public void setFk_funcionario(Integer fk_funcionario) {
        Fk_funcionario.set(fk_funcionario);
    }
}
