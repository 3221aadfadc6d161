/*
 * Opens the product search from the sales screen's search button and passes its result back with
 * receiveResult. setUp loads one group with two subgroups and three priced products and sets
 * barcode-or-reference lookup with price table 1, restored in tearDown. linha lays the
 * RecyclerView out and returns the row whose given TextView shows a text, so each click goes to a
 * row the adapter has bound. The single test covers the text filter, the groups tab, a cart of
 * several products returned to the order and one product returned by its code.
 */
package br.com.syrotix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;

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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the product search opened from the sales screen: text search, a subgroup from the groups
 * tab, a list with quantities back into the order, and one product chosen with "select".
 */
@RunWith(RobolectricTestRunner.class)
public class PDVProdutoPesquisaActivityTest {

    /**
     * Saved from the shared device parameters in setUp and put back in tearDown.
     */
    private ParametrosTipos.ProdutoCodigoTipo mCodigoTipo;
    private TabelaPreco mTabelaPreco;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // The group and subgroup tables are cleared too, since the groups tab is used to pick a
        // subgroup.
        for (String tabela : new String[]{"pedido", "pedido_item", "produto", "produto_grupo", "produto_subgrupo", "produto_codigo_barra", "produto_preco", "tabela_preco"})
            db.execRawSQL("delete from " + tabela);
        db.execRawSQL("insert into produto_grupo (_id, descricao) values (1, 'PAPELARIA')");
        // Subgroup 1 holds the two pens, subgroup 2 the notebook.
        db.execRawSQL("insert into produto_subgrupo (_id, descricao, fk_produto_grupo) values (1, 'CANETAS', 1), (2, 'CADERNOS', 1)");
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_subgrupo) values "
                + "(10, 'CANETA AZUL', 'CAN-01', 0, 0, 1), (12, 'CANETA VERMELHA', 'CAN-02', 0, 0, 1), (11, 'CADERNO', 'CAD-01', 0, 0, 2)");
        db.execRawSQL("insert into tabela_preco (_id, descricao) values (1, 'VAREJO')");
        // Prices 2.50 and 3.00 for the pens give the order total checked after the cart returns.
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 2.5), (2, 12, 1, 3), (3, 11, 1, 15)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        mCodigoTipo = dispositivo.getProdutoCodigoTipos();
        mTabelaPreco = dispositivo.getTabelaPrecoPadrao();
        dispositivo.setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);
        dispositivo.setTabelaPrecoPadrao(new TabelaPreco());
        dispositivo.setTabelaPrecoPadraoInteger(1);
    }

    @After
    public void tearDown() {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(mCodigoTipo);
        Parametros.getInstace().getInstanceDispositivo().setTabelaPrecoPadrao(mTabelaPreco);
    }

    /** The row of the list showing pTexto in the view pId, after laying the list out. */
    private static View linha(Activity pesquisa, int pId, String pTexto) {
        RecyclerView lista = pesquisa.findViewById(R.id.rv_pdv_pesquisa);
        // Measuring and laying out at 1080 × 6000 px makes the RecyclerView bind its child views;
        // with no layout it has none and the loop would find nothing.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 6000);
        // Only bound children are searched, so a row beyond the laid-out height would not be
        // found.
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView texto = lista.getChildAt(i).findViewById(pId);
            if (texto != null && texto.getText().toString().equals(pTexto))
                return lista.getChildAt(i);
        }
        // Fails the test with the missing text when no row matches.
        throw new AssertionError(pTexto + " não está na lista");
    }

    private static PDVProdutoPesquisaActivity abrirPesquisa(PDVPedidoVendaView venda, Intent[] pedido) {
        // The search is started for a result; its request intent goes into pedido[0] so the caller
        // can later hand it to receiveResult.
        venda.findViewById(R.id.PDVPedidoVenda_btnPesquisar).performClick();
        pedido[0] = shadowOf(venda).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PDVProdutoPesquisaActivity.class, pedido[0]).setup().get();
    }

    @Test
    public void pesquisaDevolveListaEProdutoAoPedido() {
        // The sales screen is built directly with the PDV module, without logging in.
        PDVPedidoVendaView venda = Robolectric.buildActivity(PDVPedidoVendaView.class,
                new Intent(RuntimeEnvironment.getApplication(), PDVPedidoVendaView.class)
                        .putExtra(PDVPedidoVendaView.EXTRA_MODULO, TiposComum.Modulo.PDV)).setup().get();
        Intent[] pedido = new Intent[1];
        PDVProdutoPesquisaActivity pesquisa = abrirPesquisa(venda, pedido);
        RecyclerView lista = pesquisa.findViewById(R.id.rv_pdv_pesquisa);

        pesquisa.<EditText>findViewById(R.id.et_pdv_pesquisa_busca).setText("vermelha");
        // Advances the main looper's clock by 400 ms so work posted with a delay after the text
        // change runs before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, lista.getAdapter().getItemCount());
        // linha then checks that CANETA VERMELHA is among the shown rows.
        linha(pesquisa, R.id.tv_pdv_pesquisa_descricao, "CANETA VERMELHA");

        // Clearing the text and waiting again resets the filter before the groups tab is used.
        pesquisa.<EditText>findViewById(R.id.et_pdv_pesquisa_busca).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pesquisa.findViewById(R.id.tv_pdv_pesquisa_tab_grupos).performClick();
        // Choosing CANETAS filters to its products; the count row reads 2 produto(s), the two pens
        // of subgroup 1.
        linha(pesquisa, R.id.tv_pdv_pesquisa_subgrupo, "CANETAS").performClick();
        assertEquals(4, lista.getAdapter().getItemCount());
        linha(pesquisa, R.id.tv_pdv_pesquisa_contagem_produtos, "2 produto(s)");

        // Each press of the add button puts one unit in the cart: two for CANETA AZUL and one for
        // CANETA VERMELHA, so the counter reads 3.
        linha(pesquisa, R.id.tv_pdv_pesquisa_descricao, "CANETA AZUL").findViewById(R.id.btn_pdv_pesquisa_adicionar).performClick();
        linha(pesquisa, R.id.tv_pdv_pesquisa_descricao, "CANETA AZUL").findViewById(R.id.btn_pdv_pesquisa_adicionar).performClick();
        linha(pesquisa, R.id.tv_pdv_pesquisa_descricao, "CANETA VERMELHA").findViewById(R.id.btn_pdv_pesquisa_adicionar).performClick();
        assertEquals("3", pesquisa.<TextView>findViewById(R.id.tv_pdv_pesquisa_carrinho_contador).getText().toString());
        // Tapping the cart sets the result code and intent read on the next line.
        pesquisa.findViewById(R.id.fl_pdv_pesquisa_carrinho).performClick();

        // receiveResult hands the result to the sales screen together with the original request.
        shadowOf(venda).receiveResult(pedido[0], shadowOf(pesquisa).getResultCode(), shadowOf(pesquisa).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, venda.getPedido().getPedidoItens().size());
        assertEquals(10, venda.getPedido().getPedidoItem(1).getProdutoInteger().intValue());
        assertEquals(2f, venda.getPedido().getPedidoItem(1).getQuantidade(), 0.001f);
        assertEquals(12, venda.getPedido().getPedidoItem(2).getProdutoInteger().intValue());
        assertEquals(1f, venda.getPedido().getPedidoItem(2).getQuantidade(), 0.001f);
        // 2 × 2.50 + 1 × 3.00 = 8.00.
        assertEquals(8f, venda.getPedido().getTotalPedido(), 0.001f);

        // A second search reuses pedido to hold the new request.
        pesquisa = abrirPesquisa(venda, pedido);
        // Select returns one product by its reference instead of a list of ids.
        linha(pesquisa, R.id.tv_pdv_pesquisa_descricao, "CADERNO").findViewById(R.id.btn_pdv_pesquisa_selecionar).performClick();
        Intent escolhido = shadowOf(pesquisa).getResultIntent();
        assertEquals(PDVProdutoPesquisaActivity.ACTION_SELECT, escolhido.getIntExtra(PDVProdutoPesquisaActivity.RESULT_ACTION, 0));
        assertEquals("CAD-01", escolhido.getStringExtra(PDVProdutoPesquisaActivity.PRODUCT_CODE));
        assertFalse(escolhido.hasExtra(PDVProdutoPesquisaActivity.PRODUCT_IDS));
        // Delivered with RESULT_OK; the code CAD-01 adds product 11 as the third line.
        shadowOf(venda).receiveResult(pedido[0], Activity.RESULT_OK, escolhido);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, venda.getPedido().getPedidoItens().size());
        assertEquals(11, venda.getPedido().getPedidoItem(3).getProdutoInteger().intValue());
    }
}
