/*
 * Holds the app-wide login state and answers module permission checks against the local database.
 * One shared instance keeps the current user, whether user control is on, and an optional
 * listener. Each login method looks the user up, checks the password or access code, then calls
 * permicao; on success it stores the user and notifies the listener. AtualizarControleAcesso and
 * setControleUsuarioObrigatorio turn control on or off. Turning it off installs the default user
 * from Parametros, and turning it on clears the current user so someone must log in.
 */
package melbeTec.controleacesso;

import android.database.Cursor;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Criptografia;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.UsuarioDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Usuario;

public class ControleAcesso {

    /**
     * SEM_FUNCIONARIO is returned only by the password login.
     */
    public enum LoginRetorno {
        OK,
        LOGIN_INVALIDO,
        SEM_PERMICAO,
        SEM_FUNCIONARIO
    }

    /**
     * Called after each successful login, and whenever control is off and the default user is put
     * in place.
     */
    public interface OnLoginListener {
        void Onlogin(Usuario usuario);
    }

    /**
     * Created eagerly, with a protected constructor, so getInstance always returns this same
     * object.
     */
    private static ControleAcesso instance = new ControleAcesso();
    /**
     * Null means no one is logged in; while control is off it holds the default user.
     */
    private Usuario user_current = null;
    /**
     * While this is false, permicao grants every module.
     */
    private boolean controla_user = false;
    /**
     * When true, control stays on whatever the parameter says.
     */
    private boolean controleUsuarioObrigatorio = false;
    private OnLoginListener OnLogin = null;

    protected ControleAcesso() {
    }

    public static ControleAcesso getInstance() {
        return instance;
    }

    /**
     * With control on and no one logged in, the user is null; the exception this raises is caught
     * and the result is false.
     */
    public boolean permicao(ModuloAcesso modulo){
        return permicao(user_current, modulo);
    }

