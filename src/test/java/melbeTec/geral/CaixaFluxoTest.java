/*
 * Runs cash-register journeys end to end on the sales screen, starting before each test an ERP
 * server and a LAN print server on a free local port. setUp seeds one company, user, cash payment
 * type, terminal, product, price table and a closing-report layout. It sets the device to PDV with
 * cash control and logs MARIA in. Each step taps a view, runs the main looper and waits for the
 * next dialog, which the helpers find as the newest one still showing. Results are read from the
 * print server's job folder, a paired Bluetooth stream, the ERP server's print folder and the ERP
 * database.
 */
package melbeTec.geral;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.view.PDVPedidoVendaView;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.produto.TabelaPreco;
import melbeTec.view.PDVPedidoVendaPagamentoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.PipedInputStream;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import standin.erp.ErpStandIn;
import standin.printserver.ServidorImpressaoLocal;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12, J13, J14 from the sales screen: the caixa opened with a float of 100,00 (a negative float
 * refused), a sangria of 30,00 printed on the LAN print server, a cash sale of 25,00, and the
 * closing with 90,00 declared (5,00 short), sent to the ERP stand-in and its report printed on the
 * Bluetooth printer; without a layout on the device, a sangria and the closing printed by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CaixaFluxoTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the job count
     * starts at zero every time.
     */
    @Rule
    public TemporaryFolder mPasta = new TemporaryFolder();

    private ErpStandIn mErp;
    private ServidorImpressaoLocal mServidorImpressao;
    private File mTrabalhos;

    @Before
    public void setUp() throws Exception {
        mErp = StandIns.iniciarErp();
        int porta;
        // Binding a socket to port 0 lets the operating system pick an unused port; the socket is
        // closed so the print server can take that number.
        try (DatagramSocket livre = new DatagramSocket(0)) {
            porta = livre.getLocalPort();
        }
        mTrabalhos = mPasta.newFolder("trabalhos");
        // The print server listens on that port, writes each job as a file in mTrabalhos and
        // offers one printer, "CAIXA".
        mServidorImpressao = new ServidorImpressaoLocal(porta, mTrabalhos, Collections.singletonList("CAIXA"));
        mServidorImpressao.start();
        // Storing the address under the discovery key points the app's local printing at this
        // server on 127.0.0.1.
        FuncoesUteis.setStringSharedPreferences(ImpressaoLocalServidorControle.CHAVE_ENDERECO_DESCOBERTA, "127.0.0.1:" + porta);

        BaseDados db = BaseDados.getInstance();
        // Terminal 1 already belongs to company 1, so the sales screen does not ask for a terminal
        // number. The product's reference CAD-01 and its price of 25 in table 1 are what the sale
        // uses.
        db.execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'LOJA CENTRO', 'S', 0)");
        db.execRawSQL("insert into sys_usuario (_id, nome, login, status, tipo) values (1, 'MARIA', 'MARIA', 0, 1)");
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, venda_cadastra, status) values (1, 'DINHEIRO', 0, 'S', 'N', 0)");
        db.execRawSQL("insert into terminal (_id, fk_empresa, cod_terminal) values (1, 1, 1)");
        db.execRawSQL("insert into produto_unidade (_id, sigla) values (1, 'UN')");
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values (10, 'CADERNO', 'CAD-01', 0, 0, 1)");
        db.execRawSQL("insert into tabela_preco (_id, descricao) values (1, 'VAREJO')");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 25)");
        // Closing report layout: the sales, then the sangrias, per payment type.
        db.execRawSQL("insert into layout (_id, descricao, tipo) values (3, 'FECHAMENTO PDV', 0)");
        // Sections 1 and 3 hold the fixed headings, and sections 2 and 4 hold the payment type in
        // columns 0–9 and the value from column 12, 8 wide. For example, "DINHEIRO" padded to 10,
        // two spaces, then "25,00" padded to 8 gives "DINHEIRO    25,00   ".
        db.execRawSQL("insert into layout_item (_id, fk_layout, secao, campo, texto, linha, coluna, tamanho) values "
                + "(1, 3, 1, null, 'VENDAS', 0, 0, 10), (2, 3, 2, 'TIPO_PAGAMENTO_VENDA', null, 0, 0, 10), (3, 3, 2, 'VALOR_VENDA', null, 0, 12, 8), "
                + "(4, 3, 3, null, 'SANGRIAS', 0, 0, 10), (5, 3, 4, 'TIPO_PAGAMENTO_SANGRIA', null, 0, 0, 10), (6, 3, 4, 'VALOR_SANGRIA', null, 0, 12, 8)");
        // The order table lists the detail sections 2 and 4, in that order.
        db.execRawSQL("insert into layout_ordem (_id, fk_layout, ordem, secao) values (1, 3, 1, 2), (2, 3, 2, 4)");

        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        dispositivo.setEmpresaInteger(1);
        dispositivo.setControleCaixa(true);
        dispositivo.setTipoPedidoBaixa(Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA);
        dispositivo.setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);
        dispositivo.setTabelaPrecoPadrao(new TabelaPreco());
        dispositivo.setTabelaPrecoPadraoInteger(1);
        // Layout 3 is the one seeded above; the second test sets it to 0 to run without one.
        dispositivo.setLayoutMovimentacaoCaixaInteger(3);
        dispositivo.setUtilizaImpressoraBluetooth(true);
        dispositivo.setImpressoraBluetoothNome("MPT-II");
        // Logs MARIA in for the PDV module without a password, so the sales screen opens without
        // asking.
        assertEquals(ControleAcesso.LoginRetorno.OK, ControleAcesso.getInstance().loginSemValidacao("MARIA", ModulosGenericos.SysModulo_PDV));
    }

    @After
    public void tearDown() {
        // Both servers are stopped so the ports and threads are released before the next test.
        mServidorImpressao.stop();
        mErp.stop();
    }

    @Test
    public void abreMovimentaVendeEFechaOCaixaComOsRelatorios() throws Exception {
        PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class,
                new Intent(RuntimeEnvironment.getApplication(), PDVPedidoVendaView.class)).setup().get();

        // Opening: a negative float is refused, 100,00 opens the caixa.
        Dialog abertura = ShadowDialog.getLatestDialog();
        // Building the activity shows the opening dialog first, because no caixa is open yet.
        EditText troco = abertura.findViewById(R.id.DialogCaixaAbertura_edTrocoInicial);
        troco.setText("-5");
        abertura.findViewById(R.id.dialog_caixa_abertura_confirmar_button).performClick();
        idle();
        // The negative float is refused with its message; the alert is dismissed and the opening
        // dialog must still be showing.
        assertEquals(venda.getString(R.string.troco_inicial_menor_zero), mensagem());
        topo().dismiss();
        assertTrue(abertura.isShowing());
        troco.requestFocus();
        // Values use a comma as the decimal separator, as the app expects.
        troco.setText("100,00");
        abertura.findViewById(R.id.dialog_caixa_abertura_confirmar_button).performClick();
        idle();
        assertFalse(abertura.isShowing());
        // Opening fills the config with the new caixa's id, which is used later to find its row on
        // the ERP database.
        int caixaId = ControleCaixa.getConfig().getCaixaId();
        assertTrue(caixaId != 0);

        // Sangria of 30,00 from the "Mais" menu, printed on the LAN print server.
        menuMais(venda, R.id.menuItemSangriaSuprimento);
        // The movement dialog is the newest one after the menu tap.
        Dialog movimento = ShadowDialog.getLatestDialog();
        movimento.<RadioButton>findViewById(R.id.DialogCaixaMovimento_rbSangria).setChecked(true);
        movimento.<EditText>findViewById(R.id.DialogCaixaMovimento_edValor).setText("30,00");
        movimento.findViewById(R.id.DialogCaixaMovimento_btnConfirmar).performClick();
        idle();
        // After the print question, the "local" card sends the job to the LAN print server, which
        // should leave exactly one file.
        sim(); // print the movement?
        tocarOpcao(venda.getString(R.string.local));
        StandIns.aguardar(() -> mTrabalhos.listFiles().length == 1);
        String sangria = new String(Files.readAllBytes(mTrabalhos.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(sangria, sangria.contains("30,00") && sangria.contains(venda.getString(R.string.sangria)));

        // A sale of 25,00 paid in cash.
        venda.<EditText>findViewById(R.id.PDVItens_edQuantidade).setText("1");
        EditText codigo = venda.findViewById(R.id.PDVItens_edCodigoBarras);
        codigo.setText("cad-01");
        // The lower-case "cad-01" is expected to find CADERNO through its reference, because code
        // lookup is set to barcode or reference.
        codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        venda.findViewById(R.id.PDVPedidoVenda_btnPagar).performClick();
        idle();
        // The sales screen only records the Intent it started, so the payment screen is built here
        // from that Intent.
        PDVPedidoVendaPagamentoView pagamento = Robolectric.buildActivity(PDVPedidoVendaPagamentoView.class,
                shadowOf(venda).getNextStartedActivity()).setup().get();
        // The consumer client loads asynchronously; payment is not attempted until it shows id 10.
        StandIns.aguardar(() -> pagamento.getPagamento().getClienteConsumidorID() == 10);
        View tela = pagamento.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT").requireView();
        RecyclerView tipos = tela.findViewById(R.id.dialog_pagamento_tipos_recycler_view);
        // Under Robolectric the list has no child views until it is measured and laid out, here at
        // an exact width of 1080. Its first child is then DINHEIRO, the only payment type seeded.
        tipos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        tipos.layout(0, 0, 1080, tipos.getMeasuredHeight());
        tipos.getChildAt(0).performClick();
        idle();
        AlertDialog valor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) valor.findViewById(R.id.pay_dialogo_valor)).setText("25");
        // 25 pays the whole 25,00 sale, so finalizing can close the payment screen.
        valor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        tela.findViewById(R.id.dialog_pagamento_finalizar_button).performClick();
        idle();
        assertTrue(pagamento.isFinishing());
        // After payment the sales screen's order is expected to be empty, ready for the next sale.
        assertTrue(venda.getPedido().getPedidoItens().isEmpty());

        // Closing: 90,00 declared against 95,00 expected, the difference shown, then finished.
        shadowOf(venda.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Bytes the app sends to the paired printer arrive on this piped stream.
        PipedInputStream recebido = StandIns.parearImpressora();

        // With a caixa open, this menu item opens the closing dialog.
        menuMais(venda, R.id.menuItemAbrirCaixa);
        Dialog fechamento = ShadowDialog.getLatestDialog();
        fechamento.<EditText>findViewById(R.id.ItemCaixaFechamento_edValor).setText("90,00");
        fechamento.findViewById(R.id.DialogCaixaFechamento_btnConfirmar).performClick();
        idle();
        // Worked: 100,00 float + 25,00 sale − 30,00 sangria = 95,00 expected; 95,00 − 90,00
        // declared = 5,00 shown.
        assertEquals("5,00", fechamento.<TextView>findViewById(R.id.ItemCaixaFechamento_tvDiferenca).getText().toString());
        fechamento.findViewById(R.id.DialogCaixaFechamento_btnFinalizar).performClick();
        idle();
        sim(); // close the caixa?
        sim(); // print the closing? Then the report on the Bluetooth printer.
        tocarOpcao(venda.getString(R.string.bluetooth));
        // The report printed, a new opening is asked for.
        StandIns.aguardar(() -> topo() != null && topo().findViewById(R.id.DialogCaixaAbertura_edTrocoInicial) != null);
        // available() returns what is buffered so far, so everything has to be printed before this
        // read; the wait above for the new opening dialog provides that point.
        byte[] bytes = new byte[recebido.available()];
        recebido.read(bytes);
        String relatorio = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(relatorio, relatorio.contains("VENDAS    \nDINHEIRO    25,00   \nSANGRIAS  \nDINHEIRO    30,00"));

        // The ERP stand-in has the closed caixa and the 5,00 difference notice.
        StandIns.aguardar(() -> servidor("SELECT COUNT(*) FROM CAIXA WHERE ID = " + caixaId + " AND FECHAMENTO_DATA_HORA IS NOT NULL") == 1);
        // Multiplying by 100 and casting to an integer compares 5.00 as 500 with no floating-point
        // tolerance.
        assertEquals(500, servidor("SELECT CAST(DIFERENCA * 100 AS INT) FROM NOTIFICACAO"));
    }

    @Test
    public void sangriaEFechamentoImpressosNoServidorSemLayoutNoDispositivo() throws Exception {
        // Layout 0 means the device has no movement layout, so printing is expected to go through
        // the ERP server's layouts and printers.
        Parametros.getInstace().getInstanceDispositivo().setLayoutMovimentacaoCaixaInteger(0);
        PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class,
                new Intent(RuntimeEnvironment.getApplication(), PDVPedidoVendaView.class)).setup().get();
        Dialog abertura = ShadowDialog.getLatestDialog();
        abertura.<EditText>findViewById(R.id.DialogCaixaAbertura_edTrocoInicial).setText("100,00");
        abertura.findViewById(R.id.dialog_caixa_abertura_confirmar_button).performClick();
        idle();

        menuMais(venda, R.id.menuItemSangriaSuprimento);
        Dialog movimento = ShadowDialog.getLatestDialog();
        movimento.<RadioButton>findViewById(R.id.DialogCaixaMovimento_rbSangria).setChecked(true);
        movimento.<EditText>findViewById(R.id.DialogCaixaMovimento_edValor).setText("30,00");
        movimento.findViewById(R.id.DialogCaixaMovimento_btnConfirmar).performClick();
        idle();
        sim(); // the server has a movement layout: print it?
        // The server's printers, one picked.
        StandIns.aguardar(() -> topo() instanceof AlertDialog && ((AlertDialog) topo()).getListView() != null);
        // The ERP server's printer list; its first entry is picked.
        AlertDialog impressoras = (AlertDialog) topo();
        assertEquals("Balcao Termica", impressoras.getListView().getItemAtPosition(0));
        impressoras.getListView().performItemClick(null, 0, 0);
        idle();

        // The ERP server writes each print job into this folder; only .txt files are counted as
        // jobs.
        File pasta = mErp.getPastaImpressao().toFile();
        StandIns.aguardar(() -> pasta.listFiles((d, nome) -> nome.endsWith(".txt")).length == 1);
        File trabalho = pasta.listFiles((d, nome) -> nome.endsWith(".txt"))[0];
        String texto = new String(Files.readAllBytes(trabalho.toPath()), StandardCharsets.UTF_8);
        // The job file name carries the printer name with the space replaced by an underscore.
        assertTrue(trabalho.getName(), trabalho.getName().contains("MOVIMENTO-Balcao_Termica"));
        // This report uses a dot as the decimal separator, unlike the screen's comma.
        assertTrue(texto, texto.contains("SAIDA") && texto.contains("30.00"));

        // The closing with 70,00 declared, printed by the server: its totals are the movements'.
        menuMais(venda, R.id.menuItemAbrirCaixa);
        // With no sale in this test, 100,00 in − 30,00 out leaves 70,00, which matches the amount
        // declared.
        Dialog fechamento = ShadowDialog.getLatestDialog();
        fechamento.<EditText>findViewById(R.id.ItemCaixaFechamento_edValor).setText("70,00");
        fechamento.findViewById(R.id.DialogCaixaFechamento_btnConfirmar).performClick();
        idle();
        fechamento.findViewById(R.id.DialogCaixaFechamento_btnFinalizar).performClick();
        idle();
        sim(); // close the caixa?
        sim(); // print the closing?
        StandIns.aguardar(() -> topo() instanceof AlertDialog && ((AlertDialog) topo()).getListView() != null);
        ((AlertDialog) topo()).getListView().performItemClick(null, 0, 0);
        idle();
        StandIns.aguardar(() -> pasta.listFiles((d, nome) -> nome.contains("FECHAMENTO")).length == 1);
        String relatorio = new String(Files.readAllBytes(pasta.listFiles((d, nome) -> nome.contains("FECHAMENTO"))[0].toPath()), StandardCharsets.UTF_8);
        // Worked: entries 100.00, exits 30.00, balance 100.00 − 30.00 = 70.00, declared 70.00.
        assertTrue(relatorio, relatorio.contains("Total entradas: 100.00\nTotal saidas: 30.00\nSaldo: 70.00\nTotal declarado: 70.00"));
    }

    private static void idle() {
        // Runs every task already posted to the main looper, so clicks that post work complete
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menuMais(PDVPedidoVendaView pVenda, int pItem) {
        // The "Mais" button opens a PopupWindow, and the item is tapped inside the newest one.
        pVenda.findViewById(R.id.PDVPedidoVenda_btnMais).performClick();
        PopupWindow mais = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mais.getContentView().findViewById(pItem).performClick();
        idle();
    }

    private static String mensagem() {
        // Reads the standard message view of the top dialog; it fails if no dialog is showing.
        return topo().<TextView>findViewById(android.R.id.message).getText().toString();
    }

    /** The dialog shown last that is still showing (a finished replication may show its dialog again, closed). */
    private static Dialog topo() {
        // Walks from the newest shown dialog back to the oldest, so dismissed dialogs still in the
        // list are skipped.
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--)
            if (dialogos.get(i).isShowing())
                return dialogos.get(i);
        return null;
    }

    /** Waits for the Yes/No question on top (FuncoesUteis.Confirmacao) and answers Yes. */
    private static void sim() {
        // Requiring a visible negative button tells a Yes/No question apart from a one-button
        // notice, which would otherwise be tapped by mistake.
        StandIns.aguardar(() -> topo() instanceof android.app.AlertDialog
                && ((android.app.AlertDialog) topo()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        ((android.app.AlertDialog) topo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the print choice dialog and taps the card titled pTitulo. */
    private static void tocarOpcao(String pTitulo) {
        // The card is found by its exact title text anywhere in the top dialog's view tree.
        StandIns.aguardar(() -> topo() != null && procurar(topo().getWindow().getDecorView(), pTitulo) != null);
        View opcao = procurar(topo().getWindow().getDecorView(), pTitulo);
        // The matched text view is not itself clickable, so the loop climbs to the nearest
        // ancestor with a click listener, the card.
        while (!opcao.hasOnClickListeners())
            opcao = (View) opcao.getParent();
        opcao.performClick();
        idle();
    }

    private static View procurar(View pView, String pTexto) {
        // Only an exact, case-sensitive match of the whole text counts.
        if (pView instanceof TextView && pTexto.equals(((TextView) pView).getText().toString()))
            return pView;
        if (pView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                // Depth-first, in child order, returning the first match, so when two views share
                // the text the earlier one in the tree wins.
                View achado = procurar(((ViewGroup) pView).getChildAt(i), pTexto);
                if (achado != null)
                    return achado;
            }
        return null;
    }

    private int servidor(String pSql) {
        try (Statement comando = mErp.getConexao().createStatement(); ResultSet linhas = comando.executeQuery(pSql)) {
            // Returns the first column of the first row, or −1 when the query returns no row.
            return linhas.next() ? linhas.getInt(1) : -1;
        } catch (Exception e) {
            // Checked SQL exceptions are wrapped as unchecked so this can be called inside the
            // polling lambdas.
            throw new IllegalStateException(e);
        }
    }
}
