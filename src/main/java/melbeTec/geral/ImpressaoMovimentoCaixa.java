/*
 * Runs a cash-register print job (a cash movement or a register closing) for one record, with
 * callbacks reporting the outcome. A static entry point builds an instance and starts an
 * asynchronous chain: read the company's print settings, optionally confirm, fetch the printers,
 * let the user pick one in a dialog, then send the print request. Each step starts the next from
 * its success callback, and every failure is turned into an exception. Screen orientation is
 * locked at the start and unlocked again when the chain reaches onSucesso or onErro, which then
 * notify the optional Listener.
 */
package melbeTec.geral;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONNumber;
import com.embarcadero.javaandroid.TJSONObject;
import com.embarcadero.javaandroid.TJSONValue;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistros;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixa;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaMovimento;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;

/**
 * Each instance carries the state for one print run. mLayoutId starts at 0 and is set only by
 * existeLayoutImpressao, then read by imprimir, so it must be resolved before a printer is chosen.
 */
public class ImpressaoMovimentoCaixa {
    private final Activity mActivity;
    /**
     * Record to print: used as the cash item id for MOVIMENTACAO and as the register id for
     * FECHAMENTO, as set in imprimir.
     */
    private final int mId;
    private final ImpressaoTipo mTipo;
    private final Listener mListener;
    /**
     * Passed to the printer lookup to make it refresh its cached list; execute always passes true.
     */
    private final boolean mForcarAtualizacaoCache;
    /**
     * Stays 0 when no layout number was found, and 0 is read as "no layout configured".
     */
    private int mLayoutId;

    /**
     * Interactive flow. If no layout is configured it reports success without printing; otherwise
     * it asks for confirmation first.
     */
    public static void execute(Activity pActivity, int pId, ImpressaoTipo pTipo, final Listener pListener){
        try {
            new ImpressaoMovimentoCaixa(pActivity, pId, pTipo, pListener, true)
                    .executeImpressao();
        }
        catch (Exception e) {
            // Only errors thrown before the asynchronous queries start arrive here; later ones go
            // through the instance onErro, which also unlocks orientation.
            onErro(e, pListener, pActivity);
        }
    }

    /**
     * Shortcut that always forces a refresh of the printer cache.
     */
    public static void executeLocal(Activity pActivity, int pId, ImpressaoTipo pTipo, final Listener pListener){
        executeLocal(pActivity, pId, pTipo, pListener, true);
    }

    /**
     * Flow with no confirmation step. A missing layout is an error here, where execute would treat
     * it as a silent success.
     */
    public static void executeLocal(Activity pActivity, int pId, ImpressaoTipo pTipo, final Listener pListener, boolean pForcarAtualizacaoCache){
        try {
            new ImpressaoMovimentoCaixa(pActivity, pId, pTipo, pListener, pForcarAtualizacaoCache)
                    .executeImpressaoLocal();
        }
        catch (Exception e) {
            onErro(e, pListener, pActivity);
        }

    }

    private ImpressaoMovimentoCaixa(Activity pActivity, int pId, ImpressaoTipo pTipo, final Listener pListener, boolean pForcarAtualizacaoCache){
        this.mActivity = pActivity;
        this.mId = pId;
        this.mTipo = pTipo;
        this.mListener = pListener;
        this.mForcarAtualizacaoCache = pForcarAtualizacaoCache;
    }

    private void executeImpressao() {
        GenericUtils.lockOrientationChange(mActivity);
        final ControleReplicacaoGetRegistros consulta = new ControleReplicacaoGetRegistros();

        // Only the two enum values exist, so one of these branches always sets the SQL. For
        // FECHAMENTO with company 3, the query is "SELECT (MOVIMENTACAO_CAIXA_TIPOIMP)MODELO_TIPO,
        // (MOVIMENTACAO_CAIXA_MODELO)FIXO_ID, (FK_MOVIMENTACAO_CAIXA_LAYOUT)LAYOUT_ID FROM
        // PARAMETROS_IMPRESSO WHERE FK_EMPRESA = 3".
        if (mTipo == ImpressaoTipo.FECHAMENTO) {
            consulta.setSQL("SELECT " +
                    " ("+ mTipo.getTipoLayout() +")MODELO_TIPO, " +
                    "("+ mTipo.getCampoModeloFixo() +")FIXO_ID, " +
                    "("+ mTipo.getCampoLayout() +")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());
        }
        else if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            // MOVIMENTACAO selects only the layout column, so its other two enum values are never
            // read.
            consulta.setSQL("SELECT " +
                    " ("+ mTipo.getCampoLayout() +")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());
        }
        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // existeLayoutImpressao throws on an empty result, which the catch sends to
                    // onErro. A false result ends the run as a success with nothing printed.
                    if (existeLayoutImpressao(consulta.getResult())) confirmarImpressao();
                    else onSucesso();
                }
                catch (Exception e) {
                    onErro(e);
                }
            }

