/*
 * Drives the replication controls against the ERP server, which is started before each test and
 * stopped after it. Most tests go through executar. It attaches a Resultado callback, starts the
 * control from a plain Activity, polls until either callback fires, and fails on any error
 * message. The tests cover fiscal series lookup, raw SQL queries, sending a pending local record,
 * listing the server's terminals and a full import through ImportDataActivity. They also cover a
 * second start of a running control and a stopped server. Results are read from each control's
 * getters, or straight from the server database through getConexao.
 */
package melbeTec.replicador;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.DSProxy;

import futura.android.basedados.br.BaseDados;

import melbeTec.replicador.consulta.TerminalConsultaServidor;
import melbeTec.replicador.controle.ControleReplicacao;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.controle.ControleReplicacaoGetSerieValida;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.view.ImportDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.StandIns.aguardar;

/**
 * J20 and the server side of the jobs: the replicator, from an Activity, against the ERP stand-in
 * running on loopback, with the device settings (table parametros) pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplicacaoServidorTest {

    private ErpStandIn mServidor;
    private Activity mActivity;

    /** What the replication told its callback. */
    private static class Resultado implements ReplicadorSincronoRunnable.ReplicacaoFinalizada {
        /**
         * sucesso is set by OnSucesso. erro stays null until OnErro is called with a message.
         */
        boolean sucesso;
        String erro;

        @Override
        public void OnSucesso() {
            sucesso = true;
        }

        @Override
        public void OnErro(String pErro) {
            erro = pErro;
        }

        /**
         * True once either callback has fired. It serves as the polling condition for aguardar.
         */
        boolean terminou() {
            return sucesso || erro != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServidor = StandIns.iniciarErp();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServidor.stop();
    }

    /**
     * Runs pControle and polls until it finishes, then fails the test if an error was reported, so
     * callers can read the control's results directly.
     */
    private Resultado executar(ControleReplicacao pControle) {
        Resultado resultado = new Resultado();
        pControle.setOnFinalizada(resultado);
        pControle.execute(mActivity, false);
        aguardar(resultado::terminou);
        assertNull(resultado.erro);
        return resultado;
    }

    @Test
    public void serieFiscalAtivaEInativa() {
        ControleReplicacaoGetSerieValida ativa = new ControleReplicacaoGetSerieValida();
        ativa.setEmpresa(1);
        ativa.setTipoSerie("NFCE");
        ativa.setSerie(1);
        executar(ativa);
        DSProxy.TfOtr_ServerMethodsUnit.GetSerieValidaReturns retorno = ativa.getRegistros();
        // For company 1, NFCE series 1 is active on the server with next number 152, and series 2
        // is not active.
        assertTrue(retorno.returnValue);
        assertEquals(152, retorno.ProximoNumero);

        ControleReplicacaoGetSerieValida inativa = new ControleReplicacaoGetSerieValida();
        inativa.setEmpresa(1);
        inativa.setTipoSerie("NFCE");
        inativa.setSerie(2);
        executar(inativa);
        assertFalse(inativa.getRegistros().returnValue);
    }

    @Test
    public void consultasSQLFirebird() {
        ArrayList<String> sqls = new ArrayList<>();
        // Each SQL uses Firebird syntax (FIRST 1, CURRENT_DATE) and runs on the server. The result
        // holds one object per statement, in order, with its rows under resultado.
        sqls.add("SELECT FIRST 1 COALESCE(NFCE_SERIE, 0) NFCE_SERIE, COALESCE(NOTA_FISCAL_SERIE, 0) NOTA_FISCAL_SERIE "
                + "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = 1");
        sqls.add("SELECT FIRST 1 ID FROM CADASTRO_CERT_DIGITAL WHERE FK_EMPRESA = 1 AND TIPO = 1 AND MODELO in (/*0,*/1) "
                + "AND (DATA_VENCIMENTO IS NULL OR DATA_VENCIMENTO > CURRENT_DATE)");
        ControleReplicacaoGetRegistrosSQL controle = new ControleReplicacaoGetRegistrosSQL();
        controle.setSQLs(sqls);
        executar(controle);

        assertEquals(2, controle.getResult().size());
        assertEquals(Integer.valueOf(1), controle.getResult().getAsJsonObject(0).getJSONArray("resultado").getAsJsonObject(0).getInt("NFCE_SERIE"));
        // The certificate query matches no row on the server, so its resultado array is empty.
        assertEquals(0, controle.getResult().getAsJsonObject(1).getJSONArray("resultado").size());
    }

    @Test
    public void registroPendenteEnviadoFicaNoServidor() throws Exception {
        ContentValues caixa = new ContentValues();
        // The row is inserted directly into the local caixa table so that BuscaRegistroPendente
        // finds it as pending.
        caixa.put("_id", -900);
        caixa.put("fk_empresa", 1);
        caixa.put("cod_terminal", 3);
        caixa.put("abertura_data_hora", "2025-03-11 08:00:00");
        BaseDados.getInstance().insert("caixa", caixa);

        ControleReplicacaoEnvioRegistro envio = new ControleReplicacaoEnvioRegistro();
        assertTrue(envio.BuscaRegistroPendente());
        executar(envio);

        // The server table is queried directly to confirm the row arrived under the same id with
        // terminal code 3.
        try (Connection c = mServidor.getConexao();
             ResultSet linha = c.createStatement().executeQuery("SELECT COD_TERMINAL FROM CAIXA WHERE ID = -900")) {
            assertTrue(linha.next());
            assertEquals(3, linha.getInt(1));
        }
        // A new control finds no pending record, so the successful send also cleared the pending
        // state.
        ControleReplicacaoEnvioRegistro depois = new ControleReplicacaoEnvioRegistro();
        assertFalse(depois.BuscaRegistroPendente());
    }

    @Test
    public void consultaTerminaisDoServidor() {
        // This query is started with consultar rather than execute, so it bypasses executar and
        // success is checked explicitly.
        TerminalConsultaServidor consulta = new TerminalConsultaServidor();
        consulta.setEmpresaId(1);
        consulta.setStatus(0);
        consulta.setActivity(mActivity);
        Resultado resultado = new Resultado();
        consulta.setOnFinalizada(resultado);
        consulta.consultar();
        aguardar(resultado::terminou);

        assertTrue(resultado.sucesso);
        assertEquals(2, consulta.getResultado().size());
        // Rows are maps keyed by server column names, and the second terminal's computer name is
        // CAIXA-02.
        assertEquals("CAIXA-02", consulta.getResultado().get(1).get("NOME_COMPUTADOR"));
    }

    @Test
    public void importacaoPreencheTabelasLocais() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportDataActivity.class);
        intent.putExtra("token", "TOKEN-LOJA-CENTRO");
        intent.putExtra("modo_atualizacao", false);
        Activity tela = Robolectric.buildActivity(ImportDataActivity.class, intent).setup().get();
        TextView status = tela.findViewById(R.id.importacao_status);
        // The finished message is formatted with counts. Only its first 10 characters are kept, so
        // the wait matches whatever counts the import reports.
        String concluida = tela.getString(R.string.importacao_concluida, 0, 0).substring(0, 10);
        aguardar(() -> status.getText().toString().startsWith(concluida));

        Cursor tipos = BaseDados.getInstance().select("select count(*) from tipo_pagamento", null);
        // The counts come from the server's seed data: 5 payment types, and further down 4
        // products, 2 mini-printer layouts and 2 order types.
        assertEquals(5, tipos.getInt(0));
        tipos.close();
        // The product, its barcode and its price (seed.sql's product 103) come with the import.
        Cursor produto = BaseDados.getInstance().select("select p.descricao, b.codigo_barra, v.valor, "
                + "(select count(*) from produto) from produto p join produto_codigo_barra b on b.fk_produto = p._id "
                + "join produto_preco v on v.fk_produto = p._id and v.fk_tabela_preco = 1 where p._id = 103", null);
        assertEquals("Arroz Tipo 1 5kg", produto.getString(0));
        assertEquals("7891000300305", produto.getString(1));
        assertEquals(27.9f, produto.getFloat(2), 0.001f);
        assertEquals(4, produto.getInt(3));
        produto.close();
        // The mini-printer layouts and the sale and quote order types, for the settings' lists.
        Cursor layouts = BaseDados.getInstance().select("select count(*), (select count(*) from tipo_pedido where tipo in (0, 1)) "
                + "from layout where tipo = 1", null);
        assertEquals(2, layouts.getInt(0));
        assertEquals(2, layouts.getInt(1));
        layouts.close();
    }

    @Test
    public void mesmoControleEmAndamentoRecusadoComoOcupado() {
        ControleReplicacaoGetImpressoras controle = new ControleReplicacaoGetImpressoras();
        controle.setNotificarErroReplicadorOcupado(true);
        Resultado resultado = new Resultado();
        controle.setOnFinalizada(resultado);
        // The second execute comes while the first is still running. With
        // setNotificarErroReplicadorOcupado(true), it is refused through OnErro with the busy
        // message.
        controle.execute(mActivity, false);
        controle.execute(mActivity, false);
        assertEquals(mActivity.getString(R.string.replicador_ocupado), resultado.erro);
        // terminou is already true from the busy error, so the wait is on sucesso itself. The
        // first run still completes and fills the printer list.
        aguardar(() -> resultado.sucesso);
        assertEquals(2, controle.getImpressoras().size());
    }

    @Test
    public void servidorParadoDaErroSemTravar() {
        // Stopping the server before the call makes the connection fail, and the control must
        // still report back through OnErro.
        mServidor.stop();
        ControleReplicacaoGetImpressoras controle = new ControleReplicacaoGetImpressoras();
        Resultado resultado = new Resultado();
        controle.setOnFinalizada(resultado);
        controle.execute(mActivity, false);
        aguardar(resultado::terminou);
        assertFalse(resultado.sucesso);
        // The error text contains the connection-error string and may carry more detail.
        assertTrue(resultado.erro.contains(mActivity.getString(R.string.erro_conexao_servidor)));
    }
}
