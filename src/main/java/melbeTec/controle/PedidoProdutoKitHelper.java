/*
 * Expands an order line into its kit components when the kit parameter is on and the product is a
 * kit, and otherwise adds the line as it is. adicionarProdutoOuKit calls deveLancarItensKit, loads
 * the kit through ProdutoKitDB, builds one component line per kit item with criarItensKit, then
 * hands them to adicionarItensKit. That method adds each component and books the gap between the
 * kit line's total and the components' total as an order surcharge or discount. On the kit path
 * the kit line itself is never added to the order.
 */
package melbeTec.controle;

import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.geral.Tipos;
import futura.android.util.br.Formatadores;

import melbeTec.bd.produto.ProdutoKitDB;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoKit;
import melbeTec.model.produto.ProdutoKitItem;

import java.util.ArrayList;

public class PedidoProdutoKitHelper {

    public  interface PedidoItemFactory {
        PedidoItem novoPedidoItem() throws Exception;
    }


    /**
     * Returns true when the line was replaced by kit components and false when it was added
     * unchanged. It throws when the kit cannot be loaded, before anything is added to the order.
     */
    public static boolean adicionarProdutoOuKit(Pedido pedido, PedidoItem item, boolean addPedido, PedidoItemFactory itemFactory) throws Exception {
        if (!deveLancarItensKit(item.getProdutoInteger())) {
            pedido.AddItem(item, addPedido);
            return false;
        }

        ProdutoKit produtoKit = new ProdutoKit();
        if (!ProdutoKitDB.getInstance().LoadProdutoKit(item.getProdutoInteger(), produtoKit)) {
            throw new Exception("Erro ao consultar kit");
        }

        ArrayList<PedidoItem> itensKit = criarItensKit(item, produtoKit);
        adicionarItensKit(pedido, item, itensKit, addPedido);
        return true;
    }


    /**
     * Loads the kit itself and returns the component lines without adding them, so a caller can
     * pass them to adicionarItensKit later. It fails the same way when loading returns false.
     */
    public static ArrayList<PedidoItem> criarItensKit(PedidoItem item) throws Exception {
        ProdutoKit produtoKit = new ProdutoKit();
        if (!ProdutoKitDB.getInstance().LoadProdutoKit(item.getProdutoInteger(), produtoKit)) {
            throw new Exception("Erro ao consultar kit");
        }

        return criarItensKit(item, produtoKit);
    }


    /**
     * Each component is validated before it is added. If Validar throws, the components added so
     * far stay in the order and no surcharge or discount is applied.
     */
    public static void adicionarItensKit(Pedido pedido, PedidoItem item, ArrayList<PedidoItem> itensKit, boolean addPedido) throws Exception {
        float totalKit = 0;
        for (PedidoItem pedidoItemKit : itensKit) {
            pedidoItemKit.Validar();
            pedido.AddItem(pedidoItemKit, addPedido);
            totalKit += pedidoItemKit.getUnitValor() * pedidoItemKit.getQuantidade();
        }

        // The kit line's value for all its kits (unit value times quantity) is compared against the
        // component total.
        aplicarDiferencaValorKit(pedido, item.getUnitValor() * item.getQuantidade(), totalKit);
    }

    /**
     * Both conditions must hold: with the parameter off, even a kit product goes in as a single
     * line.
     */
    public static boolean deveLancarItensKit(Integer produto) {
        return Parametros.getInstace().getLancaItensKit() == Tipos.LancaItensKit.SIM && isKit(produto);
    }


    public static boolean isKit(Integer produtoId) {
        // A null id, a failed lookup or a count that cannot be parsed all count as not a kit.
        if (produtoId == null) {
            return false;
        }

        // Só é kit se tiver registro em PRODUTO_KIT e o próprio produto não for do tipo ACABADO.
        try {
            // The product type is compared by enum ordinal, so reordering Produto.ProdutoTipo
            // changes which products pass this filter.
            int total = Integer.parseInt(BaseDados.getInstance().getLoockup(
                    produtoId.toString(),
                    "PRODUTO_KIT K LEFT JOIN PRODUTO P ON P._ID = K.FK_PRODUTO",
                    "FK_PRODUTO",
                    "COUNT(*)",
                    "P.TIPO <> " + Produto.ProdutoTipo.ACABADO.ordinal()
            ));
            return total > 0;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Component quantity is the kit item quantity times the kit line quantity. Example: a
     * component with quantity 2 on a kit line of quantity 4 gets quantity 8.
     */
    private static ArrayList<PedidoItem> criarItensKit(PedidoItem item, ProdutoKit produtoKit) throws Exception {
        ArrayList<PedidoItem> itensPedido = new ArrayList<>();
        float quantKit = produtoKit.getQuantidadeTotal();
        // The even split is the fallback price per component, and the guard avoids dividing by
        // zero. Example: kit unit value 30 over total quantity 3 gives 10, while a total of 0 or
        // less gives 0.
        float valorUnitarioKit = quantKit > 0 ? (item.getUnitValor() / quantKit) : 0;

        for (ProdutoKitItem kitItem : produtoKit.getProdutoKitItens()) {
            PedidoItem pedidoItemKit = new PedidoItem();
            pedidoItemKit.setTabelaPrecoInteger(item.getTabelaPrecoInteger());
            pedidoItemKit.setProdutoInteger(kitItem.getFkProduto());
            pedidoItemKit.setQuantidade(kitItem.getQuantidade() * item.getQuantidade());
            pedidoItemKit.setUnitValor(getValorUnitarioKit(kitItem.getFkProduto(), item.getTabelaPrecoInteger(), valorUnitarioKit));
            pedidoItemKit.setIsKit(true);
            itensPedido.add(pedidoItemKit);
        }

        return itensPedido;
    }

    /**
     * Reads the product's price from produto_preco for the given price table, or for the default
     * table when none is set. A missing, zero, negative or unreadable price returns the fallback.
     */
    private static float getValorUnitarioKit(Integer produtoId, Integer tabelaPreco, float fallbackValue) {
        try {
            String filtroTabPreco = BaseDadosUtil.SetFiltroInteger(
                    "fk_tabela_preco",
                    "",
                    tabelaPreco == null ? Parametros.getInstace().getTabelaPrecoPadraoInteger() : tabelaPreco,
                    BaseDadosUtil.FiltroIntegerTipo.IGUAL
            );

            float valor = Formatadores.getInstance().FloatValueOf(BaseDados.getInstance().getLoockup(
                    produtoId.toString(),
                    "produto_preco",
                    "fk_produto",
                    "valor",
                    filtroTabPreco
            ));

            return valor > 0 ? valor : fallbackValue;
        } catch (Exception ex) {
            return fallbackValue;
        }
    }

    /**
     * An exact match changes nothing. Example: an informed value of 100 against components of 120
     * adds 20 to the order discount.
     */
    private static void aplicarDiferencaValorKit(Pedido pedido, float valorKitInformado, float totalItensKit) throws Exception {
        float diferenca = valorKitInformado - totalItensKit;
        if (diferenca > 0) {
            pedido.setTotalAcrescimo(pedido.getTotalAcrescimo() + diferenca);
        } else if (diferenca < 0) {
            pedido.setTotalDesconto(pedido.getTotalDesconto() + (diferenca * -1));
        }
    }
}
