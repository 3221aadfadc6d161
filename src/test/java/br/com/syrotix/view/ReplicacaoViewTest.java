/*
 * Checks the replication screen end to end: setUp starts the ERP server, leaves one order pending
 * in change and stores the client token in shared preferences. The test reads the pending count
 * and list, presses Enviar, waits for the import screen to be started, then checks its extras, the
 * order on the server and the emptied change table; tearDown stops the server.
 */
package br.com.syrotix.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import melbeTec.geral.DadosCliente;
import melbeTec.view.ImportDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: the replication screen lists the records waiting in "change"; "Enviar" sends them to the
 * stand-in server and then opens the data import with the client token.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplicacaoViewTest {

    /**
     * Started in setUp and stopped in tearDown; the test also queries its database over JDBC.
     */
    private ErpStandIn mServidor;

    @Before
    public void setUp() throws Exception {
        mServidor = StandIns.iniciarErp();

        BaseDados db = BaseDados.getInstance();
        // Both tables are emptied so the only pending record is the one inserted next.
        db.execRawSQL("delete from change");
        db.execRawSQL("delete from pedido");
        // Written for replication (log = 1): the trigger leaves the pending row in change.
        db.execRawSQL("insert into pedido (_id, fk_empresa, nro_pedido, total_pedido, status, log) values (901, 1, '901', 15, 0, 1)");
        // The token the import screen must receive.
        FuncoesUteis.setStringSharedPreferences(DadosCliente.KEY_TOKEN, "TOKEN-LOJA-CENTRO");
    }

    @After
    public void tearDown() {
        mServidor.stop();
    }

    @Test
    public void listaPendentesEEnviaAoServidor() throws Exception {
        ReplicacaoView tela = Robolectric.buildActivity(ReplicacaoView.class).setup().get();
        // Lets the screen finish loading the pending list before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The total text is the replicacao_total_pendente string formatted with 1.
        assertEquals(tela.getString(R.string.replicacao_total_pendente, 1),
                ((TextView) tela.findViewById(R.id.ReplicacaoAguardandoEnvio_txtTotal)).getText().toString());
        ListView pendentes = tela.findViewById(R.id.ReplicacaoAguardandoEnvio_lstTabelas);
        assertEquals(1, pendentes.getAdapter().getCount());

        tela.findViewById(R.id.BtnEnviar).performClick();
        // Bounded by 20 s of real time; each pass idles the main looper 50 ms so work posted there
        // by the sending can run, and the loop stops once a started activity is recorded.
        long limite = System.currentTimeMillis() + 20000;
        Intent importacao;
        while ((importacao = shadowOf(tela).getNextStartedActivity()) == null) {
            assertTrue("envio não terminou", System.currentTimeMillis() < limite);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertEquals(ImportDataActivity.class.getName(), importacao.getComponent().getClassName());
        assertEquals("TOKEN-LOJA-CENTRO", importacao.getStringExtra("token"));
        assertTrue(importacao.getBooleanExtra("modo_atualizacao", false));
        // Order 901 arrived on the server with its total of 15.
        try (Connection c = mServidor.getConexao();
             ResultSet pedido = c.createStatement().executeQuery("SELECT TOTAL_PEDIDO FROM PEDIDO WHERE ID = 901")) {
            assertTrue(pedido.next());
            assertEquals(15, pedido.getInt(1));
        }
        // Sending clears the local pending row.
        Cursor pendente = BaseDados.getInstance().select("select count(*) from change", null);
        assertEquals(0, pendente.getInt(0));
        pendente.close();
    }
}
