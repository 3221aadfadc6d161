/*
 * Item-entry fragment of the point-of-sale order screen. iniciaComponentes finds the code,
 * quantity and value fields and the item list, and dataBinding ties them to the item being typed
 * (mPedidoItem). Enter in any field, a product picked in the search (gravarCodigo) or a batch from
 * the search (gravarLista) all end in loading the product and calling gravarItem. The submenu of a
 * listed item views, edits, removes or checks stock by item sequence. The host activity must
 * implement PedidoVendaListener, and pesquisarProduto also needs it to be a PDVPedidoVendaView.
 */
package br.com.syrotix.fragment.movimentacao;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import bindroid.BindingMode;
import bindroid.ui.EditTextTextPropertyFloat;
import bindroid.ui.EditTextTextPropertyString;
import bindroid.ui.UiBinder;
import bindroid.utils.Property;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.interfaces.PedidoVendaListener;
import br.com.syrotix.view.PDVPedidoVendaView;

import futura.android.dialog.SubMenuDialog;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.PedidoItem;

import java.util.HashMap;

/**
 * Itens do pedido na tela de venda do PDV: código do produto, quantidade, valor unitário, a
 * descrição e a unidade do produto digitado, e a lista dos itens lançados.
 */
public class PDVPedidoVendaCadastroItensFrag extends AbsPedidoVendaCadastroItensFrag {

