/*
 * Configures a replication run of type GET_SERIE_VALIDA. It holds the empresa, series type and
 * series number to check, and also the GetSerieValidaReturns result, which stays null until
 * setRegistros stores it.
 */
package melbeTec.replicador.controle;

import com.embarcadero.javaandroid.DSProxy;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetSerieValida extends ControleReplicacao {

    private String                       mTipo;
    private int                          mEmpresa;
    private int                          mSerie;
    private DSProxy.TfOtr_ServerMethodsUnit.GetSerieValidaReturns        mRegistros;

    public ControleReplicacaoGetSerieValida()
    {
        // The progress message is literal text rather than a string resource.
        super.setMensagem("Validando serie");
        super.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_SERIE_VALIDA);
    }

    public int getEmpresa() {
        return mEmpresa;
    }

    public void setEmpresa(int empresa) {
        mEmpresa = empresa;
    }

    /**
     * Reads mTipo, the series type string. The inherited getTipo and setTipo hold the operation
     * type instead.
     */
    public String getTipoSerie() {
        return mTipo;
    }

    public void setTipoSerie(String tipoSerie) {
        mTipo = tipoSerie;
    }

    public int getSerie() {
        return mSerie;
    }

    public void setSerie(int serie) {
        mSerie = serie;
    }

    public DSProxy.TfOtr_ServerMethodsUnit.GetSerieValidaReturns getRegistros() {
        return mRegistros;
    }

    public void setRegistros(DSProxy.TfOtr_ServerMethodsUnit.GetSerieValidaReturns registros) {
        this.mRegistros = registros;
    }

}
