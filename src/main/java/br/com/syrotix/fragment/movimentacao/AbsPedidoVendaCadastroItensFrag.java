/*
 * Provides the base fragment for typing the items of a sale order. In onViewCreated it takes the
 * order and the item being typed from a host activity that implements PedidoVendaListener, then
 * binds the item's fields to the subclass widgets. gravarItem validates the typed item and adds it
 * through ControleEstoqueVenda. For a kit product it first expands the kit into one line per
 * component, checks their stock, adds each line, and books any value difference as surcharge or
 * discount. Stock is read through ControleReplicacaoConsultaEstoque, and mWaitgForCalculo joins a
 * pending query to a deferred save, so onViewCreated must run before the other methods.
 */
package br.com.syrotix.fragment.movimentacao;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import bindroid.Binding;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.interfaces.PedidoVendaListener;
import melbeTec.replicador.controle.ControleReplicacaoConsultaEstoque;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.dialog.SubMenuDialog;
import futura.android.geral.Tipos;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.produto.ProdutoKitDB;
import melbeTec.controle.ControleEstoqueVenda;
import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.model.produto.Produto;
import melbeTec.model.produto.ProdutoCodigoCaixa;
import melbeTec.model.produto.ProdutoKit;
import melbeTec.model.produto.ProdutoKitItem;
import melbeTec.utils.TaskQueue;
import melbeTec.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The fragment passes itself to PedidoItem.setpesquisaProduto and to
 * SubMenuDialog.setOnSubMenuClick, so every new typed item and every item menu calls back into it.
 */
public abstract class AbsPedidoVendaCadastroItensFrag extends Fragment implements SubMenuDialog.OnSubMenuClick, PedidoItem.IProdutoPesquisaListener {
    /**
     * Layout resource that onCreateView inflates.
     */
    public abstract int getLayoutId();

    /**
     * Called in onViewCreated after iniciaComponentes. The five Binding fields below must be
     * non-null before atualizarDataBindingProduto runs, because that method dereferences all of
     * them.
     */
    public abstract void dataBinding();

    public abstract void pesquisarProduto();

    /**
     * Runs first in onViewCreated, before dataBinding and setEnabled.
     */
    public abstract void iniciaComponentes();

    /**
     * Called once in onViewCreated with mEnabled.
     */
    public abstract void setEnabled(Boolean pEnabled);

    /**
     * Focus returns to this field after an item is cancelled, or saved with the barcode flag set.
     */
    public abstract EditText getEditCodigoBarras();

    /**
     * setVisibleCardViewItens shows or hides this card according to the number of listed items.
     */
    public abstract CardView getCardViewItens();

    /**
     * Each Binding is pointed at one property of mPedidoItem by atualizarDataBindingProduto, and
     * is pointed again each time mPedidoItem is replaced.
     */
    protected Binding PedidoItemCodBarra = null;
    protected Binding PedidoItemLkpCodBarra = null;
    protected Binding PedidoItemQuantidade = null;
    protected Binding PedidoItemValor = null;
    protected Binding PedidoItemUnidade = null;
    /**
     * Passed to setEnabled when the view is created, and false unless a subclass sets it first.
     */
    protected boolean mEnabled;
    /**
     * executeGravarItem sets this when stock must be validated but the item has no stock value
     * yet. The success callback of calcularEstoque then calls gravarItem(false) and clears the
     * flag, and the error callback clears it as well.
     */
    protected boolean mWaitgForCalculo;

    /**
     * Query shared by calcularEstoque calls without a callback and by calcularEstoque(Integer).
     * Each setOnFinalizada call replaces the previous listener.
     */
    protected ControleReplicacaoConsultaEstoque mConsultaEstoque;

    /**
     * The item currently being typed. It is replaced after the last line of a save is added and
     * when cancelarItem runs.
     */
    protected PedidoItem mPedidoItem;

