/*
 * Checks that adding a kit product to an order lists its components as separate lines, and that
 * the order's surcharge absorbs the gap between their total and the kit price. setUp empties the
 * product, price and kit tables, then seeds kit 20 made of two LAPIS (21, priced 1 in table 1) and
 * one BORRACHA (22, with no price), and switches LancaItensKit on. The item helper builds a
 * quantity-1 line in price table 1 at a given unit price. Each test adds lines through
 * adicionarProdutoOuKit, runs executeCalculo and reads the order's lines and totals.
 */
package melbeTec.controle;

import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;

import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J4: a kit product goes into the order as its components (ProdutoKitDB), priced from the price
 * table or from the kit price, and the gap to the kit price goes to the order's surcharge.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoProdutoKitHelperTest {

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        // Emptying the tables first keeps the seeded ids from clashing with rows other tests left
        // in the same database.
        for (String tabela : new String[]{"produto", "produto_preco", "produto_kit", "produto_kit_item"}) {
            db.execRawSQL("delete from " + tabela);
        }
        db.execRawSQL("insert into produto (_id, descricao, status, tipo) values (20, 'KIT ESCOLAR', 0, 0), (21, 'LAPIS', 0, 0), (22, 'BORRACHA', 0, 0)");
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 21, 1, 1)");
        db.execRawSQL("insert into produto_kit (_id, fk_produto) values (1, 20)");
        // The kit has 2 + 1 = 3 units in total, and that total divides the kit price for a
        // component with no table price.
        db.execRawSQL("insert into produto_kit_item (_id, fk_produto_kit, fk_produto, quantidade) values (1, 1, 21, 2), (2, 1, 22, 1)");
        Parametros.getInstace().getInstanceDispositivo().setLancaItensKit(Tipos.LancaItensKit.SIM);
    }

    @After
    public void tearDown() {
        // The kit setting lives in the shared Parametros singleton, so it is switched back off for
        // the tests that follow.
        Parametros.getInstace().getInstanceDispositivo().setLancaItensKit(Tipos.LancaItensKit.NAO);
    }

    private PedidoItem item(int pProduto, float pValor) throws Exception {
        PedidoItem item = new PedidoItem();
        item.setTabelaPrecoInteger(1);
        item.setProdutoInteger(pProduto);
        item.setQuantidade(1f);
        item.setUnitValor(pValor);
        return item;
    }

    @Test
    public void kitLancadoPelosComponentes() throws Exception {
        Pedido pedido = new Pedido();

        // The test expects true when the product is a kit and false for the plain product 21. The
        // plain product is still added as its own line, which is why the order ends with three
        // lines.
        assertTrue(PedidoProdutoKitHelper.adicionarProdutoOuKit(pedido, item(20, 10), true, null));
        assertFalse(PedidoProdutoKitHelper.adicionarProdutoOuKit(pedido, item(21, 1), true, null));
        pedido.executeCalculo(false);

        assertEquals(3, pedido.getPedidoItens().size());
        PedidoItem lapis = pedido.getPedidoItem(1);
        assertEquals("LAPIS", lapis.getProdutoDescricao());
        assertEquals(2f, lapis.getQuantidade(), 0.001f);
        assertEquals(1f, lapis.getUnitValor(), 0.001f);
        assertTrue(lapis.isKit());
        // No price in the table: the kit price split by the kit's total quantity (10 / 3).
        assertEquals(3.333f, pedido.getPedidoItem(2).getUnitValor(), 0.001f);
        // Worked: the components cost 2 × 1.00 + 1 × 3.333 = 5.333 against a kit price of 10, so
        // the surcharge is 4.667. Adding the separate LAPIS at 1.00 gives a total of 10 + 1 = 11.
        assertEquals(4.67f, pedido.getTotalAcrescimo(), 0.01f);
        assertEquals(11f, pedido.getTotalPedido(), 0.01f);
    }

    @Test
    public void tresKitsValemTresVezesOKit() throws Exception {
        Pedido pedido = new Pedido();
        PedidoItem kits = item(20, 10);
        // Three kits on one line scale each component by 3: six LAPIS and three BORRACHA.
        kits.setQuantidade(3f);

        assertTrue(PedidoProdutoKitHelper.adicionarProdutoOuKit(pedido, kits, true, null));
        pedido.executeCalculo(false);

        // Components: 6 x 1.00 and 3 x 3.333 (16.00); the three kits are worth 30.00.
        assertEquals(0f, pedido.getTotalDesconto(), 0.001f);
        // The components come to 16.00 against 3 × 10 = 30.00, so the 14.00 gap is a surcharge and
        // the discount stays at 0.
        assertEquals(14f, pedido.getTotalAcrescimo(), 0.01f);
        assertEquals(30f, pedido.getTotalPedido(), 0.01f);
    }
}
