/*
 * Robolectric tests for the print-settings hub, its order-printing detail section, the
 * default-values screen and the printer screen, which all share the Parametros singleton and its
 * ParametrosDispositivo. Each test seeds the local database or the Bluetooth shadow, then drives
 * the screen through clicks. It checks the in-memory parameters and, where persistence matters, a
 * fresh LoadParametros or LoadDB read. tearDown switches order printing off and saves that, so the
 * next test starts with order printing pending.
 */
package br.com.syrotix.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the print settings hub marks order printing as pending; turning it on in its section saves
 * it through ParametrosDB, it survives a reload, and the hub shows it done on return. The default
 * values list the active companies and customers; the saved Bluetooth printer is the paired one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoImpressaoViewTest {

    @After
    public void tearDown() throws Exception {
        Parametros parametros = Parametros.getInstace();
        parametros.setUtilizaImpressaoPedido(false);
        ParametrosDB.getInstance().SalvarParametros(parametros);
    }

    @Test
    public void valoresPadraoListamEmpresasEClientesAtivos() throws Exception {
        BaseDados db = BaseDados.getInstance();
        db.execRawSQL("delete from cadastro");
        // Seeds three rows: company 1 with status 0, company 2 with status 1, and customer 10 with
        // a null status. The lists are expected to offer company 1 and customer 10, so status 1
        // removes a row while a null status does not.
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, chk_cliente, status) values "
                + "(1, 'LOJA CENTRO', 'S', 'N', 0), (2, 'LOJA FECHADA', 'S', 'N', 1), (10, 'CONSUMIDOR', 'N', 'S', null)");
        // The default-values screen builds its lookups from the cadastro rows above.
        ConfiguracaoPadraoView tela = Robolectric.buildActivity(ConfiguracaoPadraoView.class).setup().get();

        tela.findViewById(R.id.ConfiguracaoPadrao_lkEmpresa).performClick();
        AlertDialog empresas = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the active company is listed, so the count is 1.
        assertEquals(1, empresas.getListView().getAdapter().getCount());
        empresas.getListView().performItemClick(null, 0, 0);
        // Picking the first entry stores its id on the device parameters.
        assertEquals(Integer.valueOf(1), Parametros.getInstace().getInstanceDispositivo().getEmpresaInteger());

        tela.findViewById(R.id.ConfiguracaoPadrao_lkCliente).performClick();
        AlertDialog clientes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Customer entries read as the id, " - ", then the fantasia name.
        assertEquals("10 - CONSUMIDOR", clientes.getListView().getAdapter().getItem(0));
        clientes.getListView().performItemClick(null, 0, 0);
        // The chosen customer's id, 10, lands on the device parameters.
        assertEquals(Integer.valueOf(10), Parametros.getInstace().getInstanceDispositivo().getClienteInteger());
    }

    @Test
    public void impressoraBluetoothGravadaApareceUmaVez() throws Exception {
        // The printer screen needs BLUETOOTH_CONNECT to read bonded devices. The adapter shadow
        // then reports a single paired device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice zebra = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(zebra).setName("Zebra ZQ220");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(zebra));
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        dispositivo.setImpressoraBluetoothNome("Zebra ZQ220");
        // Saving and reloading the device row shows the stored name comes back upper-cased, while
        // the paired device keeps its mixed-case name.
        dispositivo.Save(true, false);
        dispositivo.LoadDB(dispositivo.getId());
        assertEquals("ZEBRA ZQ220", dispositivo.getImpressoraBluetoothNome());

        ConfiguracaoImpressoraView tela = Robolectric.buildActivity(ConfiguracaoImpressoraView.class).setup().get();
        Spinner impressoras = tela.findViewById(R.id.ConfiguracaoImpressora_spImpressora);
        // Although the saved name and the paired name differ in case, the spinner holds one entry,
        // not two, and selects it. The match between them therefore ignores case.
        assertEquals(1, impressoras.getAdapter().getCount());
        assertEquals("Zebra ZQ220", impressoras.getSelectedItem());
    }

    @Test
    public void impressaoPedidoLigadaNaSecaoFicaGravada() throws Exception {
        // Starts from a database copy with order printing off, so the hub sees that section as
        // pending.
        Parametros parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        parametros.setUtilizaImpressaoPedido(false);
        ParametrosDB.getInstance().SalvarParametros(parametros);

        ActivityController<ConfiguracaoImpressaoView> hub = Robolectric.buildActivity(ConfiguracaoImpressaoView.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The pending marker is visible while the setting is off.
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.tvImpressaoPedidoPendente).getVisibility());

        hub.get().findViewById(R.id.vImpressaoPedido).performClick();
        Intent secao = shadowOf(hub.get()).getNextStartedActivity();
        // Tapping the order-printing row starts the detail screen with section 1.
        assertEquals(1, secao.getIntExtra("configuracao_impressao_secao", 0));

        // Pausing and stopping the hub mirrors it going to the background while the detail screen
        // is in front. The later restart and resume make it refresh.
        hub.pause().stop();
        // The intent captured from the hub builds the detail activity, so it gets the same section
        // extra.
        ConfiguracaoImpressaoDetalheView detalhe = Robolectric.buildActivity(ConfiguracaoImpressaoDetalheView.class, secao).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Switch utiliza = detalhe.findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento);
        // The click goes to the row layout, not the switch itself, and still turns the switch on.
        detalhe.findViewById(R.id.configuracao_impressao_detalhe_secao_documento_utiliza_documento_layout).performClick();
        assertTrue(utiliza.isChecked());
        // Leaving with back saves through ParametrosDB and finishes the screen.
        detalhe.onBackPressed();
        assertTrue(detalhe.isFinishing());

        // Saved: a reload from the database gives it back even after the memory copy changed.
        parametros.getInstanceDispositivo().setUtilizaImpressaoPedido(false);
        assertEquals(Boolean.TRUE, ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication()).getUtilizaImpressaoPedido());

        hub.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After returning, the hub re-reads the setting and hides the pending marker.
        assertEquals(View.GONE, hub.get().findViewById(R.id.tvImpressaoPedidoPendente).getVisibility());
    }
}
