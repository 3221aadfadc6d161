/*
 * Drives the PDV payment screen end to end under Robolectric. setUp starts the ERP server and
 * switches product lookup to barcode-or-reference. It reseeds products, prices, payment types,
 * accounts, terms and a card, and logs ADMIN in. It then builds a two-item order on
 * PDVPedidoVendaViewTeste, opens payment, and builds PDVPedidoVendaPagamentoView from the started
 * intent. The helpers find views in the fragment tagged TAG_FRAGMENT, tap recycler rows, fill the
 * value dialog and pick list rows, idling the main looper after each click. The tests pay by card
 * plus cash, by PIX and by invoice. They check caixa_item, the order row and what the sales screen
 * received.
 */
package melbeTec.view;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.view.PDVPedidoVendaView;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import futura.android.basedados.br.BaseDados;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamentoParcelable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Statement;
import java.util.ArrayList;

import standin.erp.ErpStandIn;
import start.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9 and J10 from the sales screen: an order of two items (total 40) paid on the payment screen,
 * with the ERP stand-in answering the payment screen's server queries and the PIX charge.
 */
@RunWith(RobolectricTestRunner.class)
public class PagamentoPDVTest {

    /** The sales screen, keeping what the payment hands back to it. */
    public static class PDVPedidoVendaViewTeste extends PDVPedidoVendaView {
        /**
         * These fields are filled before calling super, since the order is closed and its items
         * cleared afterwards, as the card test checks at its end.
         */
        PagamentoParcelable pagamento;
        ArrayList<ValePresenteItemParcelable> valesPresente;
        Integer pedidoPago;

        @Override
        public void onSetPagamento(PagamentoParcelable pPagamento, ArrayList<ValePresenteItemParcelable> pItens,
                                   ValePresentePagamentoParcelable pValePresente) {
            pagamento = pPagamento;
            valesPresente = pItens;
            pedidoPago = getPedido().getId();
            super.onSetPagamento(pPagamento, pItens, pValePresente);
        }
    }

    private ErpStandIn mServidor;
    private ParametrosTipos.ProdutoCodigoTipo mCodigoTipo;
    private PDVPedidoVendaViewTeste mVenda;
    private PDVPedidoVendaPagamentoView mPagamento;

    @Before
    public void setUp() throws Exception {
        mServidor = StandIns.iniciarErp();
        // The current code setting is kept so tearDown can restore it on the shared settings
        // object.
        mCodigoTipo = Parametros.getInstace().getInstanceDispositivo().getProdutoCodigoTipos();
        // With CODIGO_BARRA_REFERENCIA, the items below are added by barcode (7890001) or by
        // reference, typed in lower case as cad-01 and still found.
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);

        BaseDados db = BaseDados.getInstance();
        for (String tabela : new String[]{"pedido", "pedido_item", "caixa_item", "produto", "produto_unidade",
                "produto_codigo_barra", "produto_preco", "tipo_pagamento", "cartao", "sys_usuario", "change", "conta_corrente", "fatura_prazo", "vale_presente_produto"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into produto_unidade (_id, sigla) values (1, 'UN')");
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values "
                + "(10, 'CANETA AZUL', 'CAN-01', 0, 0, 1), (11, 'CADERNO', 'CAD-01', 0, 0, 1)");
        db.execRawSQL("insert into produto_codigo_barra (_id, fk_produto, codigo_barra, cod_bar_caixa) values (100, 10, '7890001', 'N')");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 12.5), (2, 11, 1, 15)");
        // There are four payment types, and only Fatura has venda_cadastra 'S'.
        db.execRawSQL("insert into tipo_pagamento (_id, descricao, tipo, venda_utiliza, venda_cadastra, status) values "
                + "(1, 'Dinheiro', 0, 'S', 'N', 0), (2, 'Cartao de Credito', 2, 'S', 'N', 0), (4, 'Fatura', 4, 'S', 'S', 0), "
                + "(5, 'PIX', 9, 'S', 'N', 0)");
        // Accounts 3 and 6 share cobranca_tipo 0, but 6 has status 1, so the invoice test is
        // offered one account of that type.
        db.execRawSQL("insert into conta_corrente (_id, descricao, fk_empresa, cobranca_tipo, status) values "
                + "(3, 'CAIXA LOJA', 1, 0, 0), (4, 'BANCO', 1, 1, 0), (6, 'CAIXA ANTIGO', 1, 0, 1)");
        // The notebook is sold as a gift voucher.
        db.execRawSQL("insert into vale_presente_produto (_id, fk_produto) values (1, 11)");
        // Term 2 has tipo_conta 0 and term 8 has tipo_conta 1. The invoice test expects one term
        // offered and gets id 2.
        db.execRawSQL("insert into fatura_prazo (_id, descricao, tipo_conta) values (2, '30 DIAS', 0), (8, 'FORNECEDOR 30', 1)");
        // Card 7 carries bandeira 3, the value later found in the TEF data.
        db.execRawSQL("insert into cartao (_id, descricao, fk_empresa, status, tipo_cartao, bandeira, fk_credenciadora) values "
                + "(7, 'VISA CREDITO', 1, 0, 0, 3, 4)");
        db.execRawSQL("insert into sys_usuario (_id, nome, login, status, tipo) values (1, 'Administrador', 'ADMIN', 0, 1)");
        assertEquals(ControleAcesso.LoginRetorno.OK, ControleAcesso.getInstance().loginSemValidacao("ADMIN", ModulosGenericos.SysModulo_PDV));

