/*
 * Each start adds the controller to a static set of running controllers shared by all instances,
 * and the worker's run removes it just before its last message. run takes the connection settings
 * from the controller or the stored parameters and asks getServidores which servers to try. It
 * calls executar through a proxy for each server until one completes, and only an IOException
 * moves it on to the next. executar dispatches on the controller's type, reads inputs from the
 * controller and writes results back into it. For some types it also reads or writes the local
 * database through BaseDados.
 */
package melbeTec.replicador.core;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONString;
import com.embarcadero.javaandroid.TJSONValue;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.InfoUtility;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacao;
import melbeTec.replicador.controle.ControleReplicacaoCargaInicial;
import melbeTec.replicador.controle.ControleReplicacaoConsultaEstoque;
import melbeTec.replicador.controle.ControleReplicacaoConsultarPix;
import melbeTec.replicador.controle.ControleReplicacaoCriarPix;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistros;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.controle.ControleReplicacaoGetSerieValida;
import melbeTec.replicador.controle.ControleReplicacaoGetXmlNotaFiscal;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaMovimento;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoPedido;
import melbeTec.replicador.controle.ControleReplicacaoNotificaDiferencaCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.controle.ControleReplicacaoSetCertificadoArquivo;
import melbeTec.replicador.controle.ControleReplicacaogetMenorNroTerminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs one replication on a worker thread: connects to the company's server (local and/or remote,
 * as the preferred-server setting says), runs the operation the controller's getTipo() names and
 * reports its progress to the Handler as status Messages (ChaveID, Status, Mensagem, Servidor,
 * ErroConexao), always starting with INICIANDO and ending with exactly one FINALIZANDO.
 */
public class ReplicadorSincronoRunnable implements Runnable {

    private static final String TAG = "[ReplicadorSincrono]";

    /**
     * executar has a case for every value except INATIVA, which run ends right after INICIANDO. A
     * value added here without a case reaches executar's default and is reported as an ERRO. The
     * names also appear in the worker thread's name.
     */
    public enum OperacaoTipo {
        INATIVA,
        ENVIO_REGISTRO,
        GET_REGISTROS,
        GET_REGISTROS_SQL,
        CONSULTA_ESTOQUE,
        GET_IMPRESSORAS,
        IMPRESSAO_CAIXA_MOVIMENTO,
        IMPRESSAO_CAIXA_FECHAMENTO,
        NOTIFICA_DIFERENCA_CAIXA_FECHAMENTO,
        SET_CERTIFICADO_ARQUIVO,
        GET_MENOR_NRO_TERMINAL,
        GET_SERIE_VALIDA,
        CRIAR_PIX,
        CONSULTAR_PIX,
        GET_XML_NOTA_FISCAL,
        RECEBER_PEDIDO,
        CARGA_INICIAL,
        IMPRESSAO_PEDIDO
    }

    public interface ReplicacaoFinalizada {
        void OnSucesso();

        void OnErro(String pErro);
    }

    public interface ReplicacaoFinalizadaExtended extends ReplicacaoFinalizada {
        void OnErroConexao();
    }

    /** Controllers whose run has not finished: the same controller is not started twice at once. */
    private static final Set<ControleReplicacao> sEmExecucao = Collections.synchronizedSet(new HashSet<ControleReplicacao>());

    /**
     * Set by setParametros and read by every step of the run. It is also the key in the running
     * set, so the same controller object cannot be started again until its run ends.
     */
    private ControleReplicacao mControle;
    /**
     * Receives every status message; set for each start, before the thread exists.
     */
    private Handler mHandler;
    /**
     * Counts the messages of the current start. It is reset to 0 in StartOnNewThead and
     * pre-incremented in enviarStatus. A run that succeeds on its first server therefore sends
     * ChaveID 1 INICIANDO, 2 CONECTANDO, 3 FINALIZANDO.
     */
    private int mChaveID;

    public static ReplicadorSincronoRunnable getNewInstance() {
        return new ReplicadorSincronoRunnable();
    }

    /**
     * Must come before StartOnNewThead, which uses the controller as the running-set key and in
     * the thread name.
     */
    public void setParametros(ControleReplicacao pControle) {
        mControle = pControle;
    }