    protected Pedido mPedido;
    /**
     * Order-line sequence whose stock calcularEstoque(Integer) queries. The success callback reads
     * this field rather than a captured value.
     */
    protected Integer mSequenciaCalculoEstoque = null;
    protected boolean mLocalizaItemVenda = false;
    /**
     * True only while the kit confirmation's OK handler runs pListener.onConfirmacao().
     * executeGravarItem's onShowConfirmacao checks it to confirm without asking a second time.
     */
    protected boolean mEstoqueKitConfirmado = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("[PedidoVendaViewDesempenho]" , "[AbsPedidoVendaCadastroItensFrag onActivityCreated] - 1");
        try{
            mWaitgForCalculo = false;
            // Without the interface, the exception goes to the catch below, which shows it as an
            // error.
            if (getActivity() instanceof PedidoVendaListener)
                mPedido = ((PedidoVendaListener) getActivity()).getPedido();
            else
                throw new Exception("Interface PedidoVendaListener não implementada!");


            // The item being typed also comes from the host, and this fragment registers as its
            // product-search listener.
            mPedidoItem = ((PedidoVendaListener) getActivity()).getPedidoItem();
            mPedidoItem.setpesquisaProduto(this);

            // A fresh query is created on each view creation and is shared by the single-item
            // stock lookups.
            mConsultaEstoque = new ControleReplicacaoConsultaEstoque();

            // The order matters: widgets first, then bindings, then the enabled state that acts on
            // them.
            iniciaComponentes();
            dataBinding();

            setEnabled(mEnabled);

            // The "gerar_pedido" extra is a JSON array of objects holding ID_PRODUTO and SALDO.
            // Each object's SALDO becomes the stock of every order line with that product id; for
            // example, {"ID_PRODUTO":5,"SALDO":12} gives every line of product 5 a stock of 12.0.
            if (getActivity().getIntent().hasExtra("gerar_pedido")){
                TJSONArray aPedidoItem = new TJSONArray(new JSONArray(getActivity().getIntent().getStringExtra("gerar_pedido")));

                // This return leaves the whole method, so the card visibility step below is
                // skipped for an empty array.
                if (aPedidoItem.size() == 0) return;

                TJSONObject item;
                for (int i = 0; i < aPedidoItem.size(); i++) {
                    item = aPedidoItem.getJSONObject(i);
                    for (PedidoItem pedidoItem : mPedido.getPedidoItens()) {

                        if (item.getInt("ID_PRODUTO").intValue() == pedidoItem.getProdutoInteger().intValue())
                            pedidoItem.setEstoque(item.getDouble("SALDO").floatValue());

                    }
                    // Refreshes the list once per JSON object, after all matching lines have been
                    // updated.
                    mPedido.SetListItens();
                }
            }

        }
        catch(Exception e){
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
        // Only shows the card here; it is never hidden on this path.
        if(mPedido.getPedidoItens().size()>0)
            getCardViewItens().setVisibility(View.VISIBLE);
        Log.d("[PedidoVendaViewDesempenho]" , "[AbsPedidoVendaCadastroItensFrag onActivityCreated] - 2");
    }

    public AbsPedidoVendaCadastroItensFrag getItensFrag() {
        return this;
    }

    /**
     * Drops the typed item in favour of a fresh one from the host, then rebinds the widgets. Any
     * error is shown, and focus goes back to the barcode field either way.
     */
    public void cancelarItem(){
        try {
            // Clearing focus first lets the focused widget leave its field before the binding
            // source changes.
            if(getActivity().getCurrentFocus()!=null)
                getActivity().getCurrentFocus().clearFocus();

            mPedidoItem = ((PedidoVendaListener) getActivity()).onNovoItemDigitacao();
            mPedidoItem.setpesquisaProduto(this);
            atualizarDataBindingProduto();
        } catch (Exception e) {
            MensagemView.show(getActivity(), e.getMessage(), MensagemView.MensageTipo.ERRO);
        }

        if(!getEditCodigoBarras().isFocused())
            getEditCodigoBarras().requestFocus();
    }

    /**
     * Makes the given item the one being typed, registers this fragment for its product search and
     * rebinds the widgets to it.
     */
    public void setPedidoItemDigitacao(PedidoItem pPedidoItem) {
        mPedidoItem = pPedidoItem;
        mPedidoItem.setpesquisaProduto(this);
        atualizarDataBindingProduto();
    }

    public void atualizarDataBindingProduto() {
        // The barcode widget binds to "CarregarProdutoByType" and the lookup widget to
        // "ProdutoDescricao", so entering a code and showing the description go through different
        // properties.
        PedidoItemCodBarra.SetSourceProperty(mPedidoItem, "CarregarProdutoByType");
        PedidoItemQuantidade.SetSourceProperty(mPedidoItem, "Quantidade");
        PedidoItemValor.SetSourceProperty(mPedidoItem, "UnitValor");
        PedidoItemLkpCodBarra.SetSourceProperty(mPedidoItem, "ProdutoDescricao");
        PedidoItemUnidade.SetSourceProperty(mPedidoItem, "ProdutoUnidade");
    }

    /**
     * Skips the query entirely when the parameter is NAO_VALIDA.
     */
    public void estoqueAutomatico(PedidoItem pPedidoItem) {
        if (Parametros.getInstace().getCalculoEstoqueVenda() != ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA)
            calcularEstoque(pPedidoItem);
    }

    public void calcularEstoque(PedidoItem pPedidoItem){
        calcularEstoque(pPedidoItem, null);
    }

