/*
 * Sale screen that holds the order being typed (mPedido). It shares that order and the current
 * typing item with PDVPedidoVendaCadastroItensFrag through PedidoVendaListener. abrirPedido is the
 * one place that swaps in an order: it rebuilds the item, rebinds the total and replaces the items
 * fragment. Product search and the pre-sale query return through onActivityResult. Payment,
 * pre-sale and cancel save the order with a status and then start a fresh one. The order survives
 * recreation through putObject and popObject, and the fragment through its tag.
 */
package br.com.syrotix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import bindroid.Binding;
import bindroid.BindingMode;
import bindroid.converters.ToStringConverter;
import bindroid.ui.UiBinder;

import br.com.syrotix.architecture.SuspendableCallback;
import br.com.syrotix.dialog.PDVAcrescimosDescontosDialog;
import br.com.syrotix.fragment.movimentacao.PDVPedidoVendaCadastroItensFrag;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.interfaces.PedidoVendaListener;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.widget.MaisPopupMenu;
import br.com.syrotix.widget.MaisPopupMenuItemType;

import futura.android.dialog.SubMenuDialog;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import melbeTec.bd.pedido.PedidoDB;
import melbeTec.controleacesso.ControleAcesso;
import melbeTec.dialog.CpfCnpjDialog;
import melbeTec.dialog.TerminalCadastroDialog;
import melbeTec.geral.ControleCaixa;
import melbeTec.geral.ControleCaixaTela;
import melbeTec.geral.ImpressaoPedido;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Terminal;
import melbeTec.model.pedido.Pagamento;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.model.pedido.PedidoLookup;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamentoParcelable;
import melbeTec.view.PDVPedidoVendaPagamentoView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Tela de venda do PDV: o pedido em digitação, com os itens no fragmento
 * PDVPedidoVendaCadastroItensFrag, e as ações da venda (pesquisa de produto, quantidade, CPF/CNPJ,
 * descontos, pagamento, impressão, configurações e o menu "Mais").
 */