    /** Starts the run; refused with the replicador_ocupado text while this controller is still running. */
    public void StartOnNewThead(Handler pHandler) throws Exception {
        // A false add means this controller is already running; the exception is thrown before
        // mHandler and mChaveID change, so a run in progress keeps its handler and count.
        if (!sEmExecucao.add(mControle))
            throw new Exception(ApplicationContext.get().getString(R.string.replicador_ocupado));
        // Written on the caller's thread before start(), which makes these writes visible to the
        // worker thread.
        mHandler = pHandler;
        mChaveID = 0;
        // The thread is named after the operation, e.g. Replicador-GET_REGISTROS.
        Thread thread = new Thread(this, "Replicador-" + mControle.getTipo());
        thread.start();
    }

    @Override
    public void run() {
        // Starts as LOCAL, so messages sent before any server is tried report LOCAL. That includes
        // an ERRO raised while reading the config.
        ReplicadorConfig.ServidorTipo servidorAtual = ReplicadorConfig.ServidorTipo.LOCAL;
        try {
            enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.INICIANDO, mensagemControle(), servidorAtual, false);

            // The return still runs the finally block, so INATIVA gives INICIANDO then FINALIZANDO
            // and frees the controller without connecting.
            if (mControle.getTipo() == OperacaoTipo.INATIVA)
                return;

            // A config set on the controller wins over the stored replication parameters.
            ReplicadorConfig config = mControle.getConfig() != null ? mControle.getConfig() : Parametros.getParametrosConfigReplicacao();
            List<ReplicadorConfig.ServidorTipo> servidores = getServidores(config);
            // No server has both a non-blank host and a positive port: one ERRO flagged as a
            // connection error is sent, then FINALIZANDO.
            if (servidores.isEmpty()) {
                enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.ERRO, ApplicationContext.get().getString(R.string.servidor_nao_configurado), servidorAtual, true);
                return;
            }

