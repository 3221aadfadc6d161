/*
 * Robolectric tests for ConfiguracaoImpressaoDetalheView, opened on section 5 (e-mail) and section
 * 6 (A1 certificate), against the ERP server that StandIns.iniciarErp starts before each test and
 * that is stopped after it. setUp clears the local email and cadastro tables and leaves one
 * company row with id 1. It also saves that id as the device's company, so the certificate count
 * below can filter on FK_EMPRESA = 1. Helpers open the screen on a section and build a PKCS12
 * keystore with keytool. They also drive the document picker and password prompt, and read the
 * certificate count back from the server's database over JDBC.
 */
package br.com.syrotix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;

import melbeTec.bd.cadastro.ParametrosDB;
import melbeTec.model.geral.Parametros;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18, the sections that talk to the server: the e-mail account chosen among the stand-in's is
 * saved locally and set in the parameters; an A1 certificate (.pfx made here with keytool) is
 * uploaded, and an expired one is refused before any upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoImpressaoDetalheViewTest {

    /**
     * Server handle for the current test. It is assigned in setUp and stopped in tearDown, so each
     * test works with the instance its own setUp started.
     */
    private ErpStandIn mServidor;

    @Before
    public void setUp() throws Exception {
        mServidor = StandIns.iniciarErp();
        BaseDados db = BaseDados.getInstance();
        // Emptying email first means the row read back by id 1 in the e-mail test can only have
        // been written during that test.
        db.execRawSQL("delete from email");
        db.execRawSQL("delete from cadastro");
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'Loja Centro', 'S', 0)");
        // The company id is set on the shared device parameters and then persisted, so the screen
        // sees company 1 whether it reads the singleton or reloads parameters from the database.
        Parametros.getInstace().getInstanceDispositivo().setEmpresaInteger(1);
        ParametrosDB.getInstance().SalvarParametros(Parametros.getInstace());
    }

    @After
    public void tearDown() {
        mServidor.stop();
    }

    /**
     * Builds the activity through create, start and resume with the section number in the
     * "configuracao_impressao_secao" extra. The tests use 5 for the e-mail accounts and 6 for the
     * certificate.
     */
    private static ConfiguracaoImpressaoDetalheView abrir(int pSecao) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfiguracaoImpressaoDetalheView.class)
                .putExtra("configuracao_impressao_secao", pSecao);
        return Robolectric.buildActivity(ConfiguracaoImpressaoDetalheView.class, intent).setup().get();
    }

    @Test
    public void contaDeEmailDoServidorGravadaLocalmente() throws Exception {
        ConfiguracaoImpressaoDetalheView tela = abrir(5);
        tela.findViewById(R.id.configuracao_impressao_detalhe_secao_email_email).performClick();
        // The account list arrives asynchronously, so the test polls until an AppCompat
        // AlertDialog is both the latest dialog and showing. A platform AlertDialog would not
        // satisfy this check.
        StandIns.aguardar(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        androidx.appcompat.app.AlertDialog contas = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The server is expected to offer exactly one account for this company.
        assertEquals(1, contas.getListView().getAdapter().getCount());
        contas.getListView().performItemClick(null, 0, 0);
        // Idling the main looper runs whatever the item click posted before the parameters and the
        // local table are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing the account stores its id, 1, as the e-mail of the shared Parametros instance
        // and writes its address into the local email table.
        assertEquals(Integer.valueOf(1), Parametros.getInstace().getEmailInteger());
        Cursor email = BaseDados.getInstance().select("select email from email where _id = 1", null);
        assertEquals("financeiro@lojacentro.com.br", email.getString(0));
        email.close();
    }

    /**
     * Creates a new temp directory and a PKCS12 keystore in it with one 2048-bit RSA key pair
     * under alias a1. pInicio is keytool's relative start date and pValidade the validity in days.
     * For example, "-2y" with 30 gives a certificate that ran out about two years minus 30 days
     * ago, and "-1d" with 365 gives one valid for roughly the next 364 days.
     */
    private static File certificado(String pNome, String pInicio, int pValidade) throws Exception {
        File pasta = Files.createTempDirectory("cert").toFile();
        File arquivo = new File(pasta, pNome);
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-storetype", "PKCS12", "-keystore", arquivo.getPath(),
                "-storepass", "segredo", "-alias", "a1", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Loja Centro",
                "-startdate", pInicio, "-validity", String.valueOf(pValidade)).redirectErrorStream(true).start();
        // A non-zero keytool exit code fails the test here, before the file ever reaches the
        // screen.
        assertEquals(0, keytool.waitFor());
        return arquivo;
    }

    /** Picks the file in the document picker and types its password. */
    private static void escolher(ConfiguracaoImpressaoDetalheView pTela, File pArquivo) {
        // The select button must launch ACTION_OPEN_DOCUMENT. Its result is then fed back with the
        // file's Uri, as if the user had picked that file.
        pTela.findViewById(R.id.configuracao_impressao_detalhe_secao_certificado_a1_botao_selecionar).performClick();
        ShadowActivity tela = shadowOf(pTela);
        Intent seletor = tela.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, seletor.getAction());
        tela.receiveResult(seletor, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pArquivo)));
        shadowOf(Looper.getMainLooper()).idle();

        // The password prompt is the latest platform AlertDialog, with an EditText as its view.
        // The text typed must match the keystore's -storepass for the certificate to be read.
        AlertDialog senha = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(senha).getView()).setText("segredo");
        senha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so that whatever the positive button posts has run before the caller checks
        // the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts certificate rows for company 1 directly in the server's database. Try-with-resources
     * closes the result set and the connection even if the query fails.
     */
    private int certificadosNoServidor() throws Exception {
        try (Connection c = mServidor.getConexao();
             ResultSet linhas = c.createStatement().executeQuery("SELECT COUNT(*) FROM CADASTRO_CERT_DIGITAL WHERE FK_EMPRESA = 1")) {
            linhas.next();
            return linhas.getInt(1);
        }
    }

    @Test
    public void certificadoA1EnviadoEVencidoRecusado() throws Exception {
        ConfiguracaoImpressaoDetalheView vencido = abrir(6);
        escolher(vencido, certificado("vencido.pfx", "-2y", 30));
        // The expired certificate yields the expired-certificate message as the latest dialog's
        // text. The screen also stays open.
        assertEquals(vencido.getString(R.string.configuracao_impressao_certificado_vencido),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(vencido.isFinishing());
        // Zero rows on the server shows the expiry check stopped the upload.
        assertEquals(0, certificadosNoServidor());

        // A fresh screen on the same section. The valid certificate should finish it once the
        // upload is done.
        final ConfiguracaoImpressaoDetalheView valido = abrir(6);
        escolher(valido, certificado("valido.pfx", "-1d", 365));
        // The upload completes asynchronously, so the test polls isFinishing instead of idling
        // once. Exactly one row must then exist for company 1.
        StandIns.aguardar(valido::isFinishing);
        assertEquals(1, certificadosNoServidor());
    }
}
