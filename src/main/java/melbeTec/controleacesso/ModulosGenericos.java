package melbeTec.controleacesso;

/**
 * The modules the app checks permissions for; each name must match a row of sys_modulo.
 */
public class ModulosGenericos {

    /**
     * The names are upper case, which matches the upper(m.modulo) comparison in
     * ControleAcesso.permicao.
     */
    public static final ModuloAcesso SysModulo_AbrirFecharCaixa = new ModuloAcesso("ABRIR_FECHAR_CAIXA");
    public static final ModuloAcesso SysModulo_FecharCaixaOutroUsuario = new ModuloAcesso("FECHAR_CAIXA_OUTRO_USUARIO");
    public static final ModuloAcesso SysModulo_PDV = new ModuloAcesso("PDV");
    public static final ModuloAcesso SysModulo_Server = new ModuloAcesso("SERVER");
}
