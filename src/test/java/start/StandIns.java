package start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;
import melbeTec.bluetooth.BluetoothPrinterEscPos;
import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.geral.ImpressaoLocalServidorControle;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import standin.erp.ErpStandIn;
import standin.printserver.ServidorImpressaoLocal;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the start and the tests: starts the stand-ins of stubs/ (the ERP server and the LAN print server) on this machine and points
 * the device settings at them: table parametros for the ERP server, the discovery setting for the print
 * server.
 */
public final class StandIns {

    public static ErpStandIn erp;
    public static ServidorImpressaoLocal printServer;

    private StandIns() {
    }

    public static void start() throws Exception {
        erp = iniciarErp();
        // The print server uses a fixed port, unlike the ERP server; the discovery address set
        // below must name the same port.
        printServer = new ServidorImpressaoLocal(ServidorImpressaoLocal.PORTA_DESCOBERTA_PADRAO, new File("target/print-jobs"), Arrays.asList("CAIXA", "BALCAO"));
        printServer.start();
        FuncoesUteis.setStringSharedPreferences(ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA,
                "127.0.0.1:" + ServidorImpressaoLocal.PORTA_DESCOBERTA_PADRAO);
    }

    /** Starts the ERP stand-in on a free port and points the device settings (table parametros) at it. */
    public static ErpStandIn iniciarErp() throws Exception {
        // Port 0 takes any free port; the real port is read back with getPort() and stored in the
        // settings.
        ErpStandIn servidor = ErpStandIn.start(0);
        Parametros parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        ParametrosDispositivo dispositivo = parametros.getInstanceDispositivo();
        dispositivo.setServidor_iplocal(servidor.getHost());
        dispositivo.setServidor_portalocal(servidor.getPort());
        dispositivo.setServidor_user("PDV");
        dispositivo.setServidor_password("PDV123");
        dispositivo.setServidor_Id_Cliente(1);
        // SOMENTE_LOCAL keeps the app on the local address set above.
        dispositivo.setServidor_Preferencial(ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL);
        ParametrosDB.getInstance().SalvarParametros(parametros);
        ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        return servidor;
    }

    /** Idles the paused main looper until the condition holds (worker threads post there); fails after 20 s. */
    public static void aguardar(BooleanSupplier condicao) {
        // The deadline is in wall-clock time. idleFor moves the paused looper's clock on by 50 ms
        // each turn and runs the tasks due by then. A condition that already holds returns without
        // idling.
        long limite = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) throw new AssertionError("tempo esgotado");
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    public static void stop() {
        // The null checks let stop() run after a start() that failed part way. The fields are not
        // cleared, so a second stop() stops the same servers again.
        if (printServer != null) printServer.stop();
        if (erp != null) erp.stop();
    }

    /** Pairs the shadow Bluetooth printer "MPT-II" and returns what its RFCOMM socket will receive. */
    public static PipedInputStream parearImpressora() throws Exception {
        // Clears the shadow Bluetooth state left by earlier tests before this device is created.
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(device).setName("MPT-II");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        // The shadow hands out one socket; a larger pipe lets the test read after the print.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString(BluetoothPrinterEscPos.SPP_UUID));
        // A 65536-byte buffer (1 << 16) in place of the default 1024, so the print can write
        // everything before the test reads on the same thread. Writing more than that without
        // reading blocks.
        PipedInputStream recebido = new PipedInputStream(1 << 16);
        shadowOf(socket).setOutputStream(new PipedOutputStream(recebido));
        return recebido;
    }
}
