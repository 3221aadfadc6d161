/*
 * Maps one row of the "email" table onto an object whose columns are declared with ORMField
 * annotations and whose values are each held in a TrackableField read and written through getters
 * and setters. Enum columns get extra Integer accessors that convert by ordinal, and the user
 * foreign key gets Integer accessors that load or clear a Usuario. salvarRegistroServidor builds a
 * new instance from a TJSONObject keyed by upper-case column names and saves it. It populates the
 * object while its state is LOADING, then switches to BROWSING before Save is called. The private
 * getString, getInteger, getBoolean and getValue helpers turn loosely typed JSON values into those
 * setters' arguments.
 */
package melbeTec.model.geral;

import android.util.Log;

import bindroid.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.JSONValueType;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONPair;
import com.embarcadero.javaandroid.TJSONString;
import com.embarcadero.javaandroid.TJSONValue;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "email")
public class EMail extends BaseCadastro
{
    /**
     * Used by TipoOauth, whose Integer accessors map 0 to EEmailPrv_Outlook and 1 to
     * EEmailPrv_GMail, so the order of these constants is what stored integers mean.
     */
    public enum TEmailProvedor
    {
        EEmailPrv_Outlook,
        EEmailPrv_GMail
    }
    /**
     * Ordinals run from EmailAut_Nenhuma = 0 to EmailAut_Oauth2 = 4, and
     * setTipoAutenticacaoInteger indexes values() with them; reordering or inserting constants
     * changes how existing numbers are read.
     */
    public enum TEmailAutenticacao
    {
        EmailAut_Nenhuma,
        EmailAut_Padrao,
        EmailAut_SASL,
        EmailAut_TLS,
        EmailAut_Oauth2
    }
    /**
     * Read by ordinal in setFormatoInteger, so 0 is TEXTO, 1 HTML and 2 TEXTO_HTML; a number
     * outside 0..2 makes values()[n] throw ArrayIndexOutOfBoundsException.
     */
    public enum TEmailFormato
    {
        EmailFor_TEXTO,
        EmailFor_HTML,
        EmailFor_TEXTO_HTML,
    }
    /**
     * Ordinals are Urgente 0, Alta 1, Normal 2, Media 3, Baixa 4; the constructor's default Normal
     * therefore converts to 2 through getPrioridadeInteger.
     */
    public enum TEMailPrioridade
    {
        EmailPr_Urgente,
        EmailPr_Alta,
        EmailPr_Normal,
        EmailPr_Media,
        EmailPr_Baixa
    }

    /**
     * Primary key column "_id"; a new instance starts with 0, and salvarRegistroServidor always
     * sets it from the JSON "ID" before saving.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id;
    public Integer getId() { return Id.get();}
    public void setId(Integer Id) { this.Id.set(Id); }

    @ORMField(FieldName = "nome", Tamanho = 30, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Nome;
    public String getNome() { return Nome.get();}
    public void setNome(String Nome) { this.Nome.set(Nome); }

    @ORMField(FieldName = "email", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING, CaseSensitive = true)
    private TrackableField<String> Email;
    public String getEmail() { return Email.get();}
    public void setEmail(String email) { this.Email.set(email); }

    @ORMField(FieldName = "provedor", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Provedor;
    public String getProvedor() { return Provedor.get();}
    public void setProvedor(String Provedor) { this.Provedor.set(Provedor); }

    @ORMField(FieldName = "senha", Tamanho = 20, Tipo = ORMField.BaseDadosFieldTipo.STRING, CaseSensitive = true)
    private TrackableField<String> Senha;
    public String getSenha() { return Senha.get();}
    public void setSenha(String Senha) { this.Senha.set(Senha); }

    @ORMField(FieldName = "prioridade", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TEMailPrioridade> Prioridade;
    public TEMailPrioridade getPrioridade() { return Prioridade.get();}
    public void setPrioridade(TEMailPrioridade Prioridade) { this.Prioridade.set(Prioridade); }
    /**
     * Returns null rather than an ordinal when no priority is set, so a null stays null on the way
     * out; e.g. EmailPr_Alta gives 1.
     */
    public Integer getPrioridadeInteger() { return (Prioridade.get() == null) ? null : Prioridade.get().ordinal(); }
    /**
     * Inverse of getPrioridadeInteger: 4 becomes EmailPr_Baixa, null clears the field, and any
     * number outside 0..4 throws instead of being stored.
     */
    public void setPrioridadeInteger(Integer Prioridade) { this.Prioridade.set((Prioridade == null) ? null : TEMailPrioridade.values()[Prioridade]);}

