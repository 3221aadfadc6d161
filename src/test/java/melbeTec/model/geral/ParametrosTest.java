/*
 * Tests the settings singleton returned by Parametros.getInstace, which has a device part and a
 * server part. The first test writes values into both parts and saves them through ParametrosDB.
 * It then reopens the database with TestMobileApp.novaBase and reads the values back from a fresh
 * getInstace call. The second test sets different decimal places in the two parts. It checks that
 * getCasasDecimais follows the device part until the device asks to use the server configuration.
 */
package melbeTec.model.geral;

import futura.android.basedados.br.TestMobileApp;

import melbeTec.bd.cadastro.ParametrosDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * J23 for the settings: saved, and read back after the database is opened again; and which row a
 * setting both rows have is read from.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametrosTest {

    @Test
    public void salvosELidosAoReabrirABase() throws Exception {
        Parametros parametros = Parametros.getInstace();
        parametros.getInstanceDispositivo().setServidor_iplocal("127.0.0.1");
        parametros.getInstanceDispositivo().setServidor_portalocal(8211);
        parametros.getInstanceDispositivo().setTema(ParametrosTipos.TemaTipo.FUTURA_RED);
        parametros.getInstanceDispositivo().setLimiteDescontoFlexInteger(2);
        parametros.getInstanceServidor().setCasasDecimais(3);
        ParametrosDB.getInstance().SalvarParametros(parametros);

        // After the reopen, the values read next must come from the saved rows.
        TestMobileApp.novaBase();

        Parametros lidos = Parametros.getInstace();
        assertEquals("127.0.0.1", lidos.getServidor_iplocal());
        assertEquals(Integer.valueOf(8211), lidos.getServidor_portalocal());
        assertEquals(ParametrosTipos.TemaTipo.FUTURA_RED, lidos.getInstanceDispositivo().getTema());
        assertEquals(Integer.valueOf(2), lidos.getInstanceDispositivo().getLimiteDescontoFlexInteger());
        assertEquals(Integer.valueOf(3), lidos.getInstanceServidor().getCasasDecimais());
    }

    @Test
    public void usaConfiguracaoDoServidorQuandoODispositivoPede() {
        Parametros parametros = Parametros.getInstace();
        ArrayList<Boolean> habilitados = new ArrayList<>();
        // The listener records each value it is called with. After the switch below it has had one
        // call, with false.
        parametros.setOnChangeConfiguracaoServidorListener(habilitados::add);
        parametros.getInstanceDispositivo().setCasasDecimais(2);
        parametros.getInstanceServidor().setCasasDecimais(4);

        // The device holds 2 decimal places and the server 4. With usaConfigServidor off the
        // device's 2 is returned; once it is on, the server's 4 is returned.
        assertEquals(Integer.valueOf(2), parametros.getCasasDecimais());
        parametros.getInstanceDispositivo().setUsaConfigServidor(true);
        assertEquals(Integer.valueOf(4), parametros.getCasasDecimais());
        assertEquals("[false]", habilitados.toString());
    }
}
