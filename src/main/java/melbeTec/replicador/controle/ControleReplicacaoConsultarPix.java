package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.embarcadero.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

/**
 * Asks the server for the state of a PIX charge by its id (CONSULTAR_PIX). The reply (PAGO,
 * E2E_PIX; empty when the server has no such charge) is stored through setJSONOut.
 */
public class ControleReplicacaoConsultarPix extends ControleReplicacao {

    /**
     * Null until a reply has been stored.
     */
    private TJSONObject mJSONOut;
    /**
     * Zero until setIdPix() is called.
     */
    private int mIdPix;

    public ControleReplicacaoConsultarPix() {
        super.setMensagem(R.string.consultando_servidor);
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTAR_PIX);
    }

    public int getIdPix() {
        return mIdPix;
    }

    public void setIdPix(int idPix) {
        mIdPix = idPix;
    }

    public TJSONObject getJSONOut() {
        return mJSONOut;
    }

    public void setJSONOut(TJSONObject JSONOut) {
        mJSONOut = JSONOut;
    }
}