            @Override
            public void OnErro(String ex) {
                onErro(new Exception(ex));
            }
        });
        consulta.execute(mActivity);
    }

    private void executeImpressaoLocal() {
        GenericUtils.lockOrientationChange(mActivity);
        final ControleReplicacaoGetRegistros consulta = new ControleReplicacaoGetRegistros();

        if (mTipo == ImpressaoTipo.FECHAMENTO) {
            consulta.setSQL("SELECT " +
                    " ("+ mTipo.getTipoLayout() +")MODELO_TIPO, " +
                    "("+ mTipo.getCampoModeloFixo() +")FIXO_ID, " +
                    "("+ mTipo.getCampoLayout() +")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());

        }
        else if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            consulta.setSQL("SELECT " +
                    " ("+ mTipo.getCampoLayout() +")LAYOUT_ID " +
                    "FROM PARAMETROS_IMPRESSO WHERE FK_EMPRESA = " + Parametros.getInstace().getEmpresaInteger());
        }

        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // The same exception is used whether the result is empty or the layout id is
                    // 0, so both cases are reported as an error.
                    if (!existeLayoutImpressao(consulta.getResult())) throw new ExceptionRes(R.string.impossivel_carregar_layout_impressao);
                    getImpressoras();
                }
                catch (Exception e) {
                    onErro(e);
                }
            }

            @Override
            public void OnErro(String ex) {
                onErro(new Exception(ex));
            }
        });
        consulta.execute(mActivity);
    }

    /**
     * Declining the dialog counts as success, so the caller cannot tell "user said no" from
     * "printed".
     */
    private void confirmarImpressao(){
        FuncoesUteis.Confirmacao(R.string.impressao, mTipo.getMensagemConfirmacao(), mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try { getImpressoras(); }
                catch (Exception e) { onErro(e); }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSucesso();
            }
        });
    }

    /**
     * Reads only the first row and stores the chosen layout number in mLayoutId as a side effect.
     * For MOVIMENTACAO with LAYOUT_ID 7, mLayoutId becomes 7 and the method returns true. A null
     * or non-numeric value leaves mLayoutId at 0, so it returns false.
     */
    private boolean existeLayoutImpressao(TJSONArray pRegistros) throws Exception {

        if (pRegistros == null || pRegistros.size() == 0) throw new ExceptionRes(R.string.impossivel_carregar_layout_impressao);

        TJSONValue layoutId = null;

        if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            layoutId = ((TJSONObject)pRegistros.get(0)).get("LAYOUT_ID").value;
        }
        else if (mTipo == ImpressaoTipo.FECHAMENTO) {
            TJSONValue tipoModelo = ((TJSONObject)pRegistros.get(0)).get("MODELO_TIPO").value;
            // For FECHAMENTO the numeric MODELO_TIPO is used as an index into
            // TipoModeloImpressao.values(). It chooses FIXO_ID for the FIXO model and LAYOUT_ID
            // for the LAYOUT model. Any other model, or a non-numeric value, leaves the id unset.
            // An index outside the enum throws, and the caller's catch turns that into onErro.
            if (tipoModelo instanceof TJSONNumber) {
                if (TiposComum.TipoModeloImpressao.values()[((TJSONNumber)tipoModelo).getValue().intValue()] == TiposComum.TipoModeloImpressao.FIXO) {
                    layoutId = ((TJSONObject)pRegistros.get(0)).get("FIXO_ID").value;
                }
                else if (TiposComum.TipoModeloImpressao.values()[((TJSONNumber)tipoModelo).getValue().intValue()] == TiposComum.TipoModeloImpressao.LAYOUT) {
                    layoutId = ((TJSONObject)pRegistros.get(0)).get("LAYOUT_ID").value;
                }
            }
        }

        if (layoutId instanceof TJSONNumber) {
            mLayoutId = ((TJSONNumber)layoutId).getValue().intValue();
        }

        return mLayoutId != 0;
    }

    /**
     * Uses the cached printer list unless mForcarAtualizacaoCache asks for a refresh.
     */
    private void getImpressoras() {
        final ControleReplicacaoGetImpressoras impressoras = new ControleReplicacaoGetImpressoras();
        impressoras.setUsarCache(true);
        impressoras.setForcarAtualizacaoCache(mForcarAtualizacaoCache);
        impressoras.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                try {
                    // An empty or missing list is turned into an exception with an empty message,
                    // so the listener gets onErro instead of an empty dialog.
                    if (impressoras.getImpressoras() != null && impressoras.getImpressoras().size() > 0) {
                        showImpressoras(impressoras.getImpressoras());
                    }
                    else throw new Exception("");
                }
                catch (Exception e) {
                    onErro(e);
                }
            }

            @Override
            public void OnErro(String ex) {
                onErro(new Exception(ex));
            }
        });
        impressoras.execute(mActivity);
    }

    /**
     * No item is checked at first (-1), so nothing happens until the user taps a printer. The
     * chosen index maps straight into pImpressoras because the adapter shows that same list.
     */
    private void showImpressoras(final ArrayList<String> pImpressoras) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.selecione_impressora);
        builder.setSingleChoiceItems(
                new ArrayAdapter<>(mActivity,
                        android.R.layout.select_dialog_singlechoice, pImpressoras),
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remove the listener so that choosing a printer is not reported as a cancellation
                        ((AlertDialog)dialog).setOnDismissListener(null);
                        dialog.dismiss();
                        imprimir(pImpressoras.get(which));
                    }
                }
        );

        AlertDialog alert = builder.create();
        // Any dismissal not caused by choosing a printer, such as back or a tap outside, ends the
        // run through onErro with a cancellation message.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onErro(new ExceptionRes(R.string.operacao_cancelada_usuario));
            }
        });
        alert.show();
    }

    /**
     * The request type follows mTipo. Every type other than MOVIMENTACAO is sent as a closing, and
     * each one passes mId under its own setter.
     */
    private void imprimir(final String pImpressora){
        ControleReplicacaoImpressaoCaixa impressao;

        if (mTipo == ImpressaoTipo.MOVIMENTACAO) {
            ControleReplicacaoImpressaoCaixaMovimento movimento = new ControleReplicacaoImpressaoCaixaMovimento();
            movimento.setCaixaItemId(mId);
            impressao = movimento;
        }
        else {
            ControleReplicacaoImpressaoCaixaFechamento fechamento = new ControleReplicacaoImpressaoCaixaFechamento();
            fechamento.setCaixaId(mId);
            impressao = fechamento;
        }


        impressao.setImpressora(pImpressora);
        // The layout number resolved earlier by existeLayoutImpressao.
        impressao.setLayoutId(mLayoutId);
        impressao.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            @Override
            public void OnSucesso() {
                onSucesso();
            }

            @Override
            public void OnErro(String ex) {
                onErro(new Exception(ex));
            }
        });
        impressao.execute(mActivity);
    }

    /**
     * Holds the names of the PARAMETROS_IMPRESSO columns used to build the query for each print
     * type. The constructor takes the model-type column first, then the layout column, then the
     * fixed-model column, so the literal order here differs from the field order below.
     */
    public enum ImpressaoTipo {
        MOVIMENTACAO("",
                "FK_SANGRIA_SUPRIMENTO_LAYOUT",
                "",
                R.string.caixa_movimentacao_impressao_confirmacao),
        FECHAMENTO("MOVIMENTACAO_CAIXA_TIPOIMP",
                "FK_MOVIMENTACAO_CAIXA_LAYOUT",
                "MOVIMENTACAO_CAIXA_MODELO",
                R.string.caixa_movimentacao_fechamento_confirmacao);

        private final String mCampoLayout;
        private final String mCampoModeloFixo;
        private final String mTipoLayout;
        private final int mMensagemConfirmacao;

        ImpressaoTipo(final String pTipoLayout, final String pCampoLayout, final String pCampoModeloFixo, final int pMensagemConfirmacao){
            this.mCampoLayout = pCampoLayout;
            this.mMensagemConfirmacao = pMensagemConfirmacao;
            this.mCampoModeloFixo = pCampoModeloFixo;
            this.mTipoLayout = pTipoLayout;
        }

        private String getTipoLayout(){
            return mTipoLayout;
        }

        private String getCampoLayout(){
            return mCampoLayout;
        }

        private String getCampoModeloFixo(){
            return mCampoModeloFixo;
        }

        /**
         * Resolved through the application context on each call, so the text follows the current
         * locale.
         */
        public String getMensagemConfirmacao(){
            return ApplicationContext.get().getString(mMensagemConfirmacao);
        }
    }

    /**
     * Static so the entry points can report errors before an instance exists. Unlocking
     * orientation here and in onSucesso pairs with the lock taken when the query starts.
     */
    private static void onErro(Exception pException, final Listener pListener, Activity pActivity){
        GenericUtils.unlockOrientationChange(pActivity);
        if (pListener != null) pListener.onErro(pException);
    }

    private void onErro(Exception pException){
        onErro(pException, mListener, mActivity);
    }

    /**
     * Ends the run and releases the orientation lock; a null listener is skipped.
     */
    private void onSucesso(){
        GenericUtils.unlockOrientationChange(mActivity);
        if (mListener != null) mListener.onSucesso();
    }

    /**
     * Exactly one of these is called at the end of a run that began its query; errors from before
     * that point are reported through the static onErro.
     */
    public interface Listener{
        void onSucesso();
        void onErro(Exception pException);
    }
}
