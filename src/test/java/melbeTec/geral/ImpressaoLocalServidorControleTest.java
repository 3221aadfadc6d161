package melbeTec.geral;

import futura.android.util.br.FuncoesUteis;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.printserver.ServidorImpressaoLocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J13: discovery (pointed at this machine by the setting) finds the LAN print server and its
 * printers, and a file sent to one of them arrives as a job.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressaoLocalServidorControleTest {

    @Rule
    public TemporaryFolder mPasta = new TemporaryFolder();

    @Test
    public void localizaOServidorDeImpressaoEEnviaUmArquivo() throws Exception {
        int porta;
        // Binding port 0 lets the system pick a free UDP port. The socket is closed at once so the
        // server can bind the same port.
        try (DatagramSocket livre = new DatagramSocket(0)) {
            porta = livre.getLocalPort();
        }
        File trabalhos = mPasta.newFolder("trabalhos");
        ServidorImpressaoLocal servidor = new ServidorImpressaoLocal(porta, trabalhos, Arrays.asList("BALCAO", "ESCRITORIO"));
        servidor.start();
        try {
            FuncoesUteis.setStringSharedPreferences(ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA, "127.0.0.1:" + porta);

            ArrayList<ImpressaoLocalServidorControle.Impressora> impressoras =
                    ImpressaoLocalServidorControle.localizarImpressoras(RuntimeEnvironment.getApplication(), true);
            assertEquals(2, impressoras.size());
            // Printers come back in the order the server was given them, so BALCAO is first.
            assertEquals("BALCAO", impressoras.get(0).getNome());
            // The destination URL uses the port reported by getPortaHttp, not the discovery port
            // passed to the constructor.
            assertEquals("http://127.0.0.1:" + servidor.getPortaHttp(), impressoras.get(0).getDestino().getServerBaseUrl());

            File arquivo = mPasta.newFile("movimento_caixa_5.txt");
            Files.write(arquivo.toPath(), "SANGRIA 30,00\n".getBytes(StandardCharsets.UTF_8));
            ImpressaoLocalServidorControle.enviarArquivo(impressoras.get(1).getDestino(), arquivo,
                    impressoras.get(1).getNome(), "text/plain; charset=utf-8");

            File[] recebidos = trabalhos.listFiles();
            assertEquals(1, recebidos.length);
            // The stored job name ends with the printer name and the uploaded file name joined by
            // underscores. Its prefix is not checked.
            assertTrue(recebidos[0].getName().endsWith("_ESCRITORIO_movimento_caixa_5.txt"));
            assertEquals("SANGRIA 30,00\n", new String(Files.readAllBytes(recebidos[0].toPath()), StandardCharsets.UTF_8));
        } finally {
            FuncoesUteis.setStringSharedPreferences(ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA, "");
            servidor.stop();
        }
    }
}
