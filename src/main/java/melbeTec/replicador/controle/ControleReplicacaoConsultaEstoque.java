package melbeTec.replicador.controle;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Asks the server for a product's stock in a company (CONSULTA_ESTOQUE). With setShowDialog(false)
 * the run has no progress and no retry question: the result goes straight to the callback.
 */
public class ControleReplicacaoConsultaEstoque extends ControleReplicacao {

    private Integer mEmpresa;
    private Integer mProduto;
    private Float mEstoque;
    /**
     * Defaults to true, so a dialog is shown unless setShowDialog(false) is called.
     */
    private boolean mShowDialog = true;

    public ControleReplicacaoConsultaEstoque() {
        super.setMensagem(R.string.consultando_estoque);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTA_ESTOQUE);
    }

    public Integer getEmpresa() {
        return mEmpresa;
    }

    public void setEmpresa(Integer empresa) {
        mEmpresa = empresa;
    }

    public Integer getProduto() {
        return mProduto;
    }

    public void setProduto(Integer produto) {
        mProduto = produto;
    }

    public Float getEstoque() {
        return mEstoque;
    }

    public void setEstoque(Float estoque) {
        mEstoque = estoque;
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    @Override
    public void execute(Activity activity, boolean mostrarerro) {
        // The stock is cleared before every run, so a null after completion means no value came
        // back for this query.
        mEstoque = null;
        // execute(activity) also arrives here through the base class. Without a dialog, the
        // activity and mostrarerro are ignored.
        if (mShowDialog)
            super.execute(activity, mostrarerro);
        else
            super.execute();
    }
}