        // The sales screen with an order of two items: 2 x 12,50 + 1 x 15,00 = 40,00.
        mVenda = Robolectric.buildActivity(PDVPedidoVendaViewTeste.class).setup().get();
        Pedido pedido = mVenda.getPedido();
        pedido.setEmpresaInteger(1);
        pedido.setCadastroInteger(11);
        // Barcode 7890001 loads product 10 at 12,50. Two of those plus one notebook at 15,00 give
        // 40,00.
        pedido.AddItem(item("7890001", 2));
        pedido.AddItem(item("cad-01", 1));
        pedido.executeCalculo(false);
        assertEquals(40f, pedido.getTotalPedido(), 0.001f);

        // "Pagar" saves the order and starts the payment screen.
        mVenda.abrirPagamento();
        Intent intent = shadowOf(mVenda).getNextStartedActivity();
        assertEquals(PDVPedidoVendaPagamentoView.class.getName(), intent.getComponent().getClassName());
        // The payment activity is built from the exact intent the sales screen started, so it
        // receives that intent's extras.
        mPagamento = Robolectric.buildActivity(PDVPedidoVendaPagamentoView.class, intent).setup().get();
        // The screen's server query (consumer customer) lands in the Pagamento the fragment uses.
        StandIns.aguardar(() -> mPagamento.getPagamento().getClienteConsumidorID() == 10);
    }

    @After
    public void tearDown() {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(mCodigoTipo);
        mServidor.stop();
    }

    /**
     * Builds an item priced from table 1, loading its product from pCodigo before setting the
     * quantity.
     */
    private static PedidoItem item(String pCodigo, float pQuantidade) throws Exception {
        PedidoItem item = new PedidoItem();
        item.setTabelaPrecoInteger(1);
        item.setCarregarProdutoByType(pCodigo);
        item.setQuantidade(pQuantidade);
        return item;
    }

    private View tela() {
        // The payment content lives in the fragment tagged TAG_FRAGMENT, and requireView throws if
        // it has no view yet.
        Fragment fragment = mPagamento.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT");
        return fragment.requireView();
    }

    /** Taps the row whose first text is pTexto in the recycler pRecycler. */
    private void tocarLinha(int pRecycler, int pTexto, String pDescricao) {
        RecyclerView lista = tela().findViewById(pRecycler);
        // Measuring and laying out the list makes it bind its rows. The unspecified height lets
        // every row be laid out, not only those that fit a screen.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        lista.layout(0, 0, 1080, lista.getMeasuredHeight());
        for (int i = 0; i < lista.getChildCount(); i++) {
            View linha = lista.getChildAt(i);
            if (pDescricao.equals(((TextView) linha.findViewById(pTexto)).getText().toString())) {
                linha.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("linha não encontrada: " + pDescricao);
    }

    private static Dialog ultimo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog has already been dismissed.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static AlertDialog dialogo() {
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) ultimo();
    }

    /**
     * Fills the value field of the amount dialog and presses its positive button. The looper is
     * idled so the payment line exists before the next step.
     */
    private static void digitarValor(String pValor) {
        AlertDialog dialog = dialogo();
        ((EditText) dialog.findViewById(R.id.pay_dialogo_valor)).setText(pValor);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finalizar() {
        tela().findViewById(R.id.dialog_pagamento_finalizar_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String mensagem() {
        // Reads the standard message view of the latest dialog, where refusals are shown.
        TextView texto = ultimo().findViewById(android.R.id.message);
        return texto.getText().toString();
    }

    private String resumo(int pLinha) {
        // Summary rows are read by child index. The card test reads row 1 as the paid total and
        // row 3 as the change.
        ViewGroup resumo = tela().findViewById(R.id.dialog_pagamento_summary_frame);
        return ((TextView) resumo.getChildAt(pLinha).findViewById(R.id.pay_resumo_valor)).getText().toString();
    }

    @Test
    public void cartaoEDinheiroComTrocoGravadosEDevolvidosAVenda() throws Exception {
        // Card for 30: the card is chosen and the NSU dialog is cancelled.
        tocarLinha(R.id.dialog_pagamento_tipos_recycler_view, R.id.pay_item_tipo_descricao, "Cartao de Credito");
        // 30 of the 40 total goes on the card.
        digitarValor("30");
        // The card list offers one row, the only seeded card, VISA CREDITO.
        escolherNaLista(0, 1);
        // Cancelling the NSU dialog leaves the card line without its NSU data, which makes a later
        // finish refuse.
        dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Paying less than the total is refused.
        finalizar();
        // Only 30 of the 40 is paid, so finishing shows the invalid-amount message.
        assertEquals(mPagamento.getString(R.string.valor_pago_informado_invalido), mensagem());
        ultimo().dismiss();

        // Cash 20,00: 10,00 of change; the card still lacks its NSU data and is refused.
        tocarLinha(R.id.dialog_pagamento_tipos_recycler_view, R.id.pay_item_tipo_descricao, "Dinheiro");
        digitarValor("20,00");
        // 30 card + 20 cash = 50 paid, and 50 - 40 = 10 change.
        assertEquals("R$ 50,00", resumo(1));
        assertEquals("R$ 10,00", resumo(3));
        finalizar();
        assertEquals(mPagamento.getString(R.string.informe_dados_cartao_pendente), mensagem());
        ultimo().dismiss();

        // The card line takes its NSU data, then the payment is finished.
        tocarLinha(R.id.dialog_pagamentos_selecionados_recycler_view, R.id.pay_item_lancado_descricao, "Cartao de Credito");
        AlertDialog nsu = dialogo();
        ((EditText) nsu.findViewById(R.id.DialogCartaoNsu_edNroDocumento)).setText("123");
        ((EditText) nsu.findViewById(R.id.DialogCartaoNsu_edCodigoAutorizacao)).setText("ab9");
        ((EditText) nsu.findViewById(R.id.DialogCartaoNsu_edNsu)).setText("555001");
        // Confirming stores document 123, authorization ab9 and NSU 555001 on the card line.
        nsu.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        finalizar();

        // With every check passed, finishing closes the payment activity.
        assertTrue(mPagamento.isFinishing());
        int pedidoId = mVenda.pedidoPago;
        Cursor caixa = BaseDados.getInstance().select("select fk_tipo_pagamento, entrada_saida, valor, fk_cartao, historico "
                + "from caixa_item where fk_pedido = ? order by entrada_saida, valor", new String[]{String.valueOf(pedidoId)});
        assertNotNull(caixa);
        // Ordered by entrada_saida and then valor: cash 20 and card 30 come first, then the 10
        // change going out.
        assertEquals(3, caixa.getCount());
        assertEquals(1, caixa.getInt(0));
        assertEquals(20f, caixa.getFloat(2), 0.001f);
        caixa.moveToNext();
        assertEquals(2, caixa.getInt(0));
        assertEquals(30f, caixa.getFloat(2), 0.001f);
        // fk_cartao 7 is the card picked from the list.
        assertEquals(7, caixa.getInt(3));
        caixa.moveToNext();
        assertEquals("TROCO TABLET", caixa.getString(4));
        assertEquals(10f, caixa.getFloat(2), 0.001f);
        caixa.close();

        // The sales screen got the payment (TEF data of the card, the voucher sold) and closed the order.
        assertEquals(1, mVenda.valesPresente.size());
        assertEquals(11, mVenda.valesPresente.get(0).getProdutoId());
        assertEquals(15f, mVenda.valesPresente.get(0).getValorTotal(), 0.001f);
        TJSONObject tef = unico(mVenda.pagamento.getCaixaItemDadosTefJson());
        assertEquals("555001", tef.getString("nsu"));
        // The authorization typed as ab9 is stored upper-cased.
        assertEquals("AB9", tef.getString("codigo_autorizacao"));
        assertEquals(3, (int) tef.getInt("bandeira"));
        Cursor pedido = BaseDados.getInstance().select("select status from pedido where _id = ?", new String[]{String.valueOf(pedidoId)});
        // The paid order is saved with status FATURADO.
        assertEquals(TiposComum.PedidoStatus.FATURADO.ordinal(), pedido.getInt(0));
        pedido.close();
        assertTrue(mVenda.getPedido().getPedidoItens().isEmpty());
    }

    @Test
    public void pixCriadoNoServidorMostraQrEPagoFechaAVenda() throws Exception {
        tocarLinha(R.id.dialog_pagamento_tipos_recycler_view, R.id.pay_item_tipo_descricao, "PIX");
        // The whole 40 is paid by PIX.
        digitarValor("40");
        finalizar();

        // The order goes to the server first, then the charge is created there and shown.
        StandIns.aguardar(() -> mPagamento.getSupportFragmentManager().findFragmentByTag("tag_fragment_pagamento_pix") != null
                && ((TextView) mPagamento.getSupportFragmentManager().findFragmentByTag("tag_fragment_pagamento_pix")
                .requireView().findViewById(R.id.pay_pix_codigo)).length() > 0);
        View pix = mPagamento.getSupportFragmentManager().findFragmentByTag("tag_fragment_pagamento_pix").requireView();
        String codigo = ((TextView) pix.findViewById(R.id.pay_pix_codigo)).getText().toString();
        // The code must start with 000201, carry br.gov.bcb.pix and include the order's 40.00
        // amount.
        assertTrue(codigo, codigo.startsWith("000201") && codigo.contains("br.gov.bcb.pix") && codigo.contains("540540.00"));
        ImageView qr = pix.findViewById(R.id.pay_pix_qrcode);
        // A bitmap wider than zero shows a QR image was drawn.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
        // Until the charge is paid, nothing is handed back to the sales screen.
        assertNull(mVenda.pagamento);

        // The charge is paid on the server; the periodic check sees it and the payment is saved.
        try (Statement comando = mServidor.getConexao().createStatement()) {
            // The charge is marked paid in the server database. Exactly one row must match, so a
            // single charge was created for the order.
            assertEquals(1, comando.executeUpdate("UPDATE PIX_COBRANCA SET PAGO = 'S', E2E = 'E0000000020240101' WHERE FK_PEDIDO = "
                    + mVenda.getPedido().getId()));
        }
        // The screen checks the charge periodically, so the test waits for the payment to reach
        // the sales screen.
        StandIns.aguardar(() -> mVenda.pagamento != null);
        TJSONObject dadosPix = unico(mVenda.pagamento.getCaixaItemDadosPixJson());
        assertEquals("E0000000020240101", dadosPix.getString("e2e_pix"));
        assertEquals(1, (int) dadosPix.getInt("fk_sys_config_pix"));
        // Once the charge is paid, the payment activity finishes by itself.
        assertTrue(mPagamento.isFinishing());
    }

    /** Taps row pPosicao of the list dialog on top, once it is showing. */
    private static void escolherNaLista(int pPosicao, int pLinhas) {
        // List dialogs can open after a server answer, so the helper polls for an AlertDialog that
        // is showing and has a ListView.
        StandIns.aguardar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView lista = dialogo().getListView();
        // The number of rows offered is checked before tapping, so a wrong filter fails here.
        assertEquals(pLinhas, lista.getAdapter().getCount());
        // performItemClick runs the list's click listener with the row view, position pPosicao and
        // id pPosicao.
        lista.performItemClick(lista.getAdapter().getView(pPosicao, null, lista), pPosicao, pPosicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faturaGeraContaComCobrancaContaEPrazoEscolhidos() throws Exception {
        tocarLinha(R.id.dialog_pagamento_tipos_recycler_view, R.id.pay_item_tipo_descricao, "Fatura");
        digitarValor("40");
        finalizar();

        // After the order is sent: charge type, then the active accounts of that type, then the
        // receivable terms.
        escolherNaLista(0, 2);
        escolherNaLista(0, 1);
        escolherNaLista(0, 1);

        StandIns.aguardar(() -> mVenda.pagamento != null);
        PagamentoParcelable conta = mVenda.pagamento;
        assertTrue(conta.isGerarConta());
        assertEquals(TiposComum.CobrancaTipo.EM_CARTEIRA, conta.getCobrancaTipo());
        assertEquals(3, conta.getContaCorrenteID());
        assertEquals(2, conta.getFaturaPrazoID());
        // The account is raised against the order's customer, 11.
        assertEquals(11, conta.getContaCadastroID());
        assertEquals(40f, conta.getValorConta(), 0.001f);
        Cursor pedido = BaseDados.getInstance().select("select fk_fatura_prazo from pedido where _id = ?",
                new String[]{String.valueOf(mVenda.pedidoPago)});
        // The chosen term is also saved on the order row.
        assertEquals(2, pedido.getInt(0));
        pedido.close();
    }

    /**
     * Wraps pJson in an object so TJSONObject.Parse can read it as the array a. It asserts the
     * array has exactly one element and returns that element.
     */
    private static TJSONObject unico(String pJson) {
        TJSONArray array = TJSONObject.Parse("{\"a\":" + pJson + "}").getJSONArray("a");
        assertEquals(1, array.size());
        return array.getAsJsonObject(0);
    }
}
