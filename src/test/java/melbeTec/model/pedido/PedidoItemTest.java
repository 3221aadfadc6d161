/*
 * Checks how PedidoItem.setCarregarProdutoByType loads a product under the device's product code
 * setting. setUp clears and seeds one product (id 30) with a unit barcode, a box barcode, the box
 * link between them and a price in table 1. It also keeps the current code setting, and tearDown
 * puts it back because the settings object is shared. One test reads a box barcode under
 * CODIGO_BARRA. The other types a reference under ID, which finds nothing and calls the search
 * listener, and then types the id.
 */
package melbeTec.model.pedido;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.produto.ProdutoCodigoCaixa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J4: the code typed into the item loads the product as the settings say; a box barcode keeps
 * the box code and points to the unit barcode and its conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoItemTest {

    private ParametrosTipos.ProdutoCodigoTipo mCodigoTipo;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        for (String tabela : new String[]{"produto", "produto_codigo_barra", "produto_codigo_caixa", "produto_preco"}) {
            db.execRawSQL("delete from " + tabela);
        }
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo) values (30, 'AGUA 500ML', 'AG-500', 0, 0)");
        // Barcode 300 is the unit code ('N') and 301 is the box code ('S').
        db.execRawSQL("insert into produto_codigo_barra (_id, fk_produto, codigo_barra, cod_bar_caixa) values "
                + "(300, 30, '789100', 'N'), (301, 30, '1789100', 'S')");
        // The link says box barcode 301 converts to unit barcode 300 by multiplying by 12, the
        // factor checked later.
        db.execRawSQL("insert into produto_codigo_caixa (_id, fk_produto, fk_codigo_barra_caixa, fk_codigo_barra_produto, operacao, fator_conversao) "
                + "values (1, 30, 301, 300, " + ProdutoCodigoCaixa.ProdutoCodigoCaixaOperacao.MULTIPLICACAO.ordinal() + ", 12)");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 30, 1, 1.99)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        mCodigoTipo = dispositivo.getProdutoCodigoTipos();
    }

    @After
    public void tearDown() {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(mCodigoTipo);
    }

    @Test
    public void codigoDeCaixa() throws Exception {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA);
        PedidoItem item = new PedidoItem();
        // Table 1 is the one holding the seeded 1.99 price.
        item.setTabelaPrecoInteger(1);
        item.setCarregarProdutoByType("1789100");

        assertEquals(Integer.valueOf(30), item.getProdutoInteger());
        assertEquals(1.99f, item.getUnitValor(), 0.001f);
        // The product keeps the box code that was typed, not the unit code 789100.
        assertEquals("1789100", item.getProduto().getCodigoBarra());
        // isCodigoCaixas is true for the code flagged as box code and false for the unit code.
        assertTrue(item.getProduto().isCodigoCaixas("1789100"));
        assertFalse(item.getProduto().isCodigoCaixas("789100"));
        ProdutoCodigoCaixa caixa = item.getProduto().getCodigoCaixa("1789100");
        assertEquals("789100", caixa.getCodigoBarraProduto().getCodigoBarra());
        assertEquals(ProdutoCodigoCaixa.ProdutoCodigoCaixaOperacao.MULTIPLICACAO, caixa.getOperacao());
        assertEquals(12f, caixa.getFatorConversao(), 0.001f);
    }

    @Test
    public void codigoNaoEncontradoAbrePesquisa() throws Exception {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.ID);
        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] pesquisas = {0};
        PedidoItem item = new PedidoItem();
        item.setpesquisaProduto(new PedidoItem.IProdutoPesquisaListener() {
            @Override
            public void pesquisarProduto() {
                pesquisas[0]++;
            }
        });

        // Under ID, the reference text AG-500 loads no product, and the search listener runs once.
        item.setCarregarProdutoByType("AG-500");
        assertNull(item.getProduto());
        assertEquals(1, pesquisas[0]);

        // Typing the id 30 loads the product without another search, so the count stays 1.
        item.setCarregarProdutoByType("30");
        assertEquals("AGUA 500ML", item.getProdutoDescricao());
        assertEquals(1, pesquisas[0]);
    }
}