    @ORMField(FieldName = "formato", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TEmailFormato> Formato;
    public TEmailFormato getFormato() { return Formato.get();}
    public void setFormato(TEmailFormato Formato) { this.Formato.set(Formato); }
    public Integer getFormatoInteger() { return (Formato.get() == null) ? null : Formato.get().ordinal(); }
    public void setFormatoInteger(Integer Formato) { this.Formato.set((Formato == null) ? null : TEmailFormato.values()[Formato]);}

    @ORMField(FieldName = "assunto", CaseSensitive = true, Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Assunto;
    public String getAssunto() { return Assunto.get();}
    public void setAssunto(String Assunto) { this.Assunto.set(Assunto); }

    @ORMField(FieldName = "repositorio", CaseSensitive = true, Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Repositorio;
    public String getRepositorio() { return Repositorio.get();}
    public void setRepositorio(String Repositorio) { this.Repositorio.set(Repositorio); }

    @ORMField(FieldName = "com_autenticacao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> ComAutenticacao;
    public Boolean getComAutenticacao() { return ComAutenticacao.get();}
    public void setComAutenticacao(Boolean ComAutenticacao) { this.ComAutenticacao.set(ComAutenticacao); }

    @ORMField(FieldName = "tipo_autenticacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TEmailAutenticacao> TipoAutenticacao;
    public TEmailAutenticacao getTipoAutenticacao() { return TipoAutenticacao.get();}
    public void setTipoAutenticacao(TEmailAutenticacao TipoAutenticacao) { this.TipoAutenticacao.set(TipoAutenticacao); }
    public Integer getTipoAutenticacaoInteger() { return (TipoAutenticacao.get() == null) ? null : TipoAutenticacao.get().ordinal(); }
    public void setTipoAutenticacaoInteger(Integer TipoAutenticacao) { this.TipoAutenticacao.set((TipoAutenticacao == null) ? null : TEmailAutenticacao.values()[TipoAutenticacao]);}

    @ORMField(FieldName = "usuario", CaseSensitive = true, Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Usuario;
    public String getUsuario() { return Usuario.get();}
    public void setUsuario(String Usuario) { this.Usuario.set(Usuario); }

    @ORMField(FieldName = "porta", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Porta;
    public Integer getPorta() { return Porta.get();}
    public void setPorta(Integer Porta) { this.Porta.set(Porta); }

    @ORMField(FieldName = "copia_empresa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    private TrackableField<Boolean> CopiaEmpresa;
    public Boolean getCopiaEmpresa() { return CopiaEmpresa.get();}
    public void setCopiaEmpresa(Boolean CopiaEmpresa) { this.CopiaEmpresa.set(CopiaEmpresa); }

    /**
     * The column holds an integer key, but the field holds a whole Usuario; the Integer accessors
     * below translate between the two.
     */
    @ORMField(FieldName = "fk_sys_usuario", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Usuario> SysUsuario;
    public Usuario getSysUsuario() { return SysUsuario.get();}
    public void setSysUsuario(Usuario SysUsuario) { this.SysUsuario.set(SysUsuario); }
    /**
     * Treats both "no user" and a user with id 0 as no key, returning null, so an empty Usuario is
     * never written as key 0.
     */
    public Integer getSysUsuarioInteger() { return ((SysUsuario.get() != null) && (SysUsuario.get().getId() != 0)) ? SysUsuario.get().getId() : null; }
    /**
     * Null and 0 both clear the reference; any other key loads a fresh Usuario through LoadDB and
     * raises ExceptionRes when no row is found.
     */
    public void setSysUsuarioInteger(Integer SysUsuario) throws Exception
    {
        try
        {
            if ((SysUsuario != null) && (SysUsuario != 0))
            {
                Usuario usuario = new Usuario();
                if (usuario.LoadDB(SysUsuario))
                    this.SysUsuario.set(usuario);
                else
                    throw new ExceptionRes(R.string.usuario_nao_encontrado);
            }
            else
                this.SysUsuario.set(null);
        }
        catch (Exception e)
        {
            // Whatever failed, the reference is cleared first so the object never keeps a
            // half-loaded or stale user.
            this.SysUsuario.set(null);
            Log.e("EMail", "Erro ao carregar usuario.", e);

            // While the record is being populated (state LOADING) the error is only logged and the
            // field stays null; in any other state the caller receives the exception.
            if (this.getState() != BaseCadastro.BaseCadastroState.LOADING)
                throw e;
        }
    }

    @ORMField(FieldName = "assinatura", CaseSensitive = true, Tamanho = 300, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Assinatura;
    public String getAssinatura() { return Assinatura.get();}
    public void setAssinatura(String Assinatura) { this.Assinatura.set(Assinatura); }

    /**
     * Both token columns allow 5000 characters, far more than the other text columns, and start as
     * null rather than "".
     */
    @ORMField(FieldName = "access_token", CaseSensitive = true, Tamanho = 5000, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> AccessToken;
    public String getAccessToken() { return AccessToken.get();}
    public void setAccessToken(String AccessToken) { this.AccessToken.set(AccessToken); }

    @ORMField(FieldName = "refresh_token", CaseSensitive = true, Tamanho = 5000, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> RefreshToken;
    public String getRefreshToken() { return RefreshToken.get();}
    public void setRefreshToken(String RefreshToken) { this.RefreshToken.set(RefreshToken); }

    @ORMField(FieldName = "tipo_oauth", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TEmailProvedor> TipoOauth;
    public TEmailProvedor getTipoOauth() { return TipoOauth.get();}
    public void setTipoOauth(TEmailProvedor TipoOauth) { this.TipoOauth.set(TipoOauth); }
    public Integer getTipoOauthInteger() { return (TipoOauth.get() == null) ? null : TipoOauth.get().ordinal(); }
    public void setTipoOauthInteger(Integer TipoOauth) { this.TipoOauth.set((TipoOauth == null) ? null : TEmailProvedor.values()[TipoOauth]);}

    /**
     * Gives every text field except Assinatura an empty string, so their getters return "" until
     * set; Porta, Assinatura, the tokens and TipoOauth start null.
     */
    public EMail()
    {
        Id = new TrackableField<Integer>(0);
        Nome = new TrackableField<String>("");
        Email = new TrackableField<String>("");
        Provedor = new TrackableField<String>("");
        Senha = new TrackableField<String>("");
        Prioridade = new TrackableField<TEMailPrioridade>(TEMailPrioridade.EmailPr_Normal);
        Formato = new TrackableField<TEmailFormato>(TEmailFormato.EmailFor_TEXTO);
        Assunto = new TrackableField<String>("");
        Repositorio = new TrackableField<String>("");
        ComAutenticacao = new TrackableField<Boolean>(false);
        TipoAutenticacao = new TrackableField<TEmailAutenticacao>(TEmailAutenticacao.EmailAut_Nenhuma);
        Usuario = new TrackableField<String>("");
        Porta = new TrackableField<Integer>(null);
        CopiaEmpresa = new TrackableField<Boolean>(false);
        // The user field starts with an empty Usuario object, not null, so getSysUsuario returns
        // an object on a new instance.
        SysUsuario = new TrackableField<Usuario>(new Usuario());
        Assinatura = new TrackableField<String>(null);
        AccessToken = new TrackableField<String>(null);
        RefreshToken = new TrackableField<String>(null);
        TipoOauth = new TrackableField<TEmailProvedor>(null);
    }

    /**
     * Builds a record from one JSON object and saves it, returning the saved instance; a record
     * without a usable "ID" is rejected before anything is created.
     */
    public static EMail salvarRegistroServidor(TJSONObject registro) throws Exception
    {
        // An ID given as a non-numeric string makes getInteger throw NumberFormatException here,
        // before the null check.
        Integer email_id = EMail.getInteger(registro, "ID");
        if (email_id == null)
            throw new IllegalArgumentException("Registro de e-mail sem ID.");

        EMail email = new EMail();
        // LOADING must be set before setSysUsuarioInteger runs, because that setter only swallows
        // a missing user in this state; an unknown FK_SYS_USUARIO then leaves the user null
        // instead of aborting the import.
        email.setState(BaseCadastro.BaseCadastroState.LOADING);
        try
        {
            email.setId(email_id);
            email.setNome(EMail.getString(registro, "NOME"));
            email.setEmail(EMail.getString(registro, "EMAIL"));
            email.setProvedor(EMail.getString(registro, "PROVEDOR"));
            email.setSenha(EMail.getString(registro, "SENHA"));
            email.setPrioridadeInteger(EMail.getInteger(registro, "PRIORIDADE"));
            email.setFormatoInteger(EMail.getInteger(registro, "FORMATO"));
            email.setAssunto(EMail.getString(registro, "ASSUNTO"));
            email.setRepositorio(EMail.getString(registro, "REPOSITORIO"));
            email.setComAutenticacao(EMail.getBoolean(registro, "COM_AUTENTICACAO"));
            email.setTipoAutenticacaoInteger(EMail.getInteger(registro, "TIPO_AUTENTICACAO"));
            email.setUsuario(EMail.getString(registro, "USUARIO"));
            email.setPorta(EMail.getInteger(registro, "PORTA"));
            email.setCopiaEmpresa(EMail.getBoolean(registro, "COPIA_EMPRESA"));
            email.setSysUsuarioInteger(EMail.getInteger(registro, "FK_SYS_USUARIO"));
            email.setAssinatura(EMail.getString(registro, "ASSINATURA"));
            email.setAccessToken(EMail.getString(registro, "ACCESS_TOKEN"));
            email.setRefreshToken(EMail.getString(registro, "REFRESH_TOKEN"));
            email.setTipoOauthInteger(EMail.getInteger(registro, "TIPO_OAUTH"));
        }
        finally
        {
            // Runs even if a setter throws (for example an out-of-range enum ordinal), so the
            // object leaves the loading state; the exception still propagates and nothing is
            // saved.
            email.setState(BaseCadastro.BaseCadastroState.BROWSING);
        }

        BaseDados baseDados = BaseDados.getInstance();
        // The replication flag is read before saving so that whatever Save does to it, the earlier
        // value is put back afterwards, even when Save throws.
        Boolean replicacaoAntiga = baseDados.getReplicacao();
        try
        {
            email.Save(false, false);
        }
        finally
        {
            baseDados.setReplicacao(replicacaoAntiga);
        }

        return email;
    }

    /**
     * Returns null for a missing column or JSON null, the plain text for a JSON string, and the
     * toString form of any other value, so a number arrives as its printed text.
     */
    private static String getString(TJSONObject registro, String coluna)
    {
        TJSONValue value = EMail.getValue(registro, coluna);

        if ((value != null) && (value.getJsonValueType() != JSONValueType.JSONNull))
        {
            if (value.getJsonValueType() == JSONValueType.JSONString)
                return ((TJSONString)value).getValue();
            else
                return value.toString();
        }

        return null;
    }
    /**
     * Numbers are converted through intValue; strings and other values are trimmed and parsed, so
     * " 12 " gives 12, a blank string gives null, and "abc" throws NumberFormatException.
     */
    private static Integer getInteger(TJSONObject registro, String coluna)
    {
        TJSONValue value = EMail.getValue(registro, coluna);

        if ((value != null) && (value.getJsonValueType() != JSONValueType.JSONNull))
        {
            if (value.getJsonValueType() == JSONValueType.JSONNumber)
                return ((TJSONNumber)value).getValue().intValue();
            else
            {
                String txt_valor;
               
                if (value.getJsonValueType() == JSONValueType.JSONString)
                    txt_valor = ((TJSONString)value).getValue();
                else
                    txt_valor = value.toString();
                
                // Blank text is treated like a missing column rather than passed to
                // Integer.valueOf, which would throw on an empty string.
                if ((txt_valor != null) && !txt_valor.trim().isEmpty())
                    return Integer.valueOf(txt_valor.trim());
            }
        }

        return null;
    }
    /**
     * Never returns null: a missing column, JSON null or unrecognised text all yield false, so
     * absent flags default to false when stored.
     */
    private static boolean getBoolean(TJSONObject registro, String coluna)
    {
        TJSONValue value = EMail.getValue(registro, coluna);

        if ((value != null) && (value.getJsonValueType() != JSONValueType.JSONNull))
        {
            if (value.getJsonValueType() == JSONValueType.JSONTrue)
                return true;
            else if (value.getJsonValueType() == JSONValueType.JSONFalse)
                return false;
            else
            {
                String txt_valor;

                if (value.getJsonValueType() == JSONValueType.JSONString)
                    txt_valor = ((TJSONString)value).getValue();
                else
                    txt_valor = value.toString();

                // Accepts "S" or "TRUE" in any letter case and exactly "1" as true; "N", "0",
                // "false" and anything else give false.
                return ("S".equalsIgnoreCase(txt_valor) ||
                        "TRUE".equalsIgnoreCase(txt_valor) ||
                        "1".equals(txt_valor));
            }
        }

        return false;
    }
    /**
     * Shared lookup for the three converters: a null object or an absent column both return null,
     * which each caller then maps to its own default.
     */
    private static TJSONValue getValue(TJSONObject registro, String coluna)
    {
        if (registro == null)
            return null;

        TJSONPair pair = registro.get(coluna);
        if (pair == null)
            return null;

        return pair.value;
    }

    /**
     * Shows the account by its name, so a new instance prints as an empty string and a null name
     * prints as null.
     */
    @Override
    public String toString()
    {
        return getNome();
    }
}
