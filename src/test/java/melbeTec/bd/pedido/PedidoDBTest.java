/*
 * Builds a PDV order in memory from two products, one found by barcode and one by reference, and
 * applies a total discount. It checks the computed totals, saves the order through PedidoDB and
 * reads it back. Then it removes an item, saves again and checks the order shrank. setUp seeds a
 * unit, products, a barcode and prices into emptied tables and switches the device's product-code
 * mode. tearDown puts the mode back because the Parametros instance is shared.
 */
package melbeTec.bd.pedido;

import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDados;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosDispositivo;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.model.pedido.PedidoLookup;
import melbeTec.model.pedido.Pedido_Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J4 data side: an order typed by barcode and reference, with a discount, saved through PedidoDB
 * and read back with its totals.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoDBTest {

    /**
     * The device's product-code mode before the test, restored in tearDown.
     */
    private ParametrosTipos.ProdutoCodigoTipo mCodigoTipo;

    @Before
    public void setUp() throws Exception {
        BaseDados db = BaseDados.getInstance();
        for (String tabela : new String[]{"pedido", "pedido_item", "produto", "produto_unidade", "produto_codigo_barra", "produto_preco"}) {
            // The table names are fixed literals, so the concatenation builds only these deletes.
            db.execRawSQL("delete from " + tabela);
        }
        db.execRawSQL("insert into produto_unidade (_id, sigla) values (1, 'UN')");
        db.execRawSQL("insert into produto (_id, descricao, referencia, status, tipo, fk_produto_unidade) values "
                + "(10, 'CANETA AZUL', 'CAN-01', 0, 0, 1), (11, 'CADERNO', 'CAD-01', 0, 0, 1)");
        db.execRawSQL("insert into produto_codigo_barra (_id, fk_produto, codigo_barra, cod_bar_caixa) values (100, 10, '7890001', 'N')");
        // Price table 1 gives 2.5 for product 10 and 15 for product 11.
        db.execRawSQL("insert into produto_preco (_id, fk_produto, fk_tabela_preco, valor) values (1, 10, 1, 2.5), (2, 11, 1, 15)");
        ParametrosDispositivo dispositivo = Parametros.getInstace().getInstanceDispositivo();
        mCodigoTipo = dispositivo.getProdutoCodigoTipos();
        // Lets setCarregarProdutoByType find a product by barcode or by reference; item() depends
        // on this mode.
        dispositivo.setProdutoCodigoTipos(ParametrosTipos.ProdutoCodigoTipo.CODIGO_BARRA_REFERENCIA);
    }

    @After
    public void tearDown() {
        Parametros.getInstace().getInstanceDispositivo().setProdutoCodigoTipos(mCodigoTipo);
    }

    /**
     * The price table is set before the product is loaded by its code, and the quantity last.
     */
    private PedidoItem item(String pCodigo, float pQuantidade) throws Exception {
        PedidoItem item = new PedidoItem();
        item.setTabelaPrecoInteger(1);
        item.setCarregarProdutoByType(pCodigo);
        item.setQuantidade(pQuantidade);
        return item;
    }

    @Test
    public void pedidoComDoisItensSalvoELidoComTotais() throws Exception {
        Pedido pedido = new Pedido();
        pedido.Novo();
        pedido.setModuloOrigem(TiposComum.Modulo.PDV);
        pedido.AddItem(item("7890001", 4));
        // The lower-case reference "cad-01" still finds CAD-01.
        PedidoItem caderno = item("cad-01", 2);
        caderno.setIPIValor(1.5f);
        pedido.AddItem(caderno);
        pedido.setTotalDesconto(5);
        pedido.setEntregaStatusInteger(1);
        // The products total 4 x 2.5 = 10 plus 2 x 15 = 30, which is 40. The discount of 5 is
        // 12.5% of 40, and 40 - 5 + 1.5 of IPI gives 36.5.
        pedido.executeCalculo(true);

        assertEquals(40f, pedido.getTotalProduto(), 0.001f);
        assertEquals(36.5f, pedido.getTotalPedido(), 0.001f);
        assertEquals(12.5f, pedido.getTotalDescontoPercentual(), 0.001f);
        PedidoDB.getInstance().Save(pedido);

        Pedido lido = new Pedido();
        // Reading the saved order under module PDV succeeds; under SERVER it is refused further
        // down.
        assertTrue(PedidoDB.getInstance().getPedido(pedido.getId(), lido, TiposComum.Modulo.PDV));
        assertEquals(36.5f, lido.getTotalPedido(), 0.001f);
        assertEquals(Integer.valueOf(1), lido.getEntregaStatusInteger());
        Pedido copia = new Pedido();
        // The JSON round trip through Pedido_Helper must keep the delivery status.
        new Pedido_Helper().fromJson(new Pedido_Helper().toJson(lido), copia);
        assertEquals(Integer.valueOf(1), copia.getEntregaStatusInteger());
        assertEquals(2, lido.getPedidoItens().size());
        assertEquals("CANETA AZUL", lido.getPedidoItem(1).getProdutoDescricao());
        assertEquals("UN", lido.getPedidoItem(1).getProdutoUnidade());
        // The discount of 5 is spread by each item's share of 40: 10/40 x 5 = 1.25 on the pen and
        // 30/40 x 5 = 3.75 on the notebook.
        assertEquals(1.25f, lido.getPedidoItem(1).getDescontoValor(), 0.001f);
        assertEquals(3.75f, lido.getPedidoItem(2).getDescontoValor(), 0.001f);
        // getPedidoItem counts from 1, while getListItens is a list from 0, so index 1 is the
        // second item, with sequence "2".
        assertEquals("2", lido.getListItens().get(1).get("sequencia"));
        // The notebook's IPI of 1.5 also reaches the order lookup.
        assertEquals(1.5f, PedidoLookup.loadPedido(pedido.getId(), TiposComum.Modulo.PDV).getIPIValor(), 0.001f);
        assertFalse(PedidoDB.getInstance().getPedido(pedido.getId(), new Pedido(), TiposComum.Modulo.SERVER));

        // An item taken out of the order is deleted when the order is saved again.
        lido.RemoveItem(1);
        PedidoDB.getInstance().Save(lido);
        Pedido relido = new Pedido();
        PedidoDB.getInstance().getPedido(pedido.getId(), relido, TiposComum.Modulo.PDV);
        assertEquals(1, relido.getPedidoItens().size());
        assertEquals(26.5f, relido.getTotalPedido(), 0.001f);
    }
}
