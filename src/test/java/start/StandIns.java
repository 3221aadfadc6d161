package start;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;
import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.geral.ImpressaoLocalServidorControle;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import standin.erp.ErpStandIn;
import standin.printserver.ServidorImpressaoLocal;

/**
 * Starts the stand-ins of stubs/ (the ERP server and the LAN print server) on this machine and points
 * the device settings at them: table parametros for the ERP server, the discovery setting for the print
 * server.
 */
public final class StandIns {

    public static ErpStandIn erp;
    public static ServidorImpressaoLocal printServer;

    private StandIns() {
    }

    public static void start() throws Exception {
        erp = ErpStandIn.start(0);
        printServer = new ServidorImpressaoLocal(ServidorImpressaoLocal.PORTA_DESCOBERTA_PADRAO, new File("target/print-jobs"), Arrays.asList("CAIXA", "BALCAO"));
        printServer.start();

        Parametros parametros = ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        ParametrosDispositivo dispositivo = parametros.getInstanceDispositivo();
        dispositivo.setServidor_iplocal(erp.getHost());
        dispositivo.setServidor_portalocal(erp.getPort());
        dispositivo.setServidor_user("PDV");
        dispositivo.setServidor_password("PDV123");
        dispositivo.setServidor_Id_Cliente(1);
        dispositivo.setServidor_Preferencial(ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL);
        ParametrosDB.getInstance().SalvarParametros(parametros);
        ParametrosDB.getInstance().LoadParametros(RuntimeEnvironment.getApplication());
        FuncoesUteis.setStringSharedPreferences(ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA,
                "127.0.0.1:" + ServidorImpressaoLocal.PORTA_DESCOBERTA_PADRAO);
    }

    public static void stop() {
        if (printServer != null) printServer.stop();
        if (erp != null) erp.stop();
    }
}