    /**
     * Reports each precondition failure to onCalculoResult when one is given, and otherwise shows
     * it as a message. The query itself is started on the UI thread.
     */
    public void calcularEstoque(final PedidoItem pPedidoItem, final OnCalculoResult onCalculoResult){

        // A stock query needs the order's company.
        if (mPedido.getEmpresaInteger() == null){
            if(onCalculoResult == null)
                MensagemView.show(getActivity(), R.string.FalhaCalculoEstoque, MensagemView.MensageTipo.ERRO);
            else
                onCalculoResult.onErro(new ExceptionRes(R.string.FalhaCalculoEstoque));

                return;
        };

        // A stock query needs the item's product.
        if (pPedidoItem.getProdutoInteger() == null){
            if(onCalculoResult == null)
                MensagemView.show(getActivity(), R.string.digite_o_produto, MensagemView.MensageTipo.ERRO);
            else
                onCalculoResult.onErro(new ExceptionRes(R.string.digite_o_produto));

            return;
        };


        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Callers with a result callback, such as the kit tasks, run queries one after
                    // another, each on a query of its own so one still running for the item typed
                    // keeps its callback; their progress dialog is turned off to avoid stacking one
                    // per product.
                    final ControleReplicacaoConsultaEstoque consultaEstoque = onCalculoResult == null ? mConsultaEstoque : new ControleReplicacaoConsultaEstoque();
                    if (onCalculoResult != null)
                        consultaEstoque.setShowDialog(false);

                    consultaEstoque.setEmpresa(mPedido.getEmpresaInteger());
                    consultaEstoque.setProduto(pPedidoItem.getProdutoInteger());
                    consultaEstoque.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {

                        @Override
                        public void OnSucesso() {
                            try{
                                // Stores the stock and refreshes the list. If a save was waiting
                                // for this value, gravarItem(false) retries it, and that call
                                // saves mPedidoItem rather than pPedidoItem.
                                pPedidoItem.setEstoque(consultaEstoque.getEstoque());
                                mPedido.SetListItens();
                                if(mWaitgForCalculo)
                                    gravarItem(false);
                            }finally {
                                // The finally block clears the flag and notifies the caller even
                                // when the retried save throws.
                                mWaitgForCalculo = false;
                                if (onCalculoResult != null)
                                    onCalculoResult.onSucesso();
                            }
                        }

                        @Override
                        public void OnErro(String pErro) {
                            // Clears the flag so that no deferred save fires later.
                            mWaitgForCalculo = false;
                            MensagemView.show(getActivity(), getActivity().getString(R.string.ErroConsultarEstoque), MensagemView.MensageTipo.ERRO);
                            if (onCalculoResult != null)
                                onCalculoResult.onErro(new Exception(pErro));
                        }
                    });