    private EditText mEdCodigoBarras;
    private EditText mEdQuantidade;
    private EditText mEdValor;
    private CardView mCardItens;
    private SimpleAdapter mItensAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.frag_pdv_pedido_venda_itens;
    }

    @Override
    public void iniciaComponentes() {
        View view = getView();
        mEdCodigoBarras = view.findViewById(R.id.PDVItens_edCodigoBarras);
        mEdQuantidade = view.findViewById(R.id.PDVItens_edQuantidade);
        mEdValor = view.findViewById(R.id.PDVItens_edValor);
        mCardItens = view.findViewById(R.id.PDVItens_cardItens);

        // Fields start enabled only when the host's operation is not VISUALIZAR; the cast requires
        // the host to implement PedidoVendaListener.
        mEnabled = ((PedidoVendaListener) getActivity()).onGetOperacao() != SubMenuDialog.SubMenuTipo.VISUALIZAR;

        // Enter (ou o leitor de código de barras) em qualquer campo lança o item.
        TextView.OnEditorActionListener gravar = (v, actionId, event) -> {
            // The code is loaded first so the recorded item uses the product of the text now in
            // the field, even if focus never left it.
            carregarCodigo();
            gravarItem(true);
            return true;
        };
        mEdCodigoBarras.setOnEditorActionListener(gravar);
        mEdQuantidade.setOnEditorActionListener(gravar);
        mEdValor.setOnEditorActionListener(gravar);
        // Leaving the code field loads its product, so the bound description and unit update
        // before Enter is pressed.
        mEdCodigoBarras.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                carregarCodigo();
        });

        ListView lvItens = view.findViewById(R.id.fragItensListView);
        // The adapter reads the order's row maps directly, so changes to that list appear only
        // after notifyDataSetChanged, which setVisibleCardViewItens calls.
        mItensAdapter = new SimpleAdapter(getActivity(), mPedido.getListItens(), R.layout.item_pdv_pedido_venda_item,
                new String[]{"descricao", "quantidade", "valor_total"},
                new int[]{R.id.PDVItem_tvDescricao, R.id.PDVItem_tvQuantidade, R.id.PDVItem_tvTotal});
        lvItens.setAdapter(mItensAdapter);
        lvItens.setOnItemClickListener((parent, v, position, id) -> selecionaItem(position));
    }

    @Override
    public void dataBinding() {
        // Only the code binding is one way, toward CarregarProdutoByType, and it fires on focus;
        // quantity and unit value are two way, with decimal places from Parametros, so typed
        // numbers and values set on the item stay in step.
        PedidoItemCodBarra = UiBinder.bind(new EditTextTextPropertyString(mEdCodigoBarras, Property.OnBlinding.FOCUS), mPedidoItem,
                "CarregarProdutoByType", BindingMode.ONE_WAY);
        PedidoItemQuantidade = UiBinder.bind(new EditTextTextPropertyFloat(mEdQuantidade, Parametros.getInstace().getCasasDecimaisQuantidade()),
                mPedidoItem, "Quantidade", BindingMode.TWO_WAY);
        PedidoItemValor = UiBinder.bind(new EditTextTextPropertyFloat(mEdValor, Parametros.getInstace().getCasasDecimais()),
                mPedidoItem, "UnitValor", BindingMode.TWO_WAY);
        PedidoItemLkpCodBarra = UiBinder.bind(getView(), R.id.PDVItens_tvDescricao, "Text", mPedidoItem, "ProdutoDescricao", BindingMode.ONE_WAY);
        PedidoItemUnidade = UiBinder.bind(getView(), R.id.PDVItens_tvUnidade, "Text", mPedidoItem, "ProdutoUnidade", BindingMode.ONE_WAY);
    }

    /**
     * Carrega o produto do código digitado (pelo tipo de código dos parâmetros) quando o código
     * mudou; um código não encontrado abre a pesquisa de produto.
     */
    private void carregarCodigo() {
        String codigo = mEdCodigoBarras.getText().toString();
        // Skips the lookup when the field holds the code already loaded, so pressing Enter right
        // after leaving the field does not query the product twice.
        if (codigo.equals(FuncoesUteis.coalesce(mPedidoItem.getCarregarProdutoByType())))
            return;
        try {
            mPedidoItem.setCarregarProdutoByType(codigo);
            // Stock is only taken automatically when the code found a product.
            if (mPedidoItem.getProduto() != null)
                estoqueAutomatico(mPedidoItem);
        } catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Lança o produto do código (o escolhido na pesquisa de produto).
     */
    public void gravarCodigo(String pCodigo) {
        mEdCodigoBarras.setText(pCodigo);
        carregarCodigo();
        gravarItem(true);
    }

    /**
     * Lança, um após o outro, os produtos da lista da pesquisa com as suas quantidades e os
     * estoques já consultados (NaN quando não consultado).
     */
    public void gravarLista(int[] pProdutos, int[] pQuantidades, float[] pEstoques) {
        gravarLista(pProdutos, pQuantidades, pEstoques, 0);
    }

    private void gravarLista(final int[] pProdutos, final int[] pQuantidades, final float[] pEstoques, final int pIndice) {
        // Recursion stops past the last product; with 3 products the calls run for indices 0, 1
        // and 2, and the call with 3 returns.
        if (pIndice >= pProdutos.length)
            return;
        try {
            PedidoItem item = ((PedidoVendaListener) getActivity()).onNovoItemDigitacao();
            item.carregarProdutoById(pProdutos[pIndice]);
            item.setQuantidade((float) pQuantidades[pIndice]);
            // NaN marks a stock not yet consulted, leaving the item's own stock as it is.
            if (!Float.isNaN(pEstoques[pIndice]))
                item.setEstoque(pEstoques[pIndice]);
            setPedidoItemDigitacao(item);
        } catch (Exception e) {
            // A failure stops the batch at this product; the products after it are not recorded.
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        // The next product starts from the callback of gravarItem, so each item is recorded before
        // the next one replaces the item being typed.
        gravarItem(false, () -> gravarLista(pProdutos, pQuantidades, pEstoques, pIndice + 1));
    }

    public PedidoItem getPedidoItemDigitacao() {
        return mPedidoItem;
    }

    /**
     * Opens the host's product search with the text typed in the code field as its starting text;
     * the host must be a PDVPedidoVendaView.
     */
    @Override
    public void pesquisarProduto() {
        ((PDVPedidoVendaView) getActivity()).abrirPesquisaProduto(mEdCodigoBarras.getText().toString());
    }

    @Override
    public void setEnabled(Boolean pEnabled) {
        mEnabled = pEnabled;
        mEdCodigoBarras.setEnabled(pEnabled);
        mEdQuantidade.setEnabled(pEnabled);
        mEdValor.setEnabled(pEnabled);
    }

    @Override
    public EditText getEditCodigoBarras() {
        return mEdCodigoBarras;
    }

    @Override
    public CardView getCardViewItens() {
        return mCardItens;
    }

    @Override
    public void setVisibleCardViewItens() {
        super.setVisibleCardViewItens();
        // The adapter is null until iniciaComponentes runs.
        if (mItensAdapter != null)
            mItensAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubMenuClick(SubMenuDialog.SubMenuTipo pTipo, int pSequencia) {
        try {
            switch (pTipo) {
                case VISUALIZAR:
                    // The row is found by its "sequencia" value rather than by list position; an
                    // unknown sequence gives an empty map, so each lookup for the message returns
                    // null.
                    HashMap<String, String> linha = getLinhaItem(pSequencia);
                    MensagemView.show(getActivity(), getString(R.string.pdv_item_visualizar, linha.get("descricao"), linha.get("quantidade"),
                            linha.get("valor_unitario"), linha.get("valor_total"), linha.get("estoque")), MensagemView.MensageTipo.AVISO);
                    break;
                case EDITAR:
                    setPedidoItemDigitacao(mPedido.getPedidoItem(pSequencia));
                    break;
                case EXCLUIR:
                    mPedido.RemoveItem(pSequencia);
                    setVisibleCardViewItens();
                    break;
                case ESTOQUE:
                    calcularEstoque(pSequencia);
                    break;
            }
        } catch (Exception e) {
            // Any failure of the chosen action is shown as an error message instead of
            // propagating.
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private HashMap<String, String> getLinhaItem(int pSequencia) {
        for (HashMap<String, String> linha : mPedido.getListItens())
            if (String.valueOf(pSequencia).equals(linha.get("sequencia")))
                return linha;
        return new HashMap<>();
    }
}
