/*
 * Runs the payment step of a point-of-sale sales order as an Android activity. The static execute
 * method stores the caller's activity, listener and order in static fields, then launches this
 * screen. onCreate shows the payment dialog fragment, restores or builds the Pagamento, and loads
 * the consumer client and credit record from the server. Saving runs as a chain of callbacks:
 * salvarDados, an optional listener sync for invoice or Pix, gift-voucher checks, optional account
 * generation and exchange selection, then either the Pix dialog or executeSave. executeSave
 * notifies the listener once and finishes. mConfirmacaoPagamentoEmAndamento blocks a second save
 * while the chain runs, and each failure path clears it.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentResultListener;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment;

import com.embarcadero.javaandroid.JSONValueType;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONValue;

import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.CobrancaTipoDialog;
import melbeTec.dialog.ContaCorrenteDialog;
import melbeTec.dialog.PedidosTrocaDevolucaoDialog;
import melbeTec.model.pedido.FaturaPrazo;
import melbeTec.model.pedido.Pagamento;
import melbeTec.model.pedido.PedidoLookup;
import melbeTec.model.pix.PixCobranca;
import melbeTec.parcelable.PagamentoParcelable;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.valepresente.ValePresente;
import melbeTec.valepresente.ValePresenteItemParcelable;
import melbeTec.valepresente.ValePresentePagamento;
import melbeTec.valepresente.ValePresentePagamentoParcelable;

import java.util.ArrayList;

public class PDVPedidoVendaPagamentoView extends BaseActivity {
    private static final String PEDIDO_ID_EXTRA_NAME = "pedido_id";
    private static final String TIPOS_NAO_SUPORTADOS_EXTRA_NAME = "tipos_nao_suportados";
    /**
     * Boolean extra kept on the calling activity's intent. execute resets it to false and
     * callSucessEvent sets it to true, so onSetPagamento runs at most once per execute call.
     */
    private static final String PEDIDO_PAGAMENTO_EXTRA_EXECUTOU = "pedido_pagamento_extra_executou";
    /**
     * Key of the PagamentoParcelable inside the result intent. salvar writes it;
     * setCaixaItemDadosTef and callSucessEvent read it back.
     */
    private static final String PEDIDO_PAGAMENTO_EXTRA_PARCELABLE = "pedido_pagamento_extra_parcelable";
    /**
     * Action of the result intent. In this class the intent only carries extras from step to step
     * and is never started or sent.
     */
    private static final String PEDIDO_PAGAMENTO_INTENT_FILTER = "pedido_pagamento_intent_filter";
    private static final String SQL_CONSULTA_PARAMETROS = "SELECT FK_CLIENTE FROM PARAMETROS";
    /**
     * The :FK_CADASTRO placeholder is replaced as text with the order's cadastro id in
     * getSQLConsultaServidor.
     */
    private static final String SQL_CONSULTA_CONVENIO = "SELECT TRABALHO_DEMITIDO, EMPRESA_CONVENIADA, FK_EMPREGO FROM CADASTRO_CREDIARIO WHERE FK_CADASTRO = :FK_CADASTRO";
    private static final String OBJECT_PAGAMENTO = "object_pagamento";
    private static final String STATE_INTENT_PAGAMENTO_PIX = "state_intent_pagamento_pix";
    private static final String TAG_FRAGMENT_PAGAMENTO_PIX = "tag_fragment_pagamento_pix";
    private Pagamento mPagamento;
    /**
     * True from the moment salvarDados accepts a save until the flow finishes the activity or
     * fails. While true, further salvarDados calls are ignored.
     */
    private boolean mConfirmacaoPagamentoEmAndamento;
    /**
     * Set only while the listener syncs the order before an invoice (fatura) payment, so a second
     * sync request is dropped.
     */
    private boolean mSincronizandoPedidoFatura;
    private boolean mSincronizandoPedidoPix;
    /**
     * Result intent held while the Pix dialog is open. It is saved in instance state so a
     * recreated activity can still complete the save. While it is non-null, exibirPagamentoPix
     * will not open a second dialog.
     */
    private Intent mIntentPagamentoPix;
    /**
     * These static fields carry objects from execute to the new activity instance, because they
     * are not placed in the launch intent. Each execute call overwrites them.
     */
    private static Activity mActivity;
    private static PagamentoPDVListener mPagamentoPDVListener;
    private static PedidoLookup mPedido;

    /**
     * Resets the caller's executed flag before launching. The unsupported types list travels as a
     * Serializable extra, and onCreate reads it back the same way.
     */
    public static void execute(final Activity pActivity, final int pPedidoID, final PedidoLookup pPedido, final ArrayList<TiposComum.TipoPgto> pTiposNaoSuportados, final PagamentoPDVListener pPagamentoPDVListener) {
        mPagamentoPDVListener = pPagamentoPDVListener;
        mActivity = pActivity;
        mPedido = pPedido;
        mActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false);
        Intent vIntent = new Intent(mActivity, PDVPedidoVendaPagamentoView.class);
        vIntent.putExtra(PEDIDO_ID_EXTRA_NAME, pPedidoID);
        vIntent.putExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME, pTiposNaoSuportados);
        pActivity.startActivity(vIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda_pdv_pagamento_view);

        // Registered on every onCreate, including after recreation, so a result from a restored
        // Pix dialog still reaches onResultadoPagamentoPix. The "pagamento_pix_result" key must
        // match the key the Pix fragment uses to post its result.
        getSupportFragmentManager().setFragmentResultListener("pagamento_pix_result", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                onResultadoPagamentoPix(result);
            }
        });

        if (savedInstanceState != null)
            mIntentPagamentoPix = savedInstanceState.getParcelable(STATE_INTENT_PAGAMENTO_PIX);

        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding it again would stack a duplicate. Making it non-cancelable keeps the dialog from
        // being dismissed on its own.
        if (savedInstanceState == null) {
            FullscreenDialogFragment dialogFragment = PagamentoDialogFragment.Companion.newInstance(mPedido, this);
            dialogFragment.setCancelable(false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment, dialogFragment, "TAG_FRAGMENT")
                    .commit();
        }

        try {
            // On recreation the Pagamento comes back from the object stored in onSaveObjects.
            // Otherwise a new one is built from the launch extras, with order id 0 if that extra
            // is missing.
            if (this.hasSavedInstance())
                this.mPagamento = (Pagamento) this.popObject(OBJECT_PAGAMENTO);

            if (this.mPagamento == null) {
                int vPedidoID = getIntent().getIntExtra(PEDIDO_ID_EXTRA_NAME, 0);
                ArrayList<TiposComum.TipoPgto> vTiposNaoSuportados = (ArrayList<TiposComum.TipoPgto>) getIntent().getSerializableExtra(TIPOS_NAO_SUPORTADOS_EXTRA_NAME);
                this.mPagamento = new Pagamento(vPedidoID, vTiposNaoSuportados, TiposComum.Modulo.PDV);
            }

            // Any exception here, including from the server setup, shows the error and closes the
            // screen.
            this.consultarServidor();
        } catch (Exception e) {
            exibirErroFinishActivity(e);
            return;
        }
    }

    private void consultarServidor() throws Exception {
        if (hasSavedInstance())
            return;

        // Both queries go in one request. The result array holds one entry per query in
        // SqlConsultaServidor order, and the readers below index it by ordinal().
        final ControleReplicacaoGetRegistrosSQL getRegistrosSQL = new ControleReplicacaoGetRegistrosSQL();
        getRegistrosSQL.setSQLs(getSQLConsultaServidor());

        getRegistrosSQL.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    TJSONArray vArray = getRegistrosSQL.getResult();
                    // Runs only after a successful reply; a parse failure closes the screen just
                    // as a server error does.
                    mPagamento.setClienteConsumidorID(getClienteConsumidorID(vArray));
                    mPagamento.setCadastroCrediario(getCadastroCrediario(vArray));
                } catch (Exception e) {
                    exibirErroFinishActivity(e);
                    return;
                }
            }

            @Override
            public void OnErro(String error) {
                exibirErroFinishActivity(new Exception(error));
            }
        });

        getRegistrosSQL.execute(PDVPedidoVendaPagamentoView.this);
    }

    /**
     * Builds one SQL per enum constant in declaration order, giving index 0 for PARAMETROS and
     * index 1 for CONVENIO. That matches the result positions read later.
     */
    private ArrayList<String> getSQLConsultaServidor() throws Exception {
        ArrayList<String> vSQLs = new ArrayList<>();
        for (int idx = 0; idx < SqlConsultaServidor.values().length; idx++)
            vSQLs.add(getSQLConsultaServidor(SqlConsultaServidor.values()[idx]));

        return vSQLs;
    }

    /**
     * The order of these constants fixes where each result sits in the reply array. Each new
     * constant needs a case in the switch below, or building the list throws.
     */
    private enum SqlConsultaServidor {
        PARAMETROS,
        CONVENIO
    }

    private String getSQLConsultaServidor(SqlConsultaServidor pSqlConsultaServidor) throws Exception {
        switch (pSqlConsultaServidor){
            case PARAMETROS:
                return SQL_CONSULTA_PARAMETROS;
            case CONVENIO:
                // For example, cadastro 57 turns the query into "... WHERE FK_CADASTRO = 57".
                return SQL_CONSULTA_CONVENIO
                        .replaceAll(":FK_CADASTRO", String.valueOf(mPagamento.getPedido().getCadastro()));

            default:
                throw new Exception("Consulta não implementada.");
        }
    }

    /**
     * Reads FK_CLIENTE from the first row of the PARAMETROS result. The value is returned as an
     * int only when it is a JSON number, so a JSON null or a text value gives 0.
     */
    private int getClienteConsumidorID(TJSONArray pArray) {
        TJSONObject vJsonObj = pArray.getAsJsonObject(SqlConsultaServidor.PARAMETROS.ordinal());
        TJSONObject vConsumidor = vJsonObj.getJSONArray("resultado").getAsJsonObject(0);
        TJSONValue vTJSONValue = vConsumidor.get("FK_CLIENTE").value;
        if (vTJSONValue.getJsonValueType() == JSONValueType.JSONNumber) {
            TJSONNumber vNumber = (TJSONNumber) vTJSONValue;
            return vNumber.getValue().intValue();
        }

        return 0;
    }

    /**
     * Returns null when the customer has no credit row. Each column is set only when it is not
     * JSON null; otherwise CadastroCrediario keeps its default. For the flags, "S" in any case
     * means true and any other text means false.
     */
    private Pagamento.CadastroCrediario getCadastroCrediario(TJSONArray pArray) {
        TJSONObject vJsonObj = pArray.getAsJsonObject(SqlConsultaServidor.CONVENIO.ordinal());
        TJSONArray vResultado = vJsonObj.getJSONArray("resultado");
        if (vResultado.size() == 0)
            return null;

        Pagamento.CadastroCrediario vCadastroCrediario = new Pagamento.CadastroCrediario();
        TJSONObject vResultadoJsonObj = vResultado.getAsJsonObject(0);

        if(vResultadoJsonObj.get("TRABALHO_DEMITIDO").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setDemitido(vResultadoJsonObj.getString("TRABALHO_DEMITIDO").equalsIgnoreCase("S"));

        if(vResultadoJsonObj.get("EMPRESA_CONVENIADA").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setConvenio(vResultadoJsonObj.getString("EMPRESA_CONVENIADA").equalsIgnoreCase("S"));

        if(vResultadoJsonObj.get("FK_EMPREGO").value.getJsonValueType() != JSONValueType.JSONNull)
            vCadastroCrediario.setEmpregoID(vResultadoJsonObj.getInt("FK_EMPREGO"));

        return vCadastroCrediario;
    }

    @Override
    protected void onSaveObjects() {
        this.putObject(OBJECT_PAGAMENTO, mPagamento);
        super.onSaveObjects();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a pending Pix intent is written, so a null means no Pix dialog was waiting.
        if (mIntentPagamentoPix != null)
            outState.putParcelable(STATE_INTENT_PAGAMENTO_PIX, mIntentPagamentoPix);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
        getMenuInflater().inflate(R.menu.menu_cadastro, pMenu);
        return super.onCreateOptionsMenu(pMenu);
    }

    public Pagamento getPagamento() {
        return mPagamento;
    }

    /**
     * Public entry point for confirming the payment, also called by the save menu item. Invoice is
     * checked before Pix, so a payment with both items takes the invoice sync path only.
     */
    public void salvarDados(Pagamento pPagamento) {
        if (mConfirmacaoPagamentoEmAndamento)
            return;
        mConfirmacaoPagamentoEmAndamento = true;
        mPagamento = pPagamento;
        if (isPagamentoFatura()) {
            sincronizarPedidoAntesConfirmarFatura();
            return;
        }
        if (isPagamentoPix()) {
            sincronizarPedidoAntesConfirmarPix();
            return;
        }

        executarSalvarDados();
    }

    /**
     * True only when the item that generates an account has payment type FATURA.
     */
    private boolean isPagamentoFatura() {
        Pagamento.PagamentoItem vPagamentoItem = mPagamento.getPagamentoItemGerarConta();
        return vPagamentoItem != null && vPagamentoItem.getTipoPagamento().getTipo() == TiposComum.TipoPgto.FATURA;
    }

    private boolean isPagamentoPix() {
        return mPagamento.getPagamentoItemPix() != null;
    }

    /**
     * The listener must call back with success before executarSalvarDados runs. Both callbacks
     * clear the sync flag. An error also clears the main guard so the user can retry. The catch
     * handles exceptions the listener throws before it calls back.
     */
    private void sincronizarPedidoAntesConfirmarFatura() {
        if (mSincronizandoPedidoFatura)
            return;

        if (mPagamentoPDVListener == null) {
            // Without a listener the order cannot be synced, so the save is cancelled and the
            // guard is released.
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(this, getString(R.string.erro_carregar_id_pedido), MensagemView.MensageTipo.ERRO);
            return;
        }

        mSincronizandoPedidoFatura = true;
        try {
            mPagamentoPDVListener.onSincronizarPedidoAntesFatura(mPagamento, new PedidoFaturaSincronizadoListener() {
                @Override
                public void onSucesso() {
                    mSincronizandoPedidoFatura = false;
                    executarSalvarDados();
                }

                @Override
                public void onErro(Exception e) {
                    mSincronizandoPedidoFatura = false;
                    mConfirmacaoPagamentoEmAndamento = false;
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            });
        } catch (Exception e) {
            mSincronizandoPedidoFatura = false;
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Same pattern as the invoice sync, with its own flag and the listener's Pix method.
     */
    private void sincronizarPedidoAntesConfirmarPix() {
        if (mSincronizandoPedidoPix)
            return;

        if (mPagamentoPDVListener == null) {
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(this, getString(R.string.erro_carregar_id_pedido), MensagemView.MensageTipo.ERRO);
            return;
        }

        mSincronizandoPedidoPix = true;
        try {
            mPagamentoPDVListener.onSincronizarPedidoAntesPix(mPagamento, new PedidoFaturaSincronizadoListener() {
                @Override
                public void onSucesso() {
                    mSincronizandoPedidoPix = false;
                    executarSalvarDados();
                }

                @Override
                public void onErro(Exception e) {
                    mSincronizandoPedidoPix = false;
                    mConfirmacaoPagamentoEmAndamento = false;
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            });
        } catch (Exception e) {
            mSincronizandoPedidoPix = false;
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * The gift-voucher payment step comes first. Its parcelable is passed on to salvar and ends up
     * in the result intent. Its error is shown as a warning rather than an error, and either
     * failure releases the guard.
     */
    private void executarSalvarDados() {
        try {
            ValePresentePagamento.getInstance().execute(this, mPagamento, new ValePresentePagamento.OnValePresentePagamento() {
                @Override
                public void onSucesso(ValePresentePagamentoParcelable pValePresentePagamentoParcelable) {
                    try {
                        salvar(pValePresentePagamentoParcelable);
                    } catch (Exception e) {
                        mConfirmacaoPagamentoEmAndamento = false;
                        MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        return;
                    }
                }

                @Override
                public void onError(String pMensagemErro) {
                    mConfirmacaoPagamentoEmAndamento = false;
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, pMensagemErro, MensagemView.MensageTipo.AVISO);
                    return;
                }
            });
        } catch (Exception e) {
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections are consumed here, not only save.
        if (item.getItemId() == R.id.menu_cadastro_salvar)
            this.salvarDados(this.mPagamento);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen only when the user confirms. The null negative listener simply
        // dismisses the dialog.
        FuncoesUteis.Confirmacao(R.string.Cancelar, R.string.cancelar_pagamento_confirmacao, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PDVPedidoVendaPagamentoView.super.onBackPressed();
            }
        }, null);
    }


    /**
     * validar runs first, and its exceptions reach the caller's catch, which releases the guard.
     * ValePresente then checks the order by id and origin module. Its success callback builds the
     * result intent with the gift-voucher items, the voucher payment and a new
     * PagamentoParcelable.
     */
    private void salvar(final ValePresentePagamentoParcelable pValePresentePagamentoParcelable) throws Exception {
        mPagamento.validar();
        ValePresente.OnValePresente vOnValePresente = new ValePresente.OnValePresente() {
            @Override
            public void onSucesso(ArrayList<ValePresenteItemParcelable> pValePresenteItenParcelable) {
                Pagamento.PagamentoItem vPagamentoItem = mPagamento.getPagamentoItemGerarConta();

                final PagamentoParcelable vPagamentoParcelable = new PagamentoParcelable();
                final Intent vIntent = new Intent(PEDIDO_PAGAMENTO_INTENT_FILTER);
                vIntent.putParcelableArrayListExtra("vale_presente_item_parcelable", pValePresenteItenParcelable);
                vIntent.putExtra("vale_presente_pagamento_parcelable", pValePresentePagamentoParcelable);
                vIntent.putExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE, vPagamentoParcelable);

                // Account generation runs only when the payment has an item that generates an
                // account. gerarConta calls back only when the user completes every dialog.
                if (vPagamentoItem != null) {
                    gerarConta(vPagamentoItem, vPagamentoParcelable, new GerarContaListener() {
                        @Override
                        public void onSucesso() {
                            try {
                                setTrocaDevolucao(vPagamentoParcelable, vIntent);
                            } catch (Exception e) {
                                mConfirmacaoPagamentoEmAndamento = false;
                                MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                                return;
                            }
                        }
                    });
                } else {
                    try {
                        setTrocaDevolucao(vPagamentoParcelable, vIntent);
                    } catch (Exception e) {
                        mConfirmacaoPagamentoEmAndamento = false;
                        MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        return;
                    }
                }
            }

            @Override
            public void onError(String pMsgErro) {
                mConfirmacaoPagamentoEmAndamento = false;
                MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.formatDoisPontos(R.string.erro_verificar_vale_presente, pMsgErro), MensagemView.MensageTipo.ERRO);
            }
        };

        ValePresente.getInstance().execute(this, mPagamento.getPedido().getId(), mPagamento.getPedido().getModuloOrigem(), vOnValePresente);
    }

    /**
     * The selection dialog appears only when there is an exchange/return payment item and at least
     * one candidate order. If the user chooses no order, the parcelable's exchange id is left
     * unset and the payment still completes. Without the dialog, the Pagamento's own exchange
     * order id is used.
     */
    private void setTrocaDevolucao(final PagamentoParcelable pPagamentoParcelable, final Intent pIntent) throws Exception {
        if (mPagamento.getPagamentoItemTrocaDevolucao() != null && mPagamento.getPedidosTrocaDevolucao() != null && mPagamento.getPedidosTrocaDevolucao().size() > 0L) {
            PedidosTrocaDevolucaoDialog.show(this,
                    mPagamento.getPedidosTrocaDevolucao(),
                    new PedidosTrocaDevolucaoDialog.Listener() {
                        @Override
                        public void onGetPedido(TJSONObject pJSONObject) {
                            try {
                                if (pJSONObject != null) {
                                    // The selected row's ID must be a JSON number; any other type
                                    // fails the cast and is reported by the catch below.
                                    int vID = ((TJSONNumber) pJSONObject.get("ID").value).getValue().intValue();
                                    pPagamentoParcelable.setTrocaDevolucaoPedidoID(vID);
                                }

                                concluirPagamento(pIntent);
                            } catch (Exception e) {
                                mConfirmacaoPagamentoEmAndamento = false;
                                MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                            }
                        }
                    });
        } else {
            pPagamentoParcelable.setTrocaDevolucaoPedidoID(mPagamento.getTrocaDevolucaoPedidoID());
            concluirPagamento(pIntent);
        }
    }

    /**
     * Pix payments wait for the Pix dialog result before saving; all other payments save
     * immediately.
     */
    private void concluirPagamento(Intent pIntent) throws Exception {
        if (isPagamentoPix()) {
            exibirPagamentoPix(pIntent);
            return;
        }

        executeSave(pIntent);
    }

    private void exibirPagamentoPix(Intent pIntent) throws Exception {
        // A Pix payment is already pending or its dialog is already shown
        if (mIntentPagamentoPix != null
                || getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PAGAMENTO_PIX) != null)
            return;

        // The Pix item may be gone by this point, for example if the payment changed after the
        // sync; that case is reported as a Pix generation error.
        Pagamento.PagamentoItem vPagamentoItem = mPagamento.getPagamentoItemPix();
        if (vPagamentoItem == null)
            throw new Exception(getString(R.string.pix_erro_gerar));

        // Stored before the dialog opens so onResultadoPagamentoPix can reuse it. The fragment
        // receives the order id, the payment type id and the amount to charge.
        mIntentPagamentoPix = pIntent;
        PagamentoPixDialogFragment vFragment = PagamentoPixDialogFragment.Companion.newInstance(mPagamento.getPedido().getId(), vPagamentoItem.getTipoPagamento().getId(), vPagamentoItem.getValor());
        vFragment.show(getSupportFragmentManager(), TAG_FRAGMENT_PAGAMENTO_PIX);
    }

    /**
     * The order matters. save runs first, then the TEF and Pix data from the Pagamento are copied
     * into the intent, then the listener is notified, then the screen closes. If save throws,
     * nothing is notified and the caller's catch releases the guard.
     */
    private void executeSave(Intent pIntent) throws Exception {
        mPagamento.save();
        setCaixaItemDadosTef(pIntent);
        callSucessEvent(pIntent);
        finish();
    }

    /**
     * The parcelable is read back, updated and put again, so the intent the listener receives
     * carries the TEF and Pix JSON.
     */
    private void setCaixaItemDadosTef(Intent pIntent) {
        if (pIntent == null)
            return;

        PagamentoParcelable vPagamentoParcelable = pIntent.getParcelableExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE);
        if (vPagamentoParcelable == null)
            return;

        vPagamentoParcelable.setCaixaItemDadosTefJson(mPagamento.getCaixaItemDadosTefJson());
        vPagamentoParcelable.setCaixaItemDadosPixJson(mPagamento.getCaixaItemDadosPixJson());
        pIntent.putExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE, vPagamentoParcelable);
    }

    /**
     * Any result without pix_pago set to true is treated as cancelled. The pending intent and the
     * guard are cleared so the user can confirm again.
     */
    private void onResultadoPagamentoPix(Bundle result) {
        if (!result.getBoolean("pix_pago", false)) {
            this.mIntentPagamentoPix = null;
            mConfirmacaoPagamentoEmAndamento = false;
            return;
        }

        try {
            String vJson = result.getString("pix_json");
            // A blank or missing pix_json is treated as failure. It is parsed into a PixCobranca
            // before executeSave so save can use the charge data.
            if (vJson == null || vJson.trim().equals(""))
                throw new Exception(getString(R.string.pix_erro_gerar));

            mPagamento.setPixCobranca(PixCobranca.fromSavedJSON(TJSONObject.Parse(vJson)));

            // The pending intent is cleared before saving, so a repeated result cannot reuse it. A
            // null intent, for example when no Pix dialog was started from this flow, is reported
            // as an error.
            Intent vIntent = mIntentPagamentoPix;
            mIntentPagamentoPix = null;

            if (vIntent == null)
                throw new Exception(getString(R.string.pix_erro_gerar));

            executeSave(vIntent);
        } catch (Exception e) {
            this.mIntentPagamentoPix = null;
            mConfirmacaoPagamentoEmAndamento = false;
            MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Notifies the caller at most once per execute. The flag is set before the listener null
     * check, so even without a listener later calls are blocked. A null intent is ignored.
     */
    public void callSucessEvent(Intent pIntent) {
        if (pIntent == null)
            return;
        if (mActivity.getIntent().getBooleanExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, false))
            return;
        mActivity.getIntent().putExtra(PEDIDO_PAGAMENTO_EXTRA_EXECUTOU, true);
        PagamentoPDVListener vPagamentoPDVListener = mPagamentoPDVListener;
        if (vPagamentoPDVListener == null)
            return;

        vPagamentoPDVListener.onSetPagamento(
                pIntent.getParcelableExtra(PEDIDO_PAGAMENTO_EXTRA_PARCELABLE),
                pIntent.getParcelableArrayListExtra("vale_presente_item_parcelable"),
                pIntent.getParcelableExtra("vale_presente_pagamento_parcelable"));
    }

    private void gerarConta(Pagamento.PagamentoItem pPagamentoItem, PagamentoParcelable pPagamentoParcelable, GerarContaListener pListener) {
        exibirSelecaoTipoCobranca(pPagamentoItem, pPagamentoParcelable, pListener);
    }

    /**
     * Clears the guard before the dialogs open, so the save action is not blocked while the user
     * picks options. The chain runs in order: choose a charge type, then a checking account for
     * the order's company, then a receivable payment term from the lookup. Only a completed chain
     * fills the parcelable and calls back. Errors are shown and end the flow without calling back.
     */
    private void exibirSelecaoTipoCobranca(final Pagamento.PagamentoItem pPagamentoItem, final PagamentoParcelable pPagamentoParcelable, final GerarContaListener pListener) {
        mConfirmacaoPagamentoEmAndamento = false;

        CobrancaTipoDialog.show(this, new CobrancaTipoDialog.Listener() {
            @Override
            public void onGetCobrancaTipo(TiposComum.CobrancaTipo pCobrancaTipo) {
                try {
                    ContaCorrenteDialog.show(PDVPedidoVendaPagamentoView.this, mPagamento.getPedido().getEmpresa(), pCobrancaTipo, new ContaCorrenteDialog.Listener() {
                        @Override
                        public void onGetContaCorrente(int pContaCorrenteId) {
                            ConsultaView.FaturaPrazo(null, PDVPedidoVendaPagamentoView.this, new DinamicaConsultaView.DinamicaConsultaResult() {
                                @Override
                                public void OnResult(Object pResult, Integer pPosition) {
                                    pPagamentoParcelable.setGerarConta(true);
                                    pPagamentoParcelable.setCobrancaTipo(pCobrancaTipo);
                                    pPagamentoParcelable.setContaCorrenteID(pContaCorrenteId);
                                    // The cadastro used for the account depends on the payment
                                    // type; see getContaCadastroId.
                                    pPagamentoParcelable.setContaCadastroID(getContaCadastroId(pPagamentoItem.getTipoPagamento().getTipo()));
                                    // The lookup result is cast directly to Integer as the payment
                                    // term id.
                                    pPagamentoParcelable.setFaturaPrazoID((Integer) pResult);
                                    pPagamentoParcelable.setValorConta(pPagamentoItem.getValor());
                                    pListener.onSucesso();
                                }
                            }, FaturaPrazo.FaturaPrazoTipoConta.RECEBER);
                        }

                        @Override
                        public void onErro(Exception e) {
                            MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        }
                    });
                } catch (Exception e) {
                    MensagemView.show(PDVPedidoVendaPagamentoView.this, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            }
        });
    }

    /**
     * Convênio payments are charged to the employer id from the credit record loaded at startup.
     * Every other type uses the order's own cadastro.
     */
    private int getContaCadastroId(final TiposComum.TipoPgto pTipoPgto) {
        if (pTipoPgto == TiposComum.TipoPgto.CONVENIO)
            return this.mPagamento.getCadastroCrediario().getEmpregoID();
        else
            return mPagamento.getPedido().getCadastro();
    }

    /**
     * Implemented by the caller of execute. It syncs the order before invoice or Pix confirmation
     * and receives the final payment data.
     */
    public interface PagamentoPDVListener {
        /**
         * Implementations must eventually call exactly one of pListener's methods. Otherwise the
         * invoice sync flag stays set and later invoice saves are ignored.
         */
        void onSincronizarPedidoAntesFatura(Pagamento pPagamento, PedidoFaturaSincronizadoListener pListener);
        void onSincronizarPedidoAntesPix(Pagamento pPagamento, PedidoFaturaSincronizadoListener pListener);
        /**
         * Receives the payment parcelable with its TEF/Pix data, the gift-voucher items and the
         * gift-voucher payment, just before the screen closes.
         */
        void onSetPagamento(PagamentoParcelable pPagamentoParcelable, ArrayList<ValePresenteItemParcelable> pItemParcelable, ValePresentePagamentoParcelable pValePresentePagamentoParcelable);
    }

    /**
     * Callback for both the invoice and the Pix sync.
     */
    public interface PedidoFaturaSincronizadoListener {
        void onSucesso();
        void onErro(Exception e);
    }

    /**
     * Called only when the account dialogs complete; there is no failure callback, and the flow
     * simply stops on error.
     */
    public interface GerarContaListener {
        void onSucesso();
    }
}