                    consultaEstoque.execute(getActivity());
                }
            });
        }else{
            // With no activity no query runs, and the callback still gets onSucesso with the
            // item's stock left unchanged.
            if (onCalculoResult != null)
                onCalculoResult.onSucesso();
        }

    }

    public void gravarItem(boolean pCodigoBarrasFocado){
        gravarItem(pCodigoBarrasFocado, null);
    }

    /**
     * Saves the typed item. A kit product is expanded into component lines; any other item is
     * saved directly. With pCodigoBarrasFocado true, the focused view only loses focus. With
     * false, focus is cleared and then requested again on the same view.
     */
    public void gravarItem(boolean pCodigoBarrasFocado, final Runnable onFinalizado){
        try {
            View currentView = getActivity().getCurrentFocus();

            if(currentView!=null)
                if(pCodigoBarrasFocado)
                    currentView.clearFocus();
                else {
                    currentView.clearFocus();
                    currentView.requestFocus();
                }

            // With no product this returns at once, so onFinalizado and the focus and card steps
            // below do not run.
            if(mPedidoItem.getProduto()==null) return;

            // Kit expansion needs both the LancaItensKit parameter set to SIM and the product
            // listed as a kit by isKit.
            if(Parametros.getInstace().getLancaItensKit() == Tipos.LancaItensKit.SIM && isKit(mPedidoItem.getProdutoInteger())) {
                final ProdutoKit produtoKit = new ProdutoKit();
                try {
                    // If the kit cannot be loaded, an error is shown and nothing is saved.
                    if (!ProdutoKitDB.getInstance().LoadProdutoKit(mPedidoItem.getProdutoInteger(), produtoKit)) {
                        MensagemView.show(getActivity(), getActivity().getString(R.string.ErroConsultarKit), MensagemView.MensageTipo.ERRO);
                        return;
                    }
                } catch (Exception ex) {
                    MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
                    return;
                }
                // Runs three steps in a chain: expand the kit, validate stock on all its lines,
                // then add them. The chain can finish asynchronously, so the focus and card steps
                // at the end of this method may run before any kit line is added.
                kitItensToPedidoItem(produtoKit.getProdutoKitItens(), mPedidoItem.getQuantidade(), produtoKit.getQuantidadeTotal(), mPedidoItem.getUnitValor(), new OnKitResult() {
                    @Override
                    public void onSucesso(final ArrayList<PedidoItem> kitPedidoItens) {
                        validarEstoqueItensKit(kitPedidoItens, new Runnable() {
                            @Override
                            public void run() {
                                // The kit's value is the typed unit value times the kits typed;
                                // for example, 2 kits at 10.00 give 20.00.
                                gravarItensKit(kitPedidoItens, mPedidoItem.getUnitValor() * mPedidoItem.getQuantidade(), onFinalizado);
                            }
                        }, onFinalizado);
                    }

                    @Override
                    public void onErro(Exception e) {
                        MensagemView.show(getActivity(), e.getMessage(), MensagemView.MensageTipo.ERRO);
                    }
                });
            }else
            {
                // Passes true for the last-item flag, so the typed item is replaced once it is
                // added. onFinalizado runs as soon as this call returns, even when the call only
                // marked the item to wait for stock.
                executeGravarItem(mPedidoItem, true);
                if(onFinalizado != null)
                    onFinalizado.run();
            }
        }
        catch(Exception e){
            // Errors are shown, and the focus and card steps below still run.
            MensagemView.show(getActivity(), e.getMessage(), MensagemView.MensageTipo.ERRO);
        }

        if(pCodigoBarrasFocado)
            if(!getEditCodigoBarras().isFocused())
                getEditCodigoBarras().requestFocus();

        setVisibleCardViewItens();
    }

    /**
     * Raises each kit line's quantity to include what the order already holds, then checks the
     * lines together through ControleEstoqueVenda. In every outcome the typed quantities are
     * restored before onSucesso or onCancelado runs.
     */
    private void validarEstoqueItensKit(final ArrayList<PedidoItem> kitPedidoItens, final Runnable onSucesso, final Runnable onCancelado) {
        final ArrayList<Float> quantidadesOriginais;
        try {
            // If quantities cannot be adjusted, the order is recalculated and the kit is
            // cancelled.
            quantidadesOriginais = ajustarQuantidadesValidacaoEstoqueKit(kitPedidoItens);
        } catch (Exception ex) {
            MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
            recalcularPedidoAposKitCancelado();
            if (onCancelado != null)
                onCancelado.run();
            return;
        }

        ControleEstoqueVenda controleEstoqueVenda = new ControleEstoqueVenda();
        controleEstoqueVenda.calcularEstoque(kitPedidoItens, new ControleEstoqueVenda.CalculoEstoqueListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResult() {
                restaurarQuantidadesKit(kitPedidoItens, quantidadesOriginais);
                if (onSucesso != null)
                    onSucesso.run();
            }

            @Override
            public void onShowConfirmacao(final ControleEstoqueVenda.CalculoEstoqueConfirmacaoListener pListener, String pMensagem) {
                // Quantities are restored before the dialog, so confirming continues with the
                // kit's own amounts.
                restaurarQuantidadesKit(kitPedidoItens, quantidadesOriginais);

                FuncoesUteis.Confirmacao(R.string.atencao, pMensagem, getActivity(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The flag surrounds onConfirmacao, so prompts raised by
                                // executeGravarItem during that call are confirmed without a
                                // second dialog.
                                mEstoqueKitConfirmado = true;
                                pListener.onConfirmacao();
                                mEstoqueKitConfirmado = false;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining recalculates the order and runs the cancel path, so no
                                // kit line is added.
                                recalcularPedidoAposKitCancelado();
                                if (onCancelado != null)
                                    onCancelado.run();
                            }
                        });
            }

            @Override
            public void onError(String pMensagem) {
                restaurarQuantidadesKit(kitPedidoItens, quantidadesOriginais);
                MensagemView.show(getActivity(), pMensagem, MensagemView.MensageTipo.ERRO);
                recalcularPedidoAposKitCancelado();
                if (onCancelado != null)
                    onCancelado.run();
            }
        });
    }

    /**
     * Recomputes the order totals, then refreshes the item list and the card.
     */
    private void recalcularPedidoAposKitCancelado() {
        mPedido.executeCalculo(false);
        mPedido.SetListItens();
        setVisibleCardViewItens();
    }

    /**
     * Returns the original quantities in the same order as the lines. Example: with grouping on,
     * the order already holds 3 of a product and the kit line is 2, so 5 is checked and the list
     * keeps 2.
     */
    private ArrayList<Float> ajustarQuantidadesValidacaoEstoqueKit(ArrayList<PedidoItem> pKitPedidoItens) throws Exception {
        ArrayList<Float> listQuantidades = new ArrayList<>();
        for (PedidoItem kitPedidoItem : pKitPedidoItens) {
            Float quantidadeKit = kitPedidoItem.getQuantidade();
            listQuantidades.add(quantidadeKit);
            kitPedidoItem.setQuantidade(getQuantidadePedidoValidacaoEstoque(kitPedidoItem) + quantidadeKit);
        }
        return listQuantidades;
    }

    /**
     * Restores quantities by index, so the list must match the lines in size and order. Any
     * failure is shown as a message.
     */
    private void restaurarQuantidadesKit(ArrayList<PedidoItem> pKitPedidoItens, ArrayList<Float> pQuantidades) {
        try {
            for (int i = 0; i < pKitPedidoItens.size(); i++) {
                pKitPedidoItens.get(i).setQuantidade(pQuantidades.get(i));
            }
        } catch (Exception ex) {
            MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Adds the lines one at a time, and flags only the last one, so the typed item is replaced
     * once. Each line's unit value times its quantity is summed for the value balance.
     */
    private void gravarItensKit(ArrayList<PedidoItem> pKitPedidoItens, float pValorOriginal, Runnable onFinalizado) {
        try {
            float valorTotalAdicionado = 0.0f;
            boolean gravouTodos = true;
            for (int i = 0; i < pKitPedidoItens.size(); i++) {
                PedidoItem kitPedidoItem = pKitPedidoItens.get(i);
                float quantidadeAntesGravar = getQuantidadeProdutoPedido(kitPedidoItem);
                // True only at the last index.
                boolean ultimoItem = i >= (pKitPedidoItens.size() - 1);
                executeGravarItem(kitPedidoItem, ultimoItem);

                // Item não entrou no pedido com a quantidade total: interrompe o lançamento do kit
                if ((getQuantidadeProdutoPedido(kitPedidoItem) + 0.0001f) < (quantidadeAntesGravar + kitPedidoItem.getQuantidade())) {
                    mPedido.executeCalculo(false);
                    mPedido.SetListItens();
                    setVisibleCardViewItens();
                    gravouTodos = false;
                    break;
                }

                // The sum covers only lines whose quantity was confirmed in the order.
                valorTotalAdicionado += kitPedidoItem.getUnitValor() * kitPedidoItem.getQuantidade();
            }
            // The value difference is applied only when every line was added.
            if (gravouTodos)
                aplicarDiferencaValorKit(pValorOriginal, valorTotalAdicionado);
        } catch (Exception ex) {
            MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
        }
        // Runs after success, interruption or error alike.
        if (onFinalizado != null)
            onFinalizado.run();
    }

    private void aplicarDiferencaValorKit(float pValorOriginal, float valorTotalAdicionado) throws Exception {
        // The kit's entered unit value times the kits typed minus the sum of the lines added, each
        // line's unit value times its quantity. Example: entered 10.00, lines add to 9.40, so 0.60
        // goes to surcharge. If the lines add to 10.50, 0.50 goes to discount instead.
        float diferencaValor = pValorOriginal - valorTotalAdicionado;
        if (diferencaValor > 0.0f)
            mPedido.setTotalAcrescimo(mPedido.getTotalAcrescimo() + diferencaValor);
        else if (diferencaValor < 0.0f)
            mPedido.setTotalDesconto(mPedido.getTotalDesconto() + (diferencaValor * -1.0f));
        // Recalculates the order so the new surcharge or discount reaches its totals.
        mPedido.executeCalculo(false);
    }

    /**
     * Validates the item, sets the item's seller when that parameter is on, and defers the save if
     * stock is still unknown. It then runs the stock check, which adds the item in onResult. If
     * the user declines the confirmation or an error occurs, nothing is added.
     */
    public void executeGravarItem(final PedidoItem pPedidoItem, final boolean pUltimoItemFlag) throws Exception{
        pPedidoItem.Validar();

        // A per-item seller requires the current user to be linked to an employee; otherwise an
        // exception is thrown.
        if (Parametros.getInstace().getUtilizaVendedorPorItem()) {
            if (ControleAcesso.getInstance().getUser_current().getFk_funcionario() == null)
                throw new ExceptionRes(R.string.vendedor_vinculado_com_usuario);

            pPedidoItem.setVendedorInteger(ControleAcesso.getInstance().getUser_current().getFk_funcionario());
        }

        // Stock validation needs a stock value. Without one, the method marks the save as waiting
        // and returns, and a pending successful query will call gravarItem(false).
        if (Parametros.getInstace().getCalculoEstoqueVenda() != ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA &&
                pPedidoItem.getEstoque() == null) {
            mWaitgForCalculo = true;
            return;
        }

        ControleEstoqueVenda controleEstoqueVenda = new ControleEstoqueVenda();

        controleEstoqueVenda.calcularEstoque(pPedidoItem, mPedido, new ControleEstoqueVenda.CalculoEstoqueListener() {
            // Captured when the listener is created, before onPreExecute inflates the quantity.
            // onResult, onShowConfirmacao and onError can then put back the typed amount.
            private final float qtdOriginal = pPedidoItem.getQuantidade();

            @Override
            public void onPreExecute() {
                try {
                    // With product grouping on, the check covers the order's existing quantity
                    // plus the amount typed. For example, 4 already in the order plus 2 typed
                    // checks 6.
                    pPedidoItem.setQuantidade((getQuantidadePedidoValidacaoEstoque(pPedidoItem) + qtdOriginal));

                } catch (Exception ex) {
                    MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void onResult() {
                try {
                    // The typed quantity is put back first, then the box-code conversion adjusts
                    // mPedidoItem, and only then is the item added.
                    pPedidoItem.setQuantidade(qtdOriginal);
                    atualizaCodigoCaixa();

                    mPedido.AddItem(pPedidoItem);

                    // Only the last line of a save swaps in a fresh typed item and rebinds the
                    // widgets.
                    if (pUltimoItemFlag) {
                        mPedidoItem = ((PedidoVendaListener) getActivity()).onNovoItemDigitacao();
                        mPedidoItem.setpesquisaProduto(AbsPedidoVendaCadastroItensFrag.this);
                        atualizarDataBindingProduto();
                        setVisibleCardViewItens();
                    }

                } catch (Exception e) {
                    MensagemView.show(getActivity(), e.getMessage(), MensagemView.MensageTipo.ERRO);
                }
            }

            @Override
            public void onShowConfirmacao(final ControleEstoqueVenda.CalculoEstoqueConfirmacaoListener pListener, String pMensagem) {
                try {
                    pPedidoItem.setQuantidade(qtdOriginal);
                } catch (Exception ex) {
                    MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
                }
                // Inside a kit confirmation this confirms at once, without a second dialog.
                if (mEstoqueKitConfirmado) {
                    pListener.onConfirmacao();
                    return;
                }
                // The cancel handler is null, so declining adds nothing and leaves the typed item
                // in place.
                FuncoesUteis.Confirmacao(R.string.atencao, pMensagem, getActivity(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                pListener.onConfirmacao();
                            }
                        }, null);
            }

            @Override
            public void onError(String pMensagem) {
                try {
                    pPedidoItem.setQuantidade(qtdOriginal);
                } catch (Exception ex) {
                    MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);
                }
                // The typed quantity is restored before the message, so the item can be saved
                // again.
                MensagemView.show(getActivity(), pMensagem, MensagemView.MensageTipo.ERRO);
            }
        });
    }

    /**
     * With grouping off this returns 0, so only the new quantity is checked.
     */
    private float getQuantidadePedidoValidacaoEstoque(PedidoItem pPedidoItem) {
        if (!Parametros.getInstace().getAgrupamentoProduto())
            return 0.0f;
        return getQuantidadeProdutoPedido(pPedidoItem);
    }

    /**
     * Sums the quantities of every order line with the same product id. It returns 0 for a null
     * item or an item without a product.
     */
    private float getQuantidadeProdutoPedido(PedidoItem pPedidoItem) {
        float qtdTotal = 0.0f;
        if (pPedidoItem == null || pPedidoItem.getProduto() == null)
            return qtdTotal;

        ArrayList<PedidoItem> itens = mPedido.getPedidoItens();
        for (int i = 0; i < itens.size(); i++) {
            if (itens.get(i).getProduto() != null &&
                    pPedidoItem.getProduto().getId().intValue() == itens.get(i).getProduto().getId().intValue())
                qtdTotal += itens.get(i).getQuantidade();
        }
        return qtdTotal;
    }

    /**
     * Counts the PRODUTO_KIT rows for this product id whose product type is not ACABADO. A count
     * above zero means a kit. Any exception, including a null id, returns false.
     */
    public boolean isKit(Integer pID){
        try{
            if(Integer.parseInt(BaseDados.getInstance().
                    getLoockup(
                            pID.toString(),
                            "PRODUTO_KIT K " +
                            "LEFT JOIN PRODUTO P ON P._ID = K.FK_PRODUTO",
                            "FK_PRODUTO",
                            "COUNT(*)",
                            "P.TIPO <> "+ Produto.ProdutoTipo.ACABADO.ordinal()))> 0) {
                  return true;
            }
              return false;

        }catch(Exception ex){
            return false;
        }

    }

    /**
     * Builds one order line per kit component. Each line's quantity is the component quantity
     * times the kits typed, and its table comes from the typed item. Lines go straight to the
     * result when stock is not validated. Otherwise they pass through a task queue of stock
     * queries, and onKitResult gets the full list at the end. With an empty component list,
     * onKitResult is never called.
     */
    void kitItensToPedidoItem(final ArrayList<ProdutoKitItem> pkitKitItens,
                              final Float pQuantidade,
                              final Float pTotalQuantidade,
                              final float pPedItemValUnit,
                              final OnKitResult onKitResult) throws Exception {

        final ArrayList<TaskQueue.Task> tasks = new ArrayList<TaskQueue.Task>();
        final ArrayList<PedidoItem> result = new ArrayList<PedidoItem>();

        // Fallback unit price, found by dividing the kit's entered unit value by its total
        // quantity. For example, 10.00 over a total of 4 gives 2.50.
        final float valorUnitarioCalculado = pPedItemValUnit / pTotalQuantidade;

        final BaseActivity baseActivity = getActivity() instanceof BaseActivity ?
                (BaseActivity) getActivity() : null;

        for (int i = 0; i < pkitKitItens.size(); i++) {

            final ProdutoKitItem item = pkitKitItens.get(i);

            final PedidoItem pedItem = new PedidoItem();
            pedItem.setProdutoInteger(item.getFkProduto());
            pedItem.setTabelaPrecoInteger(mPedidoItem.getTabelaPrecoInteger());
            // Example: a component of 2 per kit, with 3 kits typed, gives 6.
            pedItem.setQuantidade(item.getQuantidade() * pQuantidade);



            // The price is looked up in the default price table, not in the typed item's table.
            String filtro = BaseDadosUtil.SetFiltroInteger("fk_tabela_preco", "", Parametros.getInstace().getTabelaPrecoPadraoInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

            String val = BaseDados.getInstance().getLoockup(item.getFkProduto().toString(), "produto_preco", "fk_produto", "valor", filtro);

            Float valor = Formatadores.getInstance().FloatValueOf(val);

            // A positive table price wins; a zero or negative one falls back to the proportional
            // share.
            if(valor>0.0f)
                pedItem.setUnitValor(valor);
            else
                pedItem.setUnitValor(valorUnitarioCalculado);

            // With no stock validation, onSucesso fires inside this loop as soon as the result
            // holds every component.
            if(Parametros.getInstace().getCalculoEstoqueVenda() == ParametrosTipos.CalculoEstoqueVendaTipo.NAO_VALIDA) {
                result.add(pedItem);
                if (result.size() == pkitKitItens.size())
                    onKitResult.onSucesso(result);
            }else
                tasks.add(new TaskQueue.Task() {
                    @Override
                    public void onExecute() throws Exception {

                        if(baseActivity!=null)
                            baseActivity.showProgressoRapido(getString(R.string.caluando_estoque_produtos) + " " + result.size() + "/" + pkitKitItens.size());

                        calcularEstoque(pedItem, new OnCalculoResult() {
                            @Override
                            public void onSucesso() {

                                result.add(pedItem);

                                runNextTask();

                            }

                            @Override
                            public void onErro(Exception ex) {
                                if (baseActivity != null)
                                    baseActivity.hideProgressoRapido();
                                MensagemView.show(getActivity(), ex.getMessage(), MensagemView.MensageTipo.ERRO);

                            }
                        });
                    }
                });
        }

        // The queue runs only when stock is validated. Its listener hides the progress and passes
        // the completed list on.
        if (tasks.size() > 0)
        {
            if(baseActivity!=null)
                baseActivity.showProgressoRapido(getString(R.string.caluando_estoque_produtos));

            TaskQueue.executeTaskQueue(new TaskQueue.Listener() {
            @Override
            public void onSucesso() {

                if(baseActivity!=null)
                    baseActivity.hideProgressoRapido();

                onKitResult.onSucesso(result);
            }

            @Override
            public void onErro(Exception pException) {
                if(baseActivity!=null)
                    baseActivity.hideProgressoRapido();
                MensagemView.show(getActivity(), pException.getMessage(), MensagemView.MensageTipo.ERRO);
            }
        }, tasks.toArray(new TaskQueue.Task[0]));
        }

    }



    /**
     * Reads the row's HashMap and opens the item menu keyed by its "sequencia" value. Cancel and
     * view are always offered. Delete, edit and stock are offered only when the host's operation
     * is EDITAR or NOVO. The chosen option comes back through OnSubMenuClick.
     */
    public void selecionaItem(Integer pPosition) {

        ListView lvPedidoItens = (ListView) getView().findViewById(R.id.fragItensListView);
        HashMap<String, String> value = (HashMap<String, String>) lvPedidoItens.getItemAtPosition(pPosition);

        SubMenuDialog subMenuDialog = new SubMenuDialog();
        subMenuDialog.setOnSubMenuClick(AbsPedidoVendaCadastroItensFrag.this);
        subMenuDialog.setCancelar(true);
        subMenuDialog.setVisualizar(true);
        if(((PedidoVendaListener) getActivity()).onGetOperacao() == SubMenuDialog.SubMenuTipo.EDITAR ||
                ((PedidoVendaListener) getActivity()).onGetOperacao() == SubMenuDialog.SubMenuTipo.NOVO){
            subMenuDialog.setExcluir(true);
            subMenuDialog.setEditar(true);
            subMenuDialog.setEstoque(true);
        }

        subMenuDialog.show(getActivity(), Integer.parseInt(value.get("sequencia")), SubMenuDialog.DialogDescricaoView.PEDIDO_ITEM);
    }

    /**
     * Does nothing without a view. In portrait an empty list uses GONE, which frees the card's
     * space; in landscape it uses INVISIBLE, which keeps the space.
     */
    public void setVisibleCardViewItens(){
        if (getView() == null)
            return;

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getCardViewItens().setVisibility(mPedido.getListItens().size() > 0 ? View.VISIBLE : View.GONE);
        }else
            getCardViewItens().setVisibility(mPedido.getListItens().size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Applies when box codes are in use and the product's barcode belongs to a box. The barcode is
     * swapped for the unit product's barcode, and the quantity is converted by the box factor.
     * Example: with factor 12, a MULTIPLICACAO turns 2 into 24, and a DIVISAO turns 24 into 2.
     */
    private void atualizaCodigoCaixa() throws Exception {
        if(Parametros.getInstace().getUtilizaProdutoCodigoCaixa() && mPedidoItem.getProduto().isCodigoCaixas(mPedidoItem.getProduto().getCodigoBarra())){
            ProdutoCodigoCaixa produtoCodigoCaixa = mPedidoItem.getProduto().getCodigoCaixa(mPedidoItem.getProduto().getCodigoBarra());
            mPedidoItem.getProduto().setCodigoBarra(produtoCodigoCaixa.getCodigoBarraProduto().getCodigoBarra());
            switch (produtoCodigoCaixa.getOperacao()){
                case MULTIPLICACAO:
                    mPedidoItem.setQuantidade(mPedidoItem.getQuantidade() * produtoCodigoCaixa.getFatorConversao());
                    break;
                case DIVISAO:
                    mPedidoItem.setQuantidade(mPedidoItem.getQuantidade() / produtoCodigoCaixa.getFatorConversao());
                    break;
            }
        }
    }

    /**
     * Metodo calcula estoque produto a partir do item ja incluso no pedido
     * @param pSequencia item do pedido
     */
    public void calcularEstoque(Integer pSequencia){
        try {
            // The sequence is kept in a field that the success callback reads later.
            mSequenciaCalculoEstoque = pSequencia;

            if (mPedido.getEmpresaInteger() == null){
                MensagemView.show(getActivity(), R.string.FalhaCalculoEstoque, MensagemView.MensageTipo.ERRO);
                return;
            }

            // A null sequence is rejected before the order line is looked up.
            if (mSequenciaCalculoEstoque == null || mPedido.getPedidoItem(mSequenciaCalculoEstoque).getProdutoInteger() == null){
                MensagemView.show(getActivity(), R.string.digite_o_produto, MensagemView.MensageTipo.ERRO);
                return;
            }

            // Reuses the shared query, replacing its company, product and listener.
            mConsultaEstoque.setEmpresa(mPedido.getEmpresaInteger());
            mConsultaEstoque.setProduto(mPedido.getPedidoItem(mSequenciaCalculoEstoque).getProdutoInteger());
            mConsultaEstoque.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    try{
                        // Stores the result on the order line for the saved sequence and refreshes
                        // the list. Failures are shown with the calculation error text.
                        mPedido.getPedidoItem(mSequenciaCalculoEstoque).setEstoque(mConsultaEstoque.getEstoque());
                        mPedido.SetListItens();
                    }
                    catch(Exception e){
                        MensagemView.show(getActivity(), FuncoesUteis.formatDoisPontos(R.string.erro_calcular_estoque, e.getLocalizedMessage()), MensagemView.MensageTipo.ERRO);
                    }
                }

                @Override
                public void OnErro(String pMensagem) {
                    MensagemView.show(getActivity(), getActivity().getString(R.string.ErroConsultarEstoque), MensagemView.MensageTipo.ERRO);
                }
            });

            mConsultaEstoque.execute(getActivity());

        }
        catch(Exception e){
            MensagemView.show(getActivity(), FuncoesUteis.formatDoisPontos(R.string.erro_calcular_estoque, e.getLocalizedMessage()), MensagemView.MensageTipo.ERRO);
        }

    }

}
