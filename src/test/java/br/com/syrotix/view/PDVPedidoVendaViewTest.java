/*
 * Drives the sales screen through Robolectric against the local database and, in the stock cases,
 * the ERP server started by StandIns.iniciarErp. setUp rewrites the product, price and order
 * tables and switches the shared device parameters to barcode-or-reference lookup with price table
 * 1; tearDown puts back the two values it saved and stops the server when one was started. Each
 * test opens the screen, enters products through digitar, which fills the quantity and code fields
 * and fires Done, then checks the order the screen holds, the shown total or the rows written to
 * the database.
 */
package br.com.syrotix.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.produto.TabelaPreco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1-J4 from the launcher to the sales screen: login, products typed by code with their quantities, one removed from the item
 * menu, the order saved as a pre-sale; a quantity above the server's stock asks for confirmation,
 * or is refused with each product's own stock; a kit is entered as its components at its own value.
 */
@RunWith(RobolectricTestRunner.class)
public class PDVPedidoVendaViewTest {

    /**
     * Device parameter values read in setUp before they are overwritten, so tearDown can put them
     * back on the shared Parametros instance.
     */
    private ParametrosTipos.ProdutoCodigoTipo mCodigoTipo;
    private TabelaPreco mTabelaPreco;
    /**
     * Set only by abrirVendaComEstoque; it stays null in tests that never start the server, which
     * is why tearDown checks it before stopping.
     */
    private ErpStandIn mServidor;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Each table the tests read or count is emptied first, so the single saved order and the
        // line counts asserted later see only the rows inserted here.
        for (String tabela : new String[]{"pedido", "pedido_item", "produto", "produto_unidade", "produto_codigo_barra", "produto_preco", "tabela_preco"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into produto_unidade (_id, sigla) values (1, 'UN')");
        // Products 10 and 11 are typed in the first test, 12 is the kit of the kit tests and 101
        // is the product whose stock the server reports; all use unit 1.
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values "
                + "(10, 'CANETA AZUL', 'CAN-01', 0, 0, 1), (11, 'CADERNO', 'CAD-01', 0, 0, 1), (12, 'KIT ESCOLAR', 'KIT-01', 0, 0, 1), "
                + "(101, 'REFRIGERANTE COLA 2L', 'REF-COLA2', 0, 0, 1)");
        // Only product 10 has a barcode; the other products are found by their reference.
        db.execRawSQL("insert into produto_codigo_barra (_id, fk_produto, codigo_barra, cod_bar_caixa) values (100, 10, '7890001', 'N')");
        db.execRawSQL("insert into tabela_preco (_id, descricao) values (1, 'VAREJO')");
        // Prices in table 1 behind the worked totals: 2.50, 15.00, 18.00 and 9.90.
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 2.5), (2, 11, 1, 15), (3, 12, 1, 18), (4, 101, 1, 9.9)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        mCodigoTipo = dispositivo.getProdutoCodigoTipos();
        mTabelaPreco = dispositivo.getTabelaPrecoPadrao();
        // Lets the code field accept either a barcode or a reference, as the first test types
        // both.
        dispositivo.setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);
        // The default table is replaced by a new object and then pointed at id 1, the only table
        // inserted above.
        dispositivo.setTabelaPrecoPadrao(new TabelaPreco());
        dispositivo.setTabelaPrecoPadraoInteger(1);
    }

    @After
    public void tearDown() {
        // Puts back the two values saved in setUp.
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(mCodigoTipo);
        Parametros.getInstace().getInstanceDispositivo().setTabelaPrecoPadrao(mTabelaPreco);
        if (mServidor != null)
            mServidor.stop();
    }

    private static PDVPedidoVendaView abrirVenda() {
        // setup() runs the activity through create, start and resume, so the returned screen is
        // ready for input; the module travels in the same extra the login passes.
        return Robolectric.buildActivity(PDVPedidoVendaView.class,
                new Intent(RuntimeEnvironment.getApplication(), PDVPedidoVendaView.class)
                        .putExtra(PDVPedidoVendaView.EXTRA_MODULO, TiposComum.Modulo.PDV)).setup().get();
    }

    /**
     * The quantity goes in before the code because the entry is made when Done is fired on the
     * code field; idling the main looper then runs what that action posted, so callers can assert
     * at once unless the result waits on the server.
     */
    private static void digitar(PDVPedidoVendaView venda, String pCodigo, String pQuantidade) {
        venda.<EditText>findViewById(R.id.PDVItens_edQuantidade).setText(pQuantidade);
        EditText codigo = venda.findViewById(R.id.PDVItens_edCodigoBarras);
        codigo.setText(pCodigo);
        codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itensDigitadosPorCodigoEPedidoGravadoComoPreVenda() throws Exception {
        // From the launcher: a wrong password is refused, the right one opens the sales screen in PDV.
        LoginActivityTest.cadastrarUsuario();
        LoginActivity login = LoginActivityTest.iniciarLauncher();
        // The PDV card picks the module the login will open.
        login.findViewById(R.id.Login_cardPdv).performClick();
        login.<EditText>findViewById(R.id.Login_txtNomeUsuario).setText("maria");
        login.<EditText>findViewById(R.id.Login_txtSenhaAcesso).setText("errada");
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong password shows the login_invalido message and starts no activity.
        assertEquals(login.getString(R.string.login_invalido), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        login.<EditText>findViewById(R.id.Login_txtSenhaAcesso).setText("segredo");
        login.findViewById(R.id.Login_btnConfirmar).performClick();
        // The intent the login really started is kept and used to build the sales screen, so the
        // module extra checked here is the one the screen receives.
        Intent aberta = shadowOf(login).getNextStartedActivity();
        assertEquals(TiposComum.Modulo.PDV, aberta.getSerializableExtra(PDVPedidoVendaView.EXTRA_MODULO));
        // After login the current user is the one cadastrarUsuario registered, with id 7.
        assertEquals(7, ControleAcesso.getInstance().getUser_current().getId().intValue());
        PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class, aberta).setup().get();

        // The barcode finds product 10 and the lower-case reference finds CAD-01, so the reference
        // match here does not depend on case.
        digitar(venda, "7890001", "3");
        digitar(venda, "cad-01", "2");

        // Items are addressed from 1, item 1 being the first typed.
        assertEquals(2, venda.getPedido().getPedidoItens().size());
        assertEquals(3f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
        // 3 × 2.50 + 2 × 15.00 = 7.50 + 30.00 = 37.50, shown below with a comma as decimal
        // separator.
        assertEquals(37.5f, venda.getPedido().getTotalPedido(), 0.001f);
        assertEquals("37,50", venda.<TextView>findViewById(R.id.PDVPedidoVenda_txtTotal).getText().toString());
        // The list shows one row per order line.
        assertEquals(2, venda.<ListView>findViewById(R.id.fragItensListView).getAdapter().getCount());

        // Item menu of the first row: Excluir.
        venda.<ListView>findViewById(R.id.fragItensListView).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem counts from zero, so 2 is the third option of the row menu.
        shadowOf(menu).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing row 0 drops the pens: 37.50 − 7.50 leaves 30.00.
        assertEquals(1, venda.getPedido().getPedidoItens().size());
        assertEquals("30,00", venda.<TextView>findViewById(R.id.PDVPedidoVenda_txtTotal).getText().toString());

        venda.findViewById(R.id.PDVPedidoVenda_btnMais).performClick();
        // The Mais button opens a PopupWindow; Robolectric returns the latest one so its menu
        // entry can be clicked.
        PopupWindow mais = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mais.getContentView().findViewById(R.id.menuItemGerarPreVenda).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One row per saved order with its line count from a subquery; isLast below shows only one
        // order was written.
        Cursor pedido = BaseDados.getInstance().select("select p.status, p.modulo_origem, p.total_pedido, "
                + "(select count(*) from pedido_item i where i.fk_pedido = p._id) itens from pedido p", null);
        // Status and origin module are stored as enum ordinals: an open order from PDV, total 30
        // with one line.
        assertEquals(TiposComum.PedidoStatus.ABERTO.ordinal(), pedido.getInt(0));
        assertEquals(TiposComum.Modulo.PDV.ordinal(), pedido.getInt(1));
        assertEquals(30f, pedido.getFloat(2), 0.001f);
        assertEquals(1, pedido.getInt(3));
        assertTrue(pedido.isLast());
        pedido.close();
        // After saving, the screen's order has no lines left for the next sale.
        assertTrue(venda.getPedido().getPedidoItens().isEmpty());
    }

    /** The sales screen of company 1, whose stock the stand-in holds: 47 of product 101, 120 of product 102. */
    private PDVPedidoVendaView abrirVendaComEstoque(ParametrosTipos.CalculoEstoqueVendaTipo pCalculo) throws Exception {
        // Kept in the field so tearDown stops the server.
        mServidor = StandIns.iniciarErp();
        // The cadastro row for company 1, marked as a company, is the one the device is set to
        // below.
        BaseDados.getInstance().execRawSQL("insert into cadastro (_id, fantasia, chk_empresa, status) values (1, 'LOJA CENTRO', 'S', 0)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        dispositivo.setEmpresaInteger(1);
        // AVISA or BLOQUEIA, chosen by each caller, decides what the screen does when the typed
        // quantity exceeds the stock.
        dispositivo.setCalculoEstoqueVenda(pCalculo);
        PDVPedidoVendaView venda = abrirVenda();
        // 50 of REF-COLA2 is above the stock the server reports for product 101, so a stock dialog
        // must appear.
        digitar(venda, "ref-cola2", "50");
        // aguardar polls until the dialog is showing instead of idling once, because it appears
        // only after the server has answered.
        StandIns.aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return venda;
    }

    @Test
    public void quantidadeAcimaDoEstoqueDoServidorPedeConfirmacao() throws Exception {
        PDVPedidoVendaView venda = abrirVendaComEstoque(ParametrosTipos.CalculoEstoqueVendaTipo.AVISA);
        AlertDialog confirmacao = ShadowAlertDialog.getLatestAlertDialog();
        // The message quotes stock and typed quantity, and nothing is added while the dialog
        // waits.
        assertTrue(shadowOf(confirmacao).getMessage().toString().contains("estoque 47, quantidade 50"));
        assertTrue(venda.getPedido().getPedidoItens().isEmpty());

        // Confirming adds the line with the full 50 typed and records the server's 47 as that
        // line's stock.
        confirmacao.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, venda.getPedido().getPedidoItens().size());
        assertEquals(50f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
        assertEquals(47f, venda.getPedido().getPedidoItem(1).getEstoque(), 0.001f);
    }

    @Test
    public void estoqueBloqueadoPedeOEstoqueDeCadaProduto() throws Exception {
        // Product 102 exists only in this test; its stock of 120 comes from the server, not from
        // local data.
        BaseDados.getInstance().execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values "
                + "(102, 'AGUA MINERAL 500ML', 'AGUA500', 0, 0, 1)");
        PDVPedidoVendaView venda = abrirVendaComEstoque(ParametrosTipos.CalculoEstoqueVendaTipo.BLOQUEIA);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("estoque 47, quantidade 50"));
        // The blocked cola is dismissed and the order stays empty, so the next line is item 1.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // 60 is within 120, so no dialog is expected and the test waits for the line itself.
        digitar(venda, "agua500", "60");
        StandIns.aguardar(() -> venda.getPedido().getPedidoItens().size() == 1);
        assertEquals(Integer.valueOf(102), venda.getPedido().getPedidoItem(1).getProdutoInteger());
        // A stock of 120 rather than 47 shows each product's stock is fetched on its own instead
        // of reusing the first answer.
        assertEquals(120f, venda.getPedido().getPedidoItem(1).getEstoque(), 0.001f);
    }

    @Test
    public void kitLancadoComoSeusComponentes() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Kit 1 belongs to product 12; its items are 2 of product 10 and 1 of product 11.
        db.execRawSQL("insert into produto_kit (_id, fk_produto) values (1, 12)");
        db.execRawSQL("insert into produto_kit_item (_id, fk_produto_kit, fk_produto, quantidade) values (1, 1, 10, 2), (2, 1, 11, 1)");
        // With LancaItensKit SIM, typing the kit's code enters its components instead of a kit
        // line.
        Parametros.getInstace().getInstanceDispositivo().setLancaItensKit(Tipos.LancaItensKit.SIM);
        PDVPedidoVendaView venda = abrirVenda();

        digitar(venda, "kit-01", "1");

        // One kit gives two lines in kit order, with the quantities of produto_kit_item.
        assertEquals(2, venda.getPedido().getPedidoItens().size());
        assertEquals(Integer.valueOf(10), venda.getPedido().getPedidoItem(1).getProdutoInteger());
        assertEquals(2f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
        assertEquals(Integer.valueOf(11), venda.getPedido().getPedidoItem(2).getProdutoInteger());
        assertEquals(1f, venda.getPedido().getPedidoItem(2).getQuantidade(), 0.001f);
        // Typed at 18,00, the lines add to 20,00: the difference is the order's discount.
        assertEquals(2f, venda.getPedido().getTotalDesconto(), 0.001f);
        // Component prices give 2 × 2.50 + 1 × 15.00 = 20.00; less the 2.00 discount the shown
        // total is the kit's 18.00.
        assertEquals("18,00", venda.<TextView>findViewById(R.id.PDVPedidoVenda_txtTotal).getText().toString());
    }

    @Test
    public void tresKitsSemPrecoNosComponentesValemTresVezesOKit() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Without prices for products 10 and 11 the components have no value of their own, so the
        // kit price is the only one to spread.
        db.execRawSQL("delete from produto_preco where fk_produto in (10, 11)");
        db.execRawSQL("insert into produto_kit (_id, fk_produto) values (1, 12)");
        db.execRawSQL("insert into produto_kit_item (_id, fk_produto_kit, fk_produto, quantidade) values (1, 1, 10, 2), (2, 1, 11, 1)");
        Parametros.getInstace().getInstanceDispositivo().setLancaItensKit(Tipos.LancaItensKit.SIM);
        PDVPedidoVendaView venda = abrirVenda();

        // Three kits at 18,00, the lines at 18,00 / 3 each: 54,00 and no discount.
        digitar(venda, "kit-01", "3");

        // The lines add to exactly 3 × 18.00 = 54.00, so nothing is left over as discount.
        assertEquals(0f, venda.getPedido().getTotalDesconto(), 0.001f);
        assertEquals("54,00", venda.<TextView>findViewById(R.id.PDVPedidoVenda_txtTotal).getText().toString());
    }

    @Test
    public void confirmacaoCanceladaNaoMudaAQuantidadeDigitada() throws Exception {
        // Grouping makes a second entry of the same product add to its existing line rather than
        // open a new one, as the single line asserted below shows.
        Parametros.getInstace().getInstanceDispositivo().setAgrupamentoProduto(true);
        PDVPedidoVendaView venda = abrirVendaComEstoque(ParametrosTipos.CalculoEstoqueVendaTipo.AVISA);
        // The first 50 is confirmed, so the line exists before the extra entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 2 more make 52 of 47: cancelled, then Enter again and confirmed.
        digitar(venda, "ref-cola2", "2");
        StandIns.aguardar(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After cancelling, Done alone retries the same entry, without typing code or quantity
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        venda.<EditText>findViewById(R.id.PDVItens_edCodigoBarras).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, venda.getPedido().getPedidoItens().size());
        // One line of 50 + 2 = 52: the cancelled attempt added nothing and the confirmed one added
        // the 2 once.
        assertEquals(52f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
    }

    @Test
    public void kitConfirmadoSemEstoqueLancaTodosOsComponentes() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Kit 103 at 500 holds 50 of product 101, whose server stock is 47, and 1 of product 102.
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values "
                + "(102, 'AGUA MINERAL 500ML', 'AGUA500', 0, 0, 1), (103, 'KIT FESTA', 'KIT-FESTA', 0, 0, 1)");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (5, 103, 1, 500)");
        db.execRawSQL("insert into produto_kit (_id, fk_produto) values (1, 103)");
        db.execRawSQL("insert into produto_kit_item (_id, fk_produto_kit, fk_produto, quantidade) values (1, 1, 101, 50), (2, 1, 102, 1)");
        Parametros.getInstace().getInstanceDispositivo().setLancaItensKit(Tipos.LancaItensKit.SIM);
        PDVPedidoVendaView venda = abrirVendaComEstoque(ParametrosTipos.CalculoEstoqueVendaTipo.AVISA);
        // The cola entry made by the helper is declined, so the order is empty before the kit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The kit's 50 colas are above the stock of 47: confirmed once for the whole kit.
        digitar(venda, "kit-festa", "1");
        // One dialog for the whole kit; confirming it must add every component, not only the one
        // short of stock.
        StandIns.aguardar(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, venda.getPedido().getPedidoItens().size());
        // Item 1 is the 50 colas and item 2 the water, in kit order.
        assertEquals(50f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
        assertEquals(Integer.valueOf(102), venda.getPedido().getPedidoItem(2).getProdutoInteger());
    }
}
