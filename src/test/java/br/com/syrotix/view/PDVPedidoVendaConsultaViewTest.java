/*
 * Robolectric tests for PDVPedidoVendaConsultaView, the pre-sale query. setUp empties pedido,
 * pedido_item and cadastro, then adds customer 7 with two PDV orders: 31, open, and 32, invoiced.
 * The local list should therefore show order 31 alone. The second test starts the ERP server from
 * StandIns and opens the query from the sales screen's menu. It then loads the server's orders,
 * receives the chosen one into the local database and delivers the query's result back to the
 * sales screen.
 */
package br.com.syrotix.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: the pre-sale query lists the device's open PDV orders and the server's; the order picked
 * comes back by id, a server order after it was received into the local database, and the sales
 * screen that opened the query from its "Mais" menu shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PDVPedidoVendaConsultaViewTest {

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        for (String tabela : new String[]{"pedido", "pedido_item", "cadastro"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_cliente) values (7, 'Maria', 'S')");
        // The module and status columns hold enum ordinals, so the rows are built from TiposComum
        // ordinals.
        int pdv = TiposComum.Modulo.PDV.ordinal();
        db.execRawSQL("insert into pedido (_id, fk_cadastro, nro_pedido, data_emissao, total_pedido, origem, modulo_origem, status) values "
                + "(31, 7, '31', '2025-03-12', 12.5, 1, " + pdv + ", " + TiposComum.PedidoStatus.ABERTO.ordinal() + "), "
                + "(32, 7, '32', '2025-03-12', 40, 1, " + pdv + ", " + TiposComum.PedidoStatus.FATURADO.ordinal() + ")");
    }

    /**
     * Measures and lays out the RecyclerView at 1000 by 2000 pixels so it creates and binds its
     * rows. Without a layout pass, getChildAt would have no child to return.
     */
    private static RecyclerView lista(Activity pActivity) {
        RecyclerView lista = pActivity.findViewById(R.id.PedidoVendaListView);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 2000);
        return lista;
    }

    @Test
    public void preVendaLocalEscolhidaVoltaPeloId() {
        PDVPedidoVendaConsultaView consulta = Robolectric.buildActivity(PDVPedidoVendaConsultaView.class).setup().get();

        // The import button is hidden for this local listing.
        assertEquals(View.GONE, consulta.findViewById(R.id.btnImportar).getVisibility());
        RecyclerView lista = lista(consulta);
        // Only the open order 31 is listed; the invoiced order 32 is left out.
        assertEquals(1, lista.getAdapter().getItemCount());
        View card = lista.getChildAt(0);
        assertEquals("Maria", ((TextView) card.findViewById(R.id.txtFantasiaCadastro)).getText().toString());

        // A tap counts only 1500 ms after the last one (the device clock starts near zero here).
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        card.findViewById(R.id.lytCard).performClick();

        ShadowActivity shadow = shadowOf(consulta);
        // The pick finishes the query with RESULT_OK and the order id in the "pedido" extra.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(31, shadow.getResultIntent().getIntExtra("pedido", 0));
        assertTrue(consulta.isFinishing());
    }

    @Test
    public void pedidoDoServidorRecebidoEAbertoNaVenda() throws Exception {
        ErpStandIn servidor = StandIns.iniciarErp();
        try {
            // "Mais" > consultar pré-venda, on the sales screen.
            PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class).setup().get();
            venda.findViewById(R.id.PDVPedidoVenda_btnMais).performClick();
            PopupWindow mais = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            mais.getContentView().findViewById(R.id.menuItemConsultarPreVenda).performClick();
            // The menu opens the query for a result. The captured intent is used both to build the
            // query and later to deliver its result.
            Intent abertura = shadowOf(venda).getNextStartedActivityForResult().intent;

            PDVPedidoVendaConsultaView consulta = Robolectric.buildActivity(PDVPedidoVendaConsultaView.class, abertura).setup().get();
            consulta.findViewById(R.id.btnPedidosServidor).performClick();
            // Loading from the server is asynchronous. mConsultaServidorResult becomes non-null
            // once it has finished.
            StandIns.aguardar(() -> consulta.mConsultaServidorResult != null);

            // The stand-in's only open order is 5002.
            RecyclerView lista = lista(consulta);
            assertEquals(1, lista.getAdapter().getItemCount());
            assertEquals("5002", ((TextView) lista.getChildAt(0).findViewById(R.id.txtID)).getText().toString());

            // The same 1500 ms tap guard as in the local test applies.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            lista.getChildAt(0).findViewById(R.id.lytCard).performClick();
            // Picking a server order stores it in the local pedido table before the query
            // finishes.
            StandIns.aguardar(consulta::isFinishing);

            Cursor pedido = BaseDados.getInstance().select("select modulo_origem, total_pedido from pedido where _id = 5002", null);
            // The received order is saved with the PDV module and a total of 26.90.
            assertEquals(TiposComum.Modulo.PDV.ordinal(), pedido.getInt(0));
            assertEquals(26.9f, pedido.getFloat(1), 0.001f);
            pedido.close();

            // Delivering the query's result to the sales screen loads order 5002 with its single
            // item and shows the total with a decimal comma.
            shadowOf(venda).receiveResult(abertura, Activity.RESULT_OK, shadowOf(consulta).getResultIntent());
            assertEquals(Integer.valueOf(5002), venda.getPedido().getId());
            assertEquals(1, venda.getPedido().getPedidoItens().size());
            assertEquals("26,90", venda.<TextView>findViewById(R.id.PDVPedidoVenda_txtTotal).getText().toString());
        } finally {
            // Stopping in finally releases the server even when an assertion fails.
            servidor.stop();
        }
    }
}
