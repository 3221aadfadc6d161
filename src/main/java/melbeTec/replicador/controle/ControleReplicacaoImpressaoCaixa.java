package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

/**
 * Asks the server to print a cash document on one of its printers, with a layout id. The
 * subclasses say which document: a movement or a closing.
 */
public abstract class ControleReplicacaoImpressaoCaixa extends ControleReplicacao {

    private String mImpressora;
    private int mLayoutId;

    /**
     * Sets only the message; each subclass sets the tipo that the runnable switches on.
     */
    protected ControleReplicacaoImpressaoCaixa() {
        super.setMensagem(R.string.imprimindo);
    }

    public String getImpressora() {
        return mImpressora;
    }

    public void setImpressora(String impressora) {
        mImpressora = impressora;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * Passed unchanged to the server print call; 0 when never set.
     */
    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }
}
