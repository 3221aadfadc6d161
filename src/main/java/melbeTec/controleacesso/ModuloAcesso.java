package melbeTec.controleacesso;

/**
 * A module whose access ControleAcesso checks: its name is matched (upper case) against
 * sys_modulo.modulo, and the user's row in sys_usuario_modulo holds the permission.
 */
public class ModuloAcesso {

    /**
     * Stored in sys_usuario_modulo.permissao as the ordinal; only SIM grants access.
     */
    public enum ModuloAcessoPermicao {
        /**
         * Reordering these constants changes the meaning of the stored permissao values.
         */
        SIM,
        NAO
    }

    private final String mModulo;

    /**
     * The name is kept as given. ControleAcesso upper-cases it before querying, so its case does
     * not matter.
     */
    public ModuloAcesso(String pModulo) {
        mModulo = pModulo;
    }

    public String getModulo() {
        return mModulo;
    }
}