    /**
     * The checks run in order, and each of control off, inactive user, administrator and null
     * module returns before any query. An inactive administrator is therefore denied.
     */
    public boolean permicao(Usuario user, ModuloAcesso modulo) {
        try {
            //ACESS CONTROLADO PELO PARAMETRO 'controla_user': SE NÃO CONTROLA RETORNA SEMPRE ACESSO OK.
            if(!this.controla_user){
                return true;
            }

            if (user.getStatus() == Usuario.UsuarioStatus.INATIVO){ //CASO USUARIO INATIVO, SEMPRE SEM ACESSO AOS MODULOS.
                return false;
            }

            if (user.getTipo() == Usuario.UsuarioTipo.ADMINISTRADOR) //CASO USUARIO TIPO ADMINISTRADOR SEMPRE LIBERA ACESSO AOS MODULOS.
            {
                return true;
            }

            if (modulo == null) {
                return true;
            }

            String sql = "Select n.permissao from sys_usuario_modulo n inner join sys_modulo m on ( (m._id = n.fk_modulo) and (upper(m.modulo) = ?) ) where n.fk_usuario = ?";

            Cursor cursor = BaseDados.getInstance().select(sql, new String[]{modulo.getModulo().toUpperCase(), user.getId().toString()});
            try {
                if ((cursor != null) && (cursor.moveToFirst())) {

                    // The stored permissao integer is used as an ordinal of ModuloAcessoPermicao,
                    // and only SIM grants access. An out-of-range value throws and is caught as a
                    // denial, and a missing row also denies.
                    switch (ModuloAcesso.ModuloAcessoPermicao.values()[cursor.getInt(cursor.getColumnIndex("permissao"))]) {
                        case SIM:
                            return true;
                        default:
                            return false;
                    }

                }else{
                    return false;
                }
            } finally {
                if (cursor != null) cursor.close();
            }

        } catch (Exception ex) {
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Logs a user in by login name alone, with no password check; module permission is still
     * enforced. Login names are upper-cased before the lookup.
     */
    public LoginRetorno loginSemValidacao(String login, ModuloAcesso modulo) {
        try {
            UsuarioDB db = new UsuarioDB();
            Usuario user_login = db.getUsuario(ApplicationContext.get(), login.toUpperCase());

            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }


            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            if (!permicao(user_login, modulo)) {
                return LoginRetorno.SEM_PERMICAO;
            }


            this.user_current = user_login;
            if (this.OnLogin != null) this.OnLogin.Onlogin(this.user_current);

            return LoginRetorno.OK;

        } catch (Exception ex) {
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
            return LoginRetorno.LOGIN_INVALIDO;
        }

    }

    public LoginRetorno login(String login, String senha, ModuloAcesso modulo) {
        try {
            UsuarioDB db = new UsuarioDB();
            Usuario user_login = db.getUsuario(ApplicationContext.get(), login.toUpperCase());

            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            //Valida senha pelo tipo de criptografia.
            if ((user_login.getNew_tipo_senha()==null || user_login.getNew_tipo_senha()== Criptografia.TipoCriptografiaLogin.OLD) ? !user_login.getSenha().equals(FuncoesUteis.Criptografar(senha.toUpperCase().trim())) : !user_login.getNew_senha().equals(Criptografia.criptografarSenha(senha,user_login.getNew_salt()))) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            if (!permicao(user_login, modulo)) {
                return LoginRetorno.SEM_PERMICAO;
            }

            // On the sales system identified by this constant, a user must be linked to an
            // employee (fk_funcionario not 0) to log in.
            if(MobileApp.getInstance().getSistemaID() == MobileApp.FUTURA_VENDAS_EXTERNAS_ID && user_login.getFk_funcionario()==0){
                return LoginRetorno.SEM_FUNCIONARIO;
            }

            this.user_current = user_login;

            if (this.OnLogin != null)
                this.OnLogin.Onlogin(this.user_current);

            return LoginRetorno.OK;

        } catch (Exception ex) {
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
            return LoginRetorno.LOGIN_INVALIDO;
        }
    }

    public LoginRetorno login(String codigo, ModuloAcesso modulo) {

        try {
            UsuarioDB db = new UsuarioDB();


            // The user is found by the upper-cased code, but the checks below use the code exactly
            // as typed.
            Usuario user_login = db.getUsuarioByCodigoAcesso(ApplicationContext.get(), codigo.toUpperCase());

            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            // A user without a new validation code must match the stored plain code exactly,
            // including case. Otherwise the typed code is hashed with a fixed salt and compared
            // with the stored hash.
            if(user_login.getNew_codigo_validacao().isEmpty()){
                if (!user_login.getCodigo_validacao().equals(codigo)) {
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            }else {
                if (!user_login.getNew_codigo_validacao().equals(Criptografia.criptografarSenha(codigo,"912ea020e"))) { //Código criptografado com salt fixo.
                    return LoginRetorno.LOGIN_INVALIDO;
                }
            }

            if (user_login == null) {
                return LoginRetorno.LOGIN_INVALIDO;
            }

            if (!permicao(user_login, modulo)) {
                return LoginRetorno.SEM_PERMICAO;
            }

            this.user_current = user_login;

            if (this.OnLogin != null)
                this.OnLogin.Onlogin(this.user_current);

            return LoginRetorno.OK;

        } catch (Exception ex) {
            Log.e("[ControleAcesso]", ex.getMessage(), ex);
            return LoginRetorno.LOGIN_INVALIDO;
        }
    }




    /**
     * Only clears the current user: the listener is not notified and the control settings stay as
     * they are.
     */
    public boolean logout() {
        this.user_current = null;
        return true;
    }

    public void AtualizarControleAcesso() {
        // Control is on if it is forced or if the Controla_usuario parameter is TRUE; a null
        // parameter counts as off.
        boolean controla = controleUsuarioObrigatorio || Boolean.TRUE.equals(Parametros.getInstace().getControla_usuario());

        if (this.controla_user != controla) {

            this.controla_user = controla;

            if (!controla) {
                this.user_current = Parametros.getInstace().getUsuarioPadrao();
                if (this.OnLogin != null) this.OnLogin.Onlogin(this.user_current);
            } else {
                this.user_current = null;
            }
        }

        // Even when the setting did not change, this keeps the default user in place while control
        // is off, for example after logout. Users are compared by reference, so a new default-user
        // object in Parametros replaces the current one.
        if (!this.controla_user && this.user_current != Parametros.getInstace().getUsuarioPadrao()) {

            this.user_current = Parametros.getInstace().getUsuarioPadrao();
            if (this.OnLogin != null) this.OnLogin.Onlogin(this.user_current);

        }
    }

    /**
     * Forcing control on clears the current user at once, without reading the parameter or
     * notifying the listener. Releasing it recomputes control from the parameter, which may turn
     * control off and install the default user.
     */
    public void setControleUsuarioObrigatorio(boolean controleUsuarioObrigatorio) {
        this.controleUsuarioObrigatorio = controleUsuarioObrigatorio;
        if (controleUsuarioObrigatorio) {
            this.controla_user = true;
            this.user_current = null;
        } else {
            AtualizarControleAcesso();
        }
    }

    public boolean isControleUsuarioObrigatorio() {
        return controleUsuarioObrigatorio;
    }

    public Usuario getUser_current() {
        return user_current;
    }

    public boolean isControla_user() {
        return controla_user;
    }

    public void setOnLogin(OnLoginListener onLogin) {
        this.OnLogin = onLogin;
    }

}
