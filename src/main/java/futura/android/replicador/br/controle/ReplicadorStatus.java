package futura.android.replicador.br.controle;

/**
 * Uma linha de status de uma replicacao, montada pelo Handler a partir da Message do
 * ReplicadorSincronoRunnable.
 */
public class ReplicadorStatus {

    /** Enviado como ordinal ("Status"): o runnable e o Handler dependem desta ordem. */
    public enum ReplicadorStatusTipos { INICIANDO, CONECTANDO, CONECTADO, PROCESSANDO, DESCONECTADO, ERRO, FINALIZANDO }

    public int ChaveID;
    /**
     * Status and Servidor both start at ordinal 0, INICIANDO and LOCAL, until the Handler fills
     * them.
     */
    public ReplicadorStatusTipos Status = ReplicadorStatusTipos.INICIANDO;
    public String Mensagem;
    public ReplicadorConfig.ServidorTipo Servidor = ReplicadorConfig.ServidorTipo.LOCAL;
    public boolean ErroConexao;
}
