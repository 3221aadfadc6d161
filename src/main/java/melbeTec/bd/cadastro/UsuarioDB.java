package melbeTec.bd.cadastro;

import android.content.Context;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Usuario;

/**
 * Finds the users that may log in, by login or by access code.
 */
public class UsuarioDB {

    /**
     * The user whose login (stored upper case) equals pLogin, or null.
     */
    public Usuario getUsuario(Context context, String pLogin) throws Exception {
        // Only the column is upper-cased, so pLogin must already be upper case to match.
        return getUsuarioPor(context, "upper(login) = ?", pLogin);
    }

    /**
     * The user whose access code equals pCodigo (upper case), or null.
     */
    public Usuario getUsuarioByCodigoAcesso(Context context, String pCodigo) throws Exception {
        // Only the column is upper-cased, so pCodigo must already be upper case to match.
        return getUsuarioPor(context, "upper(codigo_validacao) = ?", pCodigo);
    }

    private Usuario getUsuarioPor(Context context, String pCondicao, String pValor) throws Exception {
        // Called for its effect only; the returned instance is not used.
        BaseDados.getInstance(context, MobileApp.getInstance().getBaseDadosConstante());

        Usuario usuario = new Usuario();
        // pCondicao is pasted into the SQL text, so it must be one of the fixed conditions above;
        // the value itself is bound as a parameter.
        if (!usuario.LoadDB("select * from sys_usuario where " + pCondicao + " limit 1", new String[]{pValor})) {
            return null;
        }
        return usuario;
    }
}
