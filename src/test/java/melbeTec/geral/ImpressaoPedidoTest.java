/*
 * Exercises order printing from the sales screen against the ERP server, which is started in setUp
 * and stopped in tearDown. The first test seeds order 900 with one item and calls
 * ImpressaoPedido.imprimir. It waits for the type dialog and picks the laser card, the second
 * printer and two copies. It then waits for a job file in the server's print folder and checks the
 * file's name and text. The second test saves NFC-e as the last chosen type for a cancelled order,
 * and checks that the dialog disables NFC-e and checks the order card instead.
 */
package melbeTec.geral;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CheckableCardView;

import melbeTec.dialog.PedidoImpressaoTipoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: printing an order from the sales screen: PedidoImpressaoTipoDialog offers the server's
 * printers; the laser printer chosen with 2 copies gets the order as a print job on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressaoPedidoTest {

    private ErpStandIn mServidor;

    @Before
    public void setUp() throws Exception {
        mServidor = StandIns.iniciarErp();
    }

    @After
    public void tearDown() {
        mServidor.stop();
    }

    @Test
    public void imprimeOPedidoNaImpressoraDoServidor() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // The items of order 900 are deleted first and the order is inserted or replaced, so a
        // rerun in the same JVM finds exactly the one item below.
        db.execRawSQL("delete from pedido_item where fk_pedido = 900");
        db.execRawSQL("insert or replace into pedido (_id, status, modulo_origem) values (900, 1, 1)");
        // Quantity 2 at 3.5 gives the 7.00 total checked later in the printed text.
        db.execRawSQL("insert into pedido_item (_id, fk_pedido, fk_produto, sequencia, quantidade, valor_unitario) values (901, 900, 101, 1, 2, 3.5)");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImpressaoPedido.imprimir(activity, 900);
        // The test polls until the dialog is showing rather than checking once.
        StandIns.aguardar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialogo = ShadowDialog.getLatestDialog();
        Spinner impressoras = dialogo.findViewById(R.id.DialogPedidoImpressao_spImpressora);
        // The spinner lists the server's printers in the order they were returned.
        assertEquals(2, impressoras.getCount());
        assertEquals("Balcao Termica", impressoras.getItemAtPosition(0));
        assertEquals("Escritorio Laser", impressoras.getItemAtPosition(1));

        dialogo.findViewById(R.id.DialogPedidoImpressao_chkcardimplaser).performClick();
        impressoras.setSelection(1);
        // Idling the main looper lets the spinner's selection handling run before the copies and
        // OK are set.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialogo.findViewById(R.id.DialogPedidoImpressao_edNroVias)).setText("2");
        dialogo.findViewById(R.id.DialogPedidoImpressao_Ok).performClick();

        File pasta = mServidor.getPastaImpressao().toFile();
        // The server writes the job file after the upload, so the test waits for exactly one file
        // with -PEDIDO- in its name. The filter ignores any other files in the folder.
        StandIns.aguardar(() -> pasta.list((d, nome) -> nome.contains("-PEDIDO-")).length == 1);
        File trabalho = pasta.listFiles((d, nome) -> nome.contains("-PEDIDO-"))[0];
        assertTrue(trabalho.getName().endsWith("-PEDIDO-Escritorio_Laser.txt"));
        String texto = new String(Files.readAllBytes(trabalho.toPath()), StandardCharsets.UTF_8);
        // With 2 copies, the single job text holds the header of the second via, 2/2.
        assertTrue(texto.contains("PEDIDO 900  Via 2/2"));
        assertTrue(texto.contains("(LASER)"));
        assertTrue(texto.contains("Total: 7.00"));
    }

    /** A cancelled order offers no NFC-e, even when NFC-e was the type chosen last time: it opens on the order. */
    @Test
    public void pedidoCanceladoAbreNoPedidoSemNFCe() throws Exception {
        // Status 2 marks order 902 as cancelled here.
        BaseDados.getInstance().execRawSQL("insert or replace into pedido (_id, status, modulo_origem) values (902, 2, 1)");
        // These preference keys hold the last printer and type chosen. NFCE's ordinal is stored,
        // and commit writes it synchronously before imprimir reads it.
        FuncoesUteis.getSharedPreferences().edit().putString("impressora_choose_option", "Balcao Termica")
                .putInt("tipo_impressao_choose_option", PedidoImpressaoTipoDialog.PedidoImpressaoTipo.NFCE.ordinal()).commit();

        ImpressaoPedido.imprimir(Robolectric.buildActivity(Activity.class).setup().get(), 902);
        StandIns.aguardar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertFalse(dialogo.findViewById(R.id.DialogPedidoImpressao_chkcardprintnfce).isEnabled());
        assertTrue(((CheckableCardView) dialogo.findViewById(R.id.DialogPedidoImpressao_chkcardprintpedido)).isChecked());
    }
}
