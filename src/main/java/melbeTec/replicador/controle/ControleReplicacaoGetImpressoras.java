package melbeTec.replicador.controle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import br.com.syrotix.genericmodel.R;

import melbeTec.geral.ImpressaoLocalCache;
import melbeTec.model.geral.Parametros;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extensão da classe @ControleReplicacao para adicionar a funcionalidade de
 * obter impressoras
 * */
public class ControleReplicacaoGetImpressoras extends ControleReplicacao {

    private ArrayList<String> Impressoras;
    private boolean UsarCache;
    private boolean ForcarAtualizacaoCache;

    public ControleReplicacaoGetImpressoras()
    {
        super.setMensagem(R.string.imprimindo);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_IMPRESSORAS);
    }

    public ArrayList<String> getImpressoras() {
        return Impressoras;
    }

    public void setImpressoras(ArrayList<String> impressoras) {
        Impressoras = impressoras;
    }


    /**
     * Caso ativado, será utilizado o cache de impressoras. Atualiza o cache com as informações obtidas da replicação
     *
     * */
    public boolean isUsarCache() {
        return UsarCache;
    }

    /**
     * Caso ativado, será utilizado o cache de impressoras. Atualiza o cache com as informações obtidas da replicação
     *
     * */
    public void setUsarCache(boolean usarCache) {
        UsarCache = usarCache;
    }

    /**
     * Caso ativado, o cache de impressões (ImpressaoLocalCache) será ignorado e atualizado somente se a replicação der certo
     *
     * */
    public boolean isForcarAtualizacaoCache() {
        return ForcarAtualizacaoCache;
    }

    /**
     * Caso ativado, o cache de impressões (ImpressaoLocalCache) será ignorado e atualizado somente se a replicação der certo
     *
     * */
    public void setForcarAtualizacaoCache(boolean forcarAtualizacaoCache) {
        ForcarAtualizacaoCache = forcarAtualizacaoCache;
    }

    @Override
    public void execute(Activity activity) {
        execute(activity, true);
    }

    /**
     * With caching on, a valid cache entry answers without any replication unless
     * ForcarAtualizacaoCache is set. Otherwise replication runs behind a wrapper listener that
     * falls back to the cache on failure.
     */
    @Override
    public void execute(final Activity activity,boolean mostrarerro) {

        if(!isUsarCache()){
            super.execute(activity,mostrarerro);
            return;
        }

        final String chaveCache = getChaveCache();

        // The lookup happens once, before replication. Its result also decides below whether
        // errors are shown.
        final ImpressaoLocalCache.Registro registro = ImpressaoLocalCache.getRegistroValido(chaveCache);
        if(!isForcarAtualizacaoCache() && registro != null){
            Impressoras = registro.getImpressoras();
            notificarSucessoCache();
            return;
        }

        // The caller's listener is captured so the wrapper can put it back afterwards. Otherwise
        // later runs on this instance would keep reusing the wrapper.
        final ReplicadorSincronoRunnable.ReplicacaoFinalizada listenerOriginal = getOnFinalizada();

        /**
         * Sobrescreve o listener, para caso a replicação não aconteça, seja possível verificar no cache se tem impressora disponível
         * */
        super.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended()
        {
            @Override
            public void OnSucesso()
            {
                // The original listener is restored first, so state is back to normal even if the
                // callback that follows throws.
                superSetOnFinalizada(listenerOriginal);

                //Persiste as informações atualizadas
                atualizarCache(chaveCache);

                //Notifica replicação bem sucedida
                if(listenerOriginal != null)
                {
                    listenerOriginal.OnSucesso();
                }
            }

            @Override
            public void OnErro(String mensagem)
            {
                superSetOnFinalizada(listenerOriginal);

                //Em caso de erro, usa o cache válido se houver
                if(usarCacheValidoSeDisponivel(chaveCache))
                {
                    if(listenerOriginal != null)
                    {
                        listenerOriginal.OnSucesso();
                    }
                } else if (listenerOriginal  !=null )
                {
                    listenerOriginal.OnErro(mensagem);
                }
            }

            @Override
            public void OnErroConexao()
            {
                superSetOnFinalizada(listenerOriginal);

                if(usarCacheValidoSeDisponivel(chaveCache))
                {
                    if(listenerOriginal != null)
                    {
                        listenerOriginal.OnSucesso();
                    }
                } else
                {
                    //Repassa o erro de conexão ao listener original
                    if(listenerOriginal instanceof ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended)
                    {
                        ((ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended) listenerOriginal).OnErroConexao();
                    } else if(listenerOriginal != null)
                    {
                        // Listeners that cannot receive OnErroConexao get OnErro with an empty
                        // message.
                        listenerOriginal.OnErro("");
                    }
                }
            }


            /**
             * Restaura o listener na instância externa
             * */
            private void superSetOnFinalizada(ReplicadorSincronoRunnable.ReplicacaoFinalizada listener){
                ControleReplicacaoGetImpressoras.this.setOnFinalizada(listener);
            }
        });



        // Exibe erros ao usuário somente se não houver cache válido
        super.execute(activity,mostrarerro && registro == null);
    }

    /**
     * Notifica o sucesso asincronamente, dessa forma, o processamento que "executa" a replicação não tentará
     * bloquear a Thread em que a replicação é iniciada
     *
     * Utilizar para qualquer replicação que neste caso não precisa ser executada
     * */
    private void notificarSucessoCache()
    {
        final ReplicadorSincronoRunnable.ReplicacaoFinalizada listener = getOnFinalizada();
        if(listener == null)
            return;
        // Success is posted to the main looper instead of being called inline, so the caller's
        // execute returns before the callback runs.
        final Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnSucesso();
            }
        });
    }

    private void atualizarCache(String chave){
        // A null or empty list never overwrites the cache, so a good earlier entry survives an
        // empty reply.
        if(Impressoras == null || Impressoras.isEmpty())
            return;
        ImpressaoLocalCache.atualizar(chave, Collections.singletonList(getServidorLocal()), Impressoras, null);
    }

    private boolean usarCacheValidoSeDisponivel(String chave){
        ImpressaoLocalCache.Registro registro = ImpressaoLocalCache.getRegistroValido(chave);
        if(registro == null)
            return false;
        Impressoras = registro.getImpressoras();
        return true;
    }

    /**
     * Chave usada no cache de impressora @ImpressaoLocalCache
     * */
    private String getChaveCache()
    {
        return "REPLICACAO_LOCAL:"+getEnderecoServidorLocal();
    }

    private ImpressaoLocalCache.Servidor getServidorLocal()
    {
        return new ImpressaoLocalCache.Servidor("Servidor local", getEnderecoServidorLocal());
    }

    private String getEnderecoServidorLocal()
    {
        String ip = Parametros.getInstace().getServidor_iplocal();
        Integer porta = Parametros.getInstace().getServidor_portalocal();

        // A missing ip or port becomes an empty part instead of the text "null". With neither set
        // the key is "REPLICACAO_LOCAL::".
        ip = (ip == null) ? "" : ip.trim();
        String portaStr = (porta != null) ? porta.toString() : "";

        return ip + ":" + portaStr;
    }

}
