package futura.android.replicador.br.controle;

/**
 * Conexao do replicador com o servidor DataSnap da empresa: endereco local e remoto, credenciais
 * e preferencia de servidor. Montado por Parametros.getParametrosConfigReplicacao().
 */
public class ReplicadorConfig {

    /** Enviado como ordinal no status ("Servidor"): manter a ordem. */
    public enum ServidorTipo { LOCAL, REMOTO }

    /** Gravado como ordinal em parametros.servidor_preferencial: manter a ordem. */
    public enum ServidorPreferencial { LOCAL_REMOTO, REMOTO_LOCAL, SOMENTE_LOCAL, SOMENTE_REMOTO }

    public enum ReplicadorTipoImpressao { MINIIMPRESSORA, LASER, BLUETOOTH }

    public enum ReplicadorTipoPapel {
        /**
         * toString returns the label, so lists and Spinners show it directly.
         */
        BOBINA_80MM("Bobina 80mm"),
        BOBINA_58MM("Bobina 58mm"),
        A4("A4");

        private final String mDescricao;

        ReplicadorTipoPapel(String descricao) {
            mDescricao = descricao;
        }

        @Override
        public String toString() {
            return mDescricao;
        }
    }

    public String IPLocal = "";
    public int PortaLocal = 0;
    public String IPRemoto = "";
    public int PortaRemota = 0;
    public boolean AutenticacaoLocal = false;
    public String Usuario = "";
    public String Senha = "";
    public int ClienteID = 0;
    /**
     * LOCAL_REMOTO is ordinal 0, so a stored 0 and a new config agree.
     */
    public ServidorPreferencial Preferencial = ServidorPreferencial.LOCAL_REMOTO;
}