public class PDVPedidoVendaView extends BaseActivityFuturaMobile implements PedidoVendaListener,
        PDVPedidoVendaPagamentoView.PagamentoPDVListener {

    /**
     * Carries a TiposComum.Modulo. Without it the screen works as PDV.
     */
    public static final String EXTRA_MODULO = "modulo";
    /**
     * The id of a saved order to open. The pre-sale query also returns its choice under this key.
     */
    public static final String EXTRA_PEDIDO = "pedido";

    private static final int REQUEST_PESQUISA_PRODUTO = 1;
    private static final int REQUEST_CONSULTA_PRE_VENDA = 2;
    /**
     * The key under which onSaveObjects stores the order and onCreate reads it back.
     */
    private static final String OBJETO_PEDIDO = "pdv_pedido";
    /**
     * The tag that lets onCreate find the items fragment again after recreation.
     */
    private static final String TAG_ITENS = "pdv_pedido_venda_itens";

    private TiposComum.Modulo mModulo;
    private Pedido mPedido;
    private PedidoItem mPedidoItem;
    private PDVPedidoVendaCadastroItensFrag mItensFrag;
    /**
     * The total label binding. It is pointed at each new order through SetSourceProperty.
     */
    private Binding mTotalPedido;
    /** The last order paid on this screen, for "print last order". */
    private int mUltimoPedidoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdv_pedido_venda);

        // A missing extra makes the order's origin module PDV.
        mModulo = getIntent().hasExtra(EXTRA_MODULO)
                ? (TiposComum.Modulo) getIntent().getSerializableExtra(EXTRA_MODULO) : TiposComum.Modulo.PDV;

        // The binding starts with no source and is attached to the order later. The total is
        // formatted with the monetary mask and the app's decimal symbols.
        mTotalPedido = UiBinder.bind(findViewById(android.R.id.content), R.id.PDVPedidoVenda_txtTotal, "Text", null, "TotalPedido", BindingMode.ONE_WAY,
                new ToStringConverter<Float>(new DecimalFormat(Parametros.getInstace().getCasasDecimaisMonetarioMask(), FuncoesUteis.getDecimalFormatSymbols())));

        // Na recriação (rotação) o pedido em digitação e o fragmento de itens continuam os mesmos.
        mPedido = (Pedido) popObject(OBJETO_PEDIDO);
        mItensFrag = (PDVPedidoVendaCadastroItensFrag) getSupportFragmentManager().findFragmentByTag(TAG_ITENS);
        try {
            // If either the order or the fragment was not restored, a whole new one is opened. A
            // restored order without its fragment is therefore replaced.
            if (mPedido == null || mItensFrag == null)
                abrirPedido(getIntent().hasExtra(EXTRA_PEDIDO) ? getIntent().getIntExtra(EXTRA_PEDIDO, 0) : null);
            else {
                // After recreation only the typing item is rebuilt, and the total is reattached to
                // the restored order.
                mPedidoItem = novoItem();
                mTotalPedido.SetSourceProperty(mPedido, "TotalPedido");
            }
        } catch (Exception e) {
            // If the order can't be set up, the error is shown and the screen closes, before any
            // buttons are wired.
            exibirErroFinishActivity(e);
            return;
        }

        findViewById(R.id.PDVPedidoVenda_btnPesquisar).setOnClickListener(v -> abrirPesquisaProduto(""));
        findViewById(R.id.PDVPedidoVenda_btnQuantidade).setOnClickListener(v -> abrirQuantidade());
        findViewById(R.id.PDVPedidoVenda_btnCpfCnpj).setOnClickListener(v -> abrirCpfCnpj());
        // Returning true from abrirDigitarCpfCnpj consumes the long click, so the normal click
        // does not also fire.
        findViewById(R.id.PDVPedidoVenda_btnCpfCnpj).setOnLongClickListener(v -> abrirDigitarCpfCnpj());
        findViewById(R.id.PDVPedidoVenda_btnDescontos).setOnClickListener(v -> abrirDescontos());
        findViewById(R.id.PDVPedidoVenda_btnDescontos).setOnLongClickListener(v -> abrirDescontosFragment());
        findViewById(R.id.PDVPedidoVenda_btnMais).setOnClickListener(this::abrirMenuMais);
        findViewById(R.id.PDVPedidoVenda_btnPagar).setOnClickListener(v -> abrirPagamento());
        findViewById(R.id.PDVPedidoVenda_btnImprimir).setOnClickListener(v -> abrirImpressao());
        findViewById(R.id.PDVPedidoVenda_btnConfiguracoes).setOnClickListener(v -> abrirConfiguracoes());

        // The cash check runs only on first creation, so a rotation doesn't ask for the cash
        // opening again.
        if (!hasSavedInstance())
            verificarCaixaAberto();
    }

    @Override
    protected void onSaveObjects() {
        // The items fragment is kept by the fragment manager, so only the order needs storing
        // here.
        putObject(OBJETO_PEDIDO, mPedido);
    }

    /**
     * A new order takes the default company, customer, order type and price table from Parametros,
     * plus the logged-in user if there is one.
     */
    private Pedido novoPedido() throws Exception {
        Pedido pedido = new Pedido();
        pedido.Novo();
        pedido.setModuloOrigem(mModulo);
        pedido.setEmpresaInteger(Parametros.getInstace().getEmpresaInteger());
        pedido.setCadastroInteger(Parametros.getInstace().getClienteInteger());
        pedido.setTipoPedidoInteger(Parametros.getInstace().getTipoPedidoInteger());
        pedido.setTabelaPrecoInteger(Parametros.getInstace().getTabelaPrecoPadraoInteger());
        if (ControleAcesso.getInstance().getUser_current() != null)
            pedido.setSysUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
        return pedido;
    }

    /**
     * The item inherits the order's price table, so mPedido must be set before this is called.
     */
    private PedidoItem novoItem() throws Exception {
        PedidoItem item = new PedidoItem();
        item.setTabelaPrecoInteger(mPedido.getTabelaPrecoInteger());
        return item;
    }

    /**
     * Põe na tela um pedido novo ou, com pPedidoId, o pedido gravado com esse id, com um fragmento
     * de itens novo.
     */
    private void abrirPedido(Integer pPedidoId) throws Exception {
        // Loading a saved order starts from the defaults, and getPedido then fills it by id.
        Pedido pedido = novoPedido();
        if (pPedidoId != null)
            PedidoDB.getInstance().getPedido(pPedidoId, pedido, mModulo);
        mPedido = pedido;
        // The order is assigned before the item and the total, because both read it.
        mPedidoItem = novoItem();
        mTotalPedido.SetSourceProperty(mPedido, "TotalPedido");
        mItensFrag = new PDVPedidoVendaCadastroItensFrag();
        // commitNow attaches the fragment right away, so callers can use mItensFrag as soon as
        // this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.PDVPedidoVenda_itens, mItensFrag, TAG_ITENS).commitNow();
    }

    @Override
    public Pedido getPedido() {
        return mPedido;
    }

    @Override
    public PedidoItem getPedidoItem() {
        return mPedidoItem;
    }

    @Override
    public PedidoItem onNovoItemDigitacao() throws Exception {
        mPedidoItem = novoItem();
        return mPedidoItem;
    }

    @Override
    public SubMenuDialog.SubMenuTipo onGetOperacao() {
        // A null or 0 id means the order was never saved, so it counts as new.
        return mPedido.getId() == null || mPedido.getId() == 0 ? SubMenuDialog.SubMenuTipo.NOVO : SubMenuDialog.SubMenuTipo.EDITAR;
    }

    /**
     * Abre a pesquisa de produto; o produto escolhido (ou a lista) volta em onActivityResult.
     */
    public void abrirPesquisaProduto(String pBusca) {
        Intent intent = new Intent(this, PDVProdutoPesquisaActivity.class);
        intent.putExtra(PDVProdutoPesquisaActivity.INITIAL_SEARCH, pBusca);
        // A missing price table or company is sent as 0.
        intent.putExtra(PDVProdutoPesquisaActivity.TABLE_PRICE_ID, mPedido.getTabelaPrecoInteger() == null ? 0 : mPedido.getTabelaPrecoInteger());
        intent.putExtra(PDVProdutoPesquisaActivity.COMPANY_ID, mPedido.getEmpresaInteger() == null ? 0 : mPedido.getEmpresaInteger());
        startActivityForResult(intent, REQUEST_PESQUISA_PRODUTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, is ignored for every request.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        if (requestCode == REQUEST_PESQUISA_PRODUTO) {
            // A list result sends three parallel arrays (ids, quantities, stocks). Any other
            // action sends a single product code.
            if (data.getIntExtra(PDVProdutoPesquisaActivity.RESULT_ACTION, 0) == PDVProdutoPesquisaActivity.ACTION_ADD_LIST)
                mItensFrag.gravarLista(data.getIntArrayExtra(PDVProdutoPesquisaActivity.PRODUCT_IDS),
                        data.getIntArrayExtra(PDVProdutoPesquisaActivity.PRODUCT_QUANTITIES),
                        data.getFloatArrayExtra(PDVProdutoPesquisaActivity.PRODUCT_STOCKS));
            else
                mItensFrag.gravarCodigo(data.getStringExtra(PDVProdutoPesquisaActivity.PRODUCT_CODE));
        } else if (requestCode == REQUEST_CONSULTA_PRE_VENDA) {
            try {
                // The chosen pre-sale replaces the order on screen.
                abrirPedido(data.getIntExtra(EXTRA_PEDIDO, 0));
            } catch (Exception e) {
                MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        }
    }

    private void abrirQuantidade() {
        // The quantity applies to the fragment's typing item, not to mPedidoItem.
        final PedidoItem item = mItensFrag.getPedidoItemDigitacao();
        // An item without a quantity starts the dialog at 1.
        NextQuantidadeDialogFragment.Companion.newInstance(item.getQuantidade() == null ? 1d : item.getQuantidade(),
                new SuspendableCallback<Double>() {
                    @Override
                    public Object onResult(Double pQuantidade, Continuation<? super Unit> pContinuation) {
                        try {
                            item.setQuantidade(pQuantidade.floatValue());
                        } catch (Exception e) {
                            MensagemView.show(PDVPedidoVendaView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        }
                        // The callback does not suspend, so it returns Unit.INSTANCE straight
                        // away.
                        return Unit.INSTANCE;
                    }
                }).show(getSupportFragmentManager(), "pdv_quantidade");
    }

    private void abrirCpfCnpj() {
        try {
            // An unsaved order passes id 0 to the dialog.
            CpfCnpjDialog.show(this, mPedido.getId() == null ? 0 : mPedido.getId(), R.string.uikit_cpf_cnpj_cliente,
                    new CpfCnpjDialog.CpfCnpjDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSetCpfCnpj(String pValue) {
                            mPedido.setECFCNPJCPFCliente(pValue);
                        }
                    });
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * A typing alternative to the CPF/CNPJ dialog. Cancelling leaves the value unchanged.
     */
    private boolean abrirDigitarCpfCnpj() {
        DigitarCNPJCPFDialogFragment.Companion.newInstance(mPedido.getECFCNPJCPFCliente(),
                cnpjCpf -> {
                    mPedido.setECFCNPJCPFCliente(cnpjCpf);
                    return Unit.INSTANCE;
                },
                () -> Unit.INSTANCE).show(getSupportFragmentManager(), "pdv_cpf_cnpj");
        return true;
    }

    private void abrirDescontos() {
        PDVAcrescimosDescontosDialog dialog = new PDVAcrescimosDescontosDialog();
        dialog.show(this, mPedido, true);
        // Closing the dialog recalculates the order, so the total shows the new surcharges and
        // discounts.
        dialog.getPDVAcrescimosDescontosView().setOnDismissListener(d -> mPedido.executeCalculo(false));
    }

    private boolean abrirDescontosFragment() {
        DescontosDialogFragment.Companion.newInstance(mPedido, true, new SuspendableCallback<Unit>() {
            @Override
            public Object onResult(Unit pResult, Continuation<? super Unit> pContinuation) {
                // After the fragment dialog closes, the order is recalculated just as the older
                // dialog does on dismiss.
                mPedido.executeCalculo(false);
                return Unit.INSTANCE;
            }
        }).show(getSupportFragmentManager(), "pdv_descontos");
        return true;
    }

    private void abrirMenuMais(View pAnchor) {
        // The menu is told whether the order has items.
        new MaisPopupMenu(pAnchor, !mPedido.getPedidoItens().isEmpty(), item -> {
            onMenuMais(item);
            return Unit.INSTANCE;
        }).show();
    }

    private void onMenuMais(MaisPopupMenuItemType pItem) {
        switch (pItem) {
            case LOGOUT:
                ControleAcesso.getInstance().logout();
                // The new task with a cleared stack leaves only the login screen. The extra stops
                // a remembered operation from reopening this screen at once.
                startActivity(new Intent(this, LoginActivity.class)
                        .putExtra(OperacaoSelecaoActivity.EXTRA_TROCAR_OPERACAO, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
            case SAIR:
                // This closes every activity of the app's task below and including this one.
                finishAffinity();
                break;
            case CAIXA_FECHAMENTO:
                abrirFechamentoCaixa();
                break;
            case SANGRIA_SUPRIMENTO:
                abrirMovimentacaoCaixa();
                break;
            case CANCELAR_PEDIDO:
                cancelarPedido();
                break;
            case PRE_VENDA:
                salvarPreVenda();
                break;
            case IMPRIMIR:
                imprimirUltimoPedido();
                break;
            case SINCRONIZAR_DADOS:
                abrirSincronizacao();
                break;
            case CONSULTA_PRE_VENDA:
                abrirConsultaPreVenda();
                break;
        }
    }

    /**
     * Grava o pedido como pré-venda e começa um pedido novo.
     */
    public void salvarPreVenda() {
        // An empty order is not saved as a pre-sale.
        if (mPedido.getPedidoItens().isEmpty()) {
            MensagemView.show(this, R.string.pdv_pedido_vazio, MensagemView.MensageTipo.AVISO);
            return;
        }
        try {
            // ABERTO marks the order as a pre-sale that can be reopened from the pre-sale query.
            mPedido.setStatusInteger(TiposComum.PedidoStatus.ABERTO.ordinal());
            PedidoDB.getInstance().Save(mPedido);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        MensagemView.show(this, R.string.pdv_pre_venda_gravada, MensagemView.MensageTipo.AVISO);
        // This runs only after a successful save. On failure the same order stays on screen.
        novoPedidoTela();
    }

    /**
     * Cancela o pedido atual: um pedido já gravado fica com status CANCELADO.
     */
    public void cancelarPedido() {
        FuncoesUteis.Confirmacao(R.string.atencao, R.string.pdv_cancelar_pedido_confirmacao, this, (dialog, which) -> {
            try {
                // Only an order that was already saved gets the CANCELADO status. An unsaved one
                // is simply dropped.
                if (mPedido.getId() != null && mPedido.getId() != 0) {
                    mPedido.setStatusInteger(TiposComum.PedidoStatus.CANCELADO.ordinal());
                    PedidoDB.getInstance().Save(mPedido);
                }
                novoPedidoTela();
            } catch (Exception e) {
                MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        }, null);
    }

    private void novoPedidoTela() {
        try {
            // A null id opens a blank order with the default values.
            abrirPedido(null);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    public void abrirConsultaPreVenda() {
        startActivityForResult(new Intent(this, PDVPedidoVendaConsultaView.class), REQUEST_CONSULTA_PRE_VENDA);
    }

    // Ações ligadas às telas de caixa, pagamento, impressão, sincronização e configurações.

    /** Abertura do caixa, quando o controle de caixa pede, antes da primeira venda. */
    protected void verificarCaixaAberto() {
        // O caixa é do terminal: sem terminal cadastrado para a empresa, o cadastro vem antes.
        try {
            // The cash belongs to a terminal. With cash control on and no terminal code, the
            // terminal is registered first.
            if (Parametros.getInstace().getControleCaixa() && ControleCaixa.getCodTerminal() == 0) {
                TerminalCadastroDialog.show(this, new TerminalCadastroDialog.Listener() {
                    @Override
                    public void onGetCodTerminal(int pCodTerminal) {
                        try {
                            Terminal terminal = new Terminal();
                            terminal.Novo();
                            // The terminal is registered for the default company in Parametros.
                            terminal.setFk_empresaInteger(Parametros.getInstace().getEmpresaInteger());
                            terminal.setCodTerminal(pCodTerminal);
                            terminal.Save();
                        } catch (Exception e) {
                            MensagemView.show(PDVPedidoVendaView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                            return;
                        }
                        // The cash opening check runs only once the terminal has been saved.
                        ControleCaixaTela.verificarAbertura(PDVPedidoVendaView.this);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // This returns so the opening check waits for the terminal dialog. Cancelling the
                // dialog leaves the check undone.
                return;
            }
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        ControleCaixaTela.verificarAbertura(this);
    }

    /**
     * Abre o pagamento do pedido: o pagamento lê o pedido do banco, então ele é gravado antes, ainda
     * em digitação.
     */
    public void abrirPagamento() {
        // An empty order cannot be paid.
        if (mPedido.getPedidoItens().isEmpty()) {
            MensagemView.show(this, R.string.pdv_pedido_vazio, MensagemView.MensageTipo.AVISO);
            return;
        }
        try {
            // DIGITACAO keeps the saved order marked as still being typed while payment runs.
            mPedido.setStatusInteger(TiposComum.PedidoStatus.DIGITACAO.ordinal());
            PedidoDB.getInstance().Save(mPedido);
            // The payment screen gets the order id, the order as loaded from the database, an
            // empty list of payment types, and this activity as listener.
            PDVPedidoVendaPagamentoView.execute(this, mPedido.getId(), PedidoLookup.loadPedido(mPedido.getId(), mModulo),
                    new ArrayList<TiposComum.TipoPgto>(), this);
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    @Override
    public void onSincronizarPedidoAntesFatura(Pagamento pPagamento, PDVPedidoVendaPagamentoView.PedidoFaturaSincronizadoListener pListener) {
        // Invoice and PIX both send pending records first, through enviarPendentes.
        enviarPendentes(pListener);
    }

    @Override
    public void onSincronizarPedidoAntesPix(Pagamento pPagamento, PDVPedidoVendaPagamentoView.PedidoFaturaSincronizadoListener pListener) {
        enviarPendentes(pListener);
    }

    /** Envia ao servidor os registros pendentes (o pedido gravado) antes da fatura ou do PIX. */
    private void enviarPendentes(final PDVPedidoVendaPagamentoView.PedidoFaturaSincronizadoListener pListener) {
        ControleReplicacaoEnvioRegistro envio = new ControleReplicacaoEnvioRegistro();
        // With nothing pending, the payment goes on at once.
        if (!envio.BuscaRegistroPendente()) {
            pListener.onSucesso();
            return;
        }
        envio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                pListener.onSucesso();
            }

            @Override
            public void OnErro(String pErro) {
                // The replicator's error text is wrapped in an Exception for the payment screen.
                pListener.onErro(new Exception(pErro));
            }
        });
        envio.execute();
    }

    /**
     * Pagamento gravado (os caixa_item do pedido já foram escritos por Pagamento.save): o pedido
     * fica faturado, com o prazo da fatura quando gerou conta, e a tela começa um pedido novo.
     */
    @Override
    public void onSetPagamento(PagamentoParcelable pPagamentoParcelable, ArrayList<ValePresenteItemParcelable> pItemParcelable,
                               ValePresentePagamentoParcelable pValePresentePagamentoParcelable) {
        try {
            // The invoice term is set only when the payment generates an account entry.
            if (pPagamentoParcelable != null && pPagamentoParcelable.isGerarConta())
                mPedido.setFaturaPrazoInteger(pPagamentoParcelable.getFaturaPrazoID());
            mPedido.setStatusInteger(TiposComum.PedidoStatus.FATURADO.ordinal());
            PedidoDB.getInstance().Save(mPedido);
            // This is stored only after a successful save, so reprinting always points at a
            // faturado order.
            mUltimoPedidoId = mPedido.getId();
        } catch (Exception e) {
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            return;
        }
        // A failed save keeps the same order on screen, so the user can try again.
        novoPedidoTela();
    }

    public void abrirImpressao() {
        // An unsaved order has nothing to print, so the last paid order is printed instead.
        if (mPedido.getId() == null || mPedido.getId() == 0) {
            imprimirUltimoPedido();
            return;
        }
        ImpressaoPedido.imprimir(this, mPedido.getId());
    }

    public void imprimirUltimoPedido() {
        // A value of 0 means no order has been paid on this screen yet.
        if (mUltimoPedidoId == 0) {
            MensagemView.show(this, R.string.nenhum_pedido_imprimir, MensagemView.MensageTipo.AVISO);
            return;
        }
        ImpressaoPedido.imprimir(this, mUltimoPedidoId);
    }

    public void abrirFechamentoCaixa() {
        // After the cash is closed, verificarCaixaAberto runs again, so a new opening can be asked
        // for.
        ControleCaixaTela.abrirFechamento(this, (pCaixaId, pEnviado) -> verificarCaixaAberto());
    }

    public void abrirMovimentacaoCaixa() {
        ControleCaixaTela.abrirMovimentacao(this);
    }

    public void abrirSincronizacao() {
        startActivity(new Intent(this, ReplicacaoView.class));
    }

    public void abrirConfiguracoes() {
        // Item 0 opens the print settings, and any other item opens the list settings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.configuracoes_titulo)
                .setItems(new String[]{getString(R.string.configuracao_impressao_titulo), getString(R.string.configuracao_lista_titulo)},
                        (dialog, which) -> startActivity(new Intent(this, which == 0 ? ConfiguracaoImpressaoView.class : ConfiguracaoListaView.class)))
                .setNegativeButton(R.string.Cancelar, null)
                .show();
    }
}