            // Keeps the last connection failure for the text of the final ERRO.
            IOException erroConexao = null;
            for (ReplicadorConfig.ServidorTipo servidor : servidores) {
                servidorAtual = servidor;
                // One CONECTANDO per server tried, carrying the controller's message.
                enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.CONECTANDO, mensagemControle(), servidor, false);
                try {
                    // Only IOException tries the next server; any other exception from connecting
                    // or from the operation leaves the loop for the outer catch. The return skips
                    // the all-servers-failed ERRO below.
                    executar(new DSProxy.TfOtr_ServerMethodsUnit(getConexao(config, servidor)));
                    return;
                } catch (IOException e) {
                    Log.w(TAG, "Servidor " + servidor + " inacessível", e);
                    erroConexao = e;
                    // Each failed server gets a DESCONECTADO flagged as a connection error before
                    // the next one is tried.
                    enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO, getMensagem(e), servidor, true);
                }
            }
            // Reached only when every server raised IOException. erroConexao is set by then,
            // because the list is not empty and each pass either returned or stored its failure.
            enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.ERRO,
                    ApplicationContext.get().getString(R.string.erro_conexao_servidor) + ": " + getMensagem(erroConexao),
                    servidorAtual, true);
        } catch (Exception e) {
            // Any exception other than a connection failure ends here, e.g. one raised by the
            // operation or a local write. It is reported with ErroConexao false and names the
            // server being tried at the time.
            Log.e(TAG, "Replicação " + mControle.getTipo(), e);
            enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.ERRO, getMensagem(e), servidorAtual, false);
        } finally {
            // Removed before FINALIZANDO is sent, so a handler that restarts the same controller
            // on that message is not refused as busy.
            sEmExecucao.remove(mControle);
            enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO, mensagemControle(), servidorAtual, false);
        }
    }

    /** The servers to try, in order, from the preferred-server setting; one without address is skipped. */
    private static List<ReplicadorConfig.ServidorTipo> getServidores(ReplicadorConfig pConfig) {
        ArrayList<ReplicadorConfig.ServidorTipo> ordem = new ArrayList<>();
        // A null preference is treated as LOCAL_REMOTO, through the default branch below.
        ReplicadorConfig.ServidorPreferencial preferencial = pConfig.Preferencial == null
                ? ReplicadorConfig.ServidorPreferencial.LOCAL_REMOTO : pConfig.Preferencial;
        switch (preferencial) {
            case SOMENTE_LOCAL:
                ordem.add(ReplicadorConfig.ServidorTipo.LOCAL);
                break;
            case SOMENTE_REMOTO:
                ordem.add(ReplicadorConfig.ServidorTipo.REMOTO);
                break;
            case REMOTO_LOCAL:
                ordem.add(ReplicadorConfig.ServidorTipo.REMOTO);
                ordem.add(ReplicadorConfig.ServidorTipo.LOCAL);
                break;
            // LOCAL_REMOTO and any other value: local first, then remote.
            default:
                ordem.add(ReplicadorConfig.ServidorTipo.LOCAL);
                ordem.add(ReplicadorConfig.ServidorTipo.REMOTO);
                break;
        }
        ArrayList<ReplicadorConfig.ServidorTipo> servidores = new ArrayList<>();
        // Filters the ordered list. For example, REMOTO_LOCAL with a blank IPRemoto and PortaLocal
        // 8080 yields only [LOCAL].
        for (ReplicadorConfig.ServidorTipo servidor : ordem) {
            String host = servidor == ReplicadorConfig.ServidorTipo.LOCAL ? pConfig.IPLocal : pConfig.IPRemoto;
            int porta = servidor == ReplicadorConfig.ServidorTipo.LOCAL ? pConfig.PortaLocal : pConfig.PortaRemota;
            // A null or blank host, or a port of 0 or less, drops that server.
            if (host != null && !host.trim().isEmpty() && porta > 0)
                servidores.add(servidor);
        }
        return servidores;
    }

    /** Same credentials rule as the local echo probe of PedidoImpressaoTipoDialog. */
    private static DSRESTConnection getConexao(ReplicadorConfig pConfig, ReplicadorConfig.ServidorTipo pServidor) {
        DSRESTConnection conexao = new DSRESTConnection();
        if (pServidor == ReplicadorConfig.ServidorTipo.LOCAL) {
            // Only servers kept by getServidores reach here, so the host trimmed here is neither
            // null nor blank.
            conexao.setHost(pConfig.IPLocal.trim());
            conexao.setPort(pConfig.PortaLocal);
        } else {
            conexao.setHost(pConfig.IPRemoto.trim());
            conexao.setPort(pConfig.PortaRemota);
        }
        // With AutenticacaoLocal, Usuario and Senha are sent as they are. Otherwise both get a
        // prefix: device id D, Usuario u, ClienteID 7 and Senha s give user D@u and password 7@s.
        if (pConfig.AutenticacaoLocal) {
            conexao.setUserName(pConfig.Usuario);
            conexao.setPassword(pConfig.Senha);
        } else {
            conexao.setUserName(new InfoUtility(ApplicationContext.get()).getDeviceID() + "@" + pConfig.Usuario);
            conexao.setPassword(pConfig.ClienteID + "@" + pConfig.Senha);
        }
        return conexao;
    }

    private void executar(DSProxy.TfOtr_ServerMethodsUnit pServidor) throws Exception {
        // Each case casts mControle to the class of its type, so a controller whose class does not
        // match getTipo fails with ClassCastException, which run reports as an ERRO. Results are
        // written into the controller only after the server call returns.
        switch (mControle.getTipo()) {
            case GET_REGISTROS: {
                ControleReplicacaoGetRegistros controle = (ControleReplicacaoGetRegistros) mControle;
                controle.setResult(pServidor.GetRegistros(controle.getSQL()));
                break;
            }
            case GET_REGISTROS_SQL: {
                ControleReplicacaoGetRegistrosSQL controle = (ControleReplicacaoGetRegistrosSQL) mControle;
                // The SQL texts travel as a JSON array of strings in list order; an empty list
                // sends an empty array.
                TJSONArray sqls = new TJSONArray();
                for (String sql : controle.getSQLs())
                    sqls.add(new TJSONString(sql));
                controle.setResult(pServidor.GetRegistrosSQL(sqls));
                break;
            }
            case CONSULTA_ESTOQUE: {
                ControleReplicacaoConsultaEstoque controle = (ControleReplicacaoConsultaEstoque) mControle;
                // A null empresa or produto is sent as 0; the server's value is cast to float
                // before it is stored.
                controle.setEstoque((float) pServidor.GetEstoque(inteiro(controle.getEmpresa()), inteiro(controle.getProduto())));
                break;
            }
            case GET_IMPRESSORAS: {
                TJSONArray nomes = pServidor.GetImpressoras();
                ArrayList<String> impressoras = new ArrayList<>();
                for (int i = 0; i < nomes.size(); i++) {
                    // A non-string entry is kept as its JSON text instead of being dropped, so the
                    // list holds one name per array element.
                    TJSONValue nome = nomes.get(i);
                    impressoras.add(nome instanceof TJSONString ? ((TJSONString) nome).getValue() : nome.toString());
                }
                ((ControleReplicacaoGetImpressoras) mControle).setImpressoras(impressoras);
                break;
            }
            case IMPRESSAO_CAIXA_MOVIMENTO: {
                ControleReplicacaoImpressaoCaixaMovimento controle = (ControleReplicacaoImpressaoCaixaMovimento) mControle;
                // The item is read from the local caixa_item table by _id. The parent caixa is
                // read only when the item exists and has FK_CAIXA; otherwise CAIXA is left out of
                // the payload.
                TJSONObject item = ReplicadorBaseCmd.CursorToJSonObject("caixa_item", "_id", String.valueOf(controle.getCaixaItemId()));
                TJSONObject caixa = null;
                if (item != null && item.getInt("FK_CAIXA") != null)
                    caixa = ReplicadorBaseCmd.CursorToJSonObject("caixa", "_id", String.valueOf(item.getInt("FK_CAIXA")));
                TJSONArray itens = new TJSONArray();
                // A missing item still sends the request, with ITENS empty.
                if (item != null)
                    itens.add(item);
                pServidor.ImprimirCaixaMovimento(controle.getCaixaItemId(), controle.getImpressora(), controle.getLayoutId(), dadosCaixa(caixa, itens));
                break;
            }
            case IMPRESSAO_CAIXA_FECHAMENTO: {
                ControleReplicacaoImpressaoCaixaFechamento controle = (ControleReplicacaoImpressaoCaixaFechamento) mControle;
                TJSONObject caixa = ReplicadorBaseCmd.CursorToJSonObject("caixa", "_id", String.valueOf(controle.getCaixaId()));
                // All items of the caixa, ordered by data_hora then _id; a missing caixa row only
                // drops the CAIXA key.
                TJSONArray itens = registros("select * from caixa_item where fk_caixa = ? order by data_hora, _id", controle.getCaixaId());
                pServidor.ImprimirCaixaFechamento(controle.getCaixaId(), controle.getImpressora(), controle.getLayoutId(), dadosCaixa(caixa, itens));
                break;
            }
            case IMPRESSAO_PEDIDO: {
                // The order and its items go with the choice made in PedidoImpressaoTipoDialog.
                ControleReplicacaoImpressaoPedido controle = (ControleReplicacaoImpressaoPedido) mControle;
                // Payload keys are PEDIDO, left out when the local row is missing, plus ITENS,
                // DOCUMENTO, REIMPRIMIR, TIPO_IMPRESSAO, PAPEL and NRO_VIAS. The printer goes as a
                // separate argument.
                TJSONObject dados = new TJSONObject();
                TJSONObject pedido = ReplicadorBaseCmd.CursorToJSonObject("pedido", "_id", String.valueOf(controle.getPedidoId()));
                if (pedido != null)
                    dados.addPairs("PEDIDO", pedido);
                // Items are ordered by sequencia then _id; the array is sent even when empty.
                TJSONArray itens = registros("select * from pedido_item where fk_pedido = ? order by sequencia, _id", controle.getPedidoId());
                dados.addPairs("ITENS", itens);
                dados.addPairs("DOCUMENTO", controle.getDocumento());
                dados.addPairs("REIMPRIMIR", controle.isReimprimir());
                // A null enum becomes an empty string, any other its constant name.
                dados.addPairs("TIPO_IMPRESSAO", controle.getTipoImpressao() == null ? "" : controle.getTipoImpressao().name());
                dados.addPairs("PAPEL", controle.getTipoPapel() == null ? "" : controle.getTipoPapel().name());
                dados.addPairs("NRO_VIAS", controle.getNroVias());
                pServidor.ImprimirPedido(controle.getPedidoId(), controle.getImpressora(), dados);
                break;
            }
            case NOTIFICA_DIFERENCA_CAIXA_FECHAMENTO:
                // The notification object goes to the server as the caller built it; nothing is
                // read back.
                pServidor.NotificaDiferencaCaixaFechamento(((ControleReplicacaoNotificaDiferencaCaixaFechamento) mControle).getDadosNotificacao());
                break;
            case SET_CERTIFICADO_ARQUIVO: {
                ControleReplicacaoSetCertificadoArquivo controle = (ControleReplicacaoSetCertificadoArquivo) mControle;
                // A null company is sent as 0; the other four values are passed as set on the
                // controller.
                pServidor.SetCertificadoArquivo(inteiro(controle.getEmpresa()), controle.getSenha(), controle.getCertificado(),
                        controle.getDataVencimento(), controle.getCertificadoMD5());
                break;
            }
            case GET_MENOR_NRO_TERMINAL: {
                ControleReplicacaogetMenorNroTerminal controle = (ControleReplicacaogetMenorNroTerminal) mControle;
                controle.setNroTerminal(pServidor.GetMenorNroTerminal(inteiro(controle.getEmpresa())));
                break;
            }
            case GET_SERIE_VALIDA: {
                ControleReplicacaoGetSerieValida controle = (ControleReplicacaoGetSerieValida) mControle;
                controle.setRegistros(pServidor.GetSerieValida(controle.getEmpresa(), controle.getTipoSerie(), controle.getSerie()));
                break;
            }
            case CRIAR_PIX: {
                ControleReplicacaoCriarPix controle = (ControleReplicacaoCriarPix) mControle;
                controle.setJSONOut(pServidor.CriarPix(controle.getJSONIn()));
                break;
            }
            case CONSULTAR_PIX: {
                ControleReplicacaoConsultarPix controle = (ControleReplicacaoConsultarPix) mControle;
                controle.setJSONOut(pServidor.ConsultarPix(controle.getIdPix()));
                break;
            }
            case GET_XML_NOTA_FISCAL: {
                ControleReplicacaoGetXmlNotaFiscal controle = (ControleReplicacaoGetXmlNotaFiscal) mControle;
                controle.setXml(pServidor.GetXmlNotaFiscal(controle.getPedidoId()));
                break;
            }
            case ENVIO_REGISTRO: {
                ControleReplicacaoEnvioRegistro controle = (ControleReplicacaoEnvioRegistro) mControle;
                pServidor.ReceberRegistros(controle.getDadosEnvio());
                // Local confirmation runs only after ReceberRegistros returns without exception,
                // against the app's database.
                controle.confirmarEnvio(getBaseDados());
                break;
            }
            case RECEBER_PEDIDO:
                receberPedido(pServidor, ((ControleReplicacaoPedido) mControle).getPedidoID());
                break;
            case CARGA_INICIAL:
                cargaInicial(pServidor, (ControleReplicacaoCargaInicial) mControle);
                break;
            default:
                throw new Exception("Operação de replicação não suportada: " + mControle.getTipo());
        }
    }

    /**
     * CAIXA is added only when the row exists, ITENS always, so a missing caixa with no items
     * gives {ITENS: []}.
     */
    private static TJSONObject dadosCaixa(TJSONObject pCaixa, TJSONArray pItens) {
        TJSONObject dados = new TJSONObject();
        if (pCaixa != null)
            dados.addPairs("CAIXA", pCaixa);
        dados.addPairs("ITENS", pItens);
        return dados;
    }

    /** The order and its items, written as a SERVER order; its old items are replaced. */
    private void receberPedido(DSProxy.TfOtr_ServerMethodsUnit pServidor, Integer pPedidoID) throws Exception {
        // A null id asks the server for order 0.
        TJSONObject retorno = pServidor.GetPedido(inteiro(pPedidoID));
        TJSONObject pedido = retorno.getJSONObject("PEDIDO");
        TJSONArray itens = retorno.getJSONArray("ITENS");
        // A reply without PEDIDO fails before anything local is touched. A missing ITENS array
        // only means the order ends up with no items.
        if (pedido == null)
            throw new DBXException(ApplicationContext.get().getString(R.string.pedido_nao_encontrado_servidor));

        BaseDados bd = getBaseDados();
        // modulo_origem stores the ordinal of SERVER, so reordering TiposComum.Modulo changes what
        // stored rows mean.
        int moduloServidor = TiposComum.Modulo.SERVER.ordinal();

        // The writes are wrapped by inicioCargaInicial and fimCargaInicial, and the finally runs
        // fimCargaInicial even when the transaction fails.
        bd.inicioCargaInicial();
        try {
            bd.StartTransaction();
            try {
                ContentValues valoresPedido = ReplicadorBaseCmd.JSonObjectToContentValues(pedido, bd.fieldNames("pedido"));
                valoresPedido.put("modulo_origem", moduloServidor);
                // A write that returns getCodigoErro throws, which rolls the whole order back.
                if (bd.insertReplaceCargaInicial("pedido", valoresPedido) == bd.getCodigoErro())
                    throw new Exception(ApplicationContext.get().getString(R.string.erro_gravar_pedido_recebido));

                // The order's local items are deleted before the server's list is inserted, so
                // items the server no longer has do not survive. Because the delete is inside the
                // transaction, it is undone if a later step fails.
                android.database.sqlite.SQLiteStatement apagarItens = bd.compileStatement("delete from pedido_item where fk_pedido = ?");
                try {
                    apagarItens.bindLong(1, pPedidoID);
                    apagarItens.executeUpdateDelete();
                } finally {
                    apagarItens.close();
                }

                ArrayList<String> colunasItem = bd.fieldNames("pedido_item");
                if (itens != null) {
                    for (int i = 0; i < itens.size(); i++) {
                        ContentValues valoresItem = ReplicadorBaseCmd.JSonObjectToContentValues(itens.getAsJsonObject(i), colunasItem);
                        valoresItem.put("modulo_origem", moduloServidor);
                        if (bd.insertReplaceCargaInicial("pedido_item", valoresItem) == bd.getCodigoErro())
                            throw new Exception(ApplicationContext.get().getString(R.string.erro_gravar_pedido_recebido));
                    }
                }
                bd.CommitTransaction();
            } catch (Exception e) {
                // Rolled back, then rethrown unchanged so run reports the original message.
                bd.RollbackTransaction();
                throw e;
            }
        } finally {
            bd.fimCargaInicial();
        }
    }

    /** Writes each table the server sends into the local table of the same name. */
    private void cargaInicial(DSProxy.TfOtr_ServerMethodsUnit pServidor, ControleReplicacaoCargaInicial pControle) throws Exception {
        // The token comes from the controller; each element of the reply is an object with TABELA
        // and REGISTROS.
        TJSONArray tabelas = pServidor.GetCargaInicial(pControle.getToken());
        BaseDados bd = getBaseDados();
        int tabelasImportadas = 0;
        int registrosImportados = 0;

        bd.inicioCargaInicial();
        try {
            for (int t = 0; t < tabelas.size(); t++) {
                TJSONObject tabela = tabelas.getAsJsonObject(t);
                // Server names are lower-cased to match local tables, e.g. PRODUTO is written to
                // produto.
                String nome = tabela.getString("TABELA").toLowerCase();
                TJSONArray registros = tabela.getJSONArray("REGISTROS");
                ArrayList<String> colunas = bd.fieldNames(nome);

                // Progress is 1-based over all tables, e.g. 3 of 10. It is reported before the
                // skip check, so skipped tables still advance it.
                if (pControle.getOnProgresso() != null)
                    pControle.getOnProgresso().onProgresso(nome, t + 1, tabelas.size());
                // PROCESSANDO carries the table name and always reports LOCAL as the server,
                // whichever server is connected.
                enviarStatus(ReplicadorStatus.ReplicadorStatusTipos.PROCESSANDO, nome, ReplicadorConfig.ServidorTipo.LOCAL, false);

                // A table the device does not have is skipped.
                if (colunas == null || colunas.isEmpty() || registros == null)
                    continue;

                // One transaction per table: a failure rolls back only the current table, tables
                // already committed stay, and the exception ends the load.
                bd.StartTransaction();
                try {
                    // Full mode empties the table first, inside the same transaction, so a failed
                    // import keeps the old rows. Update mode keeps existing rows and uses
                    // insert-replace.
                    if (!pControle.isModoAtualizacao() && bd.deleteCargaInicial(nome) == bd.getCodigoErro())
                        throw new Exception(ApplicationContext.get().getString(R.string.erro_importar_tabela, nome));
                    for (int i = 0; i < registros.size(); i++) {
                        ContentValues valores = ReplicadorBaseCmd.JSonObjectToContentValues(registros.getAsJsonObject(i), colunas);
                        long ret = pControle.isModoAtualizacao()
                                ? bd.insertReplaceCargaInicial(nome, valores)
                                : bd.insertCargaInicial(nome, valores);
                        if (ret == bd.getCodigoErro())
                            throw new Exception(ApplicationContext.get().getString(R.string.erro_importar_tabela, nome));
                        // Counts rows across all imported tables; skipped tables add nothing.
                        registrosImportados++;
                    }
                    bd.CommitTransaction();
                } catch (Exception e) {
                    bd.RollbackTransaction();
                    throw e;
                }
                tabelasImportadas++;
            }
        } finally {
            bd.fimCargaInicial();
        }
        // Reached only when every table was committed or skipped; after an exception the
        // controller's result is left as it was.
        pControle.setResultado(tabelasImportadas, registrosImportados);
    }

    /** The local rows of the query for key pId, each as a server record. */
    private static TJSONArray registros(String pSql, int pId) {
        TJSONArray registros = new TJSONArray();
        // A null cursor gives an empty array. The do/while converts the current row before its
        // first moveToNext, so select must return a cursor already on its first row.
        android.database.Cursor cursor = getBaseDados().select(pSql, new String[]{String.valueOf(pId)});
        if (cursor != null) {
            try {
                do {
                    registros.add(ReplicadorBaseCmd.CursorToJSonObject(cursor));
                } while (cursor.moveToNext());
            } finally {
                cursor.close();
            }
        }
        return registros;
    }

    private static BaseDados getBaseDados() {
        return BaseDados.getInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());
    }

    /**
     * A missing id or company is sent to the server as 0.
     */
    private static int inteiro(Integer pValor) {
        return pValor == null ? 0 : pValor;
    }

    private String mensagemControle() {
        String mensagem = mControle.getMensagem();
        return mensagem == null ? "" : mensagem;
    }

    private static String getMensagem(Exception e) {
        if (e == null)
            return "";
        String mensagem = e.getMessage();
        // A null or blank message falls back to toString, e.g. new IOException() gives
        // java.io.IOException; a null exception gives an empty string.
        return mensagem == null || mensagem.trim().isEmpty() ? e.toString() : mensagem;
    }

    private void enviarStatus(ReplicadorStatus.ReplicadorStatusTipos pStatus, String pMensagem, ReplicadorConfig.ServidorTipo pServidor, boolean pErroConexao) {
        Bundle dados = new Bundle();
        dados.putInt("ChaveID", ++mChaveID);
        // Status and Servidor travel as enum ordinals, so the receiver must decode them with the
        // same enum order.
        dados.putInt("Status", pStatus.ordinal());
        // A null text becomes an empty string, so Mensagem is always present.
        dados.putString("Mensagem", pMensagem == null ? "" : pMensagem);
        dados.putInt("Servidor", pServidor.ordinal());
        dados.putBoolean("ErroConexao", pErroConexao);
        // Called on the worker thread; sendMessage queues the message for the Handler's own
        // thread.
        Message mensagem = mHandler.obtainMessage();
        mensagem.setData(dados);
        mHandler.sendMessage(mensagem);
    }
}
