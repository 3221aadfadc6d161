/*
 * Coordinates a synchronous replication run. A controller holds the operation type, message,
 * configuration and completion callback, and execute hands the controller to a
 * ReplicadorSincronoDialogPadrao that runs it. The status callbacks the controller receives are
 * relayed to listeners. getInstance returns one shared instance, while subclasses create their own
 * instances through the protected constructor. Only the shared instance gets a listener list, and
 * listener registration and event relaying always go through it.
 */
package melbeTec.replicador.controle;

import android.app.Activity;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.controle.ReplicadorConfig;

import melbeTec.dialog.replicacao.ReplicadorSincronoDialogPadrao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

public class ControleReplicacao implements ReplicadorSincronoDialogPadrao.IOnActivityStatus {

    /**
     * Created lazily by getInstance and kept afterwards. The listener methods and the status
     * callbacks read it directly.
     */
    protected static ControleReplicacao				mInstance = null;

    protected BaseDados 							Bd;
    private ReplicadorSincronoRunnable.ReplicacaoFinalizada 	OnFinalizada = null;
    /**
     * Starts as INATIVA, and subclasses set their own operation type in their constructors.
     */
    private ReplicadorSincronoRunnable.OperacaoTipo 			Tipo = ReplicadorSincronoRunnable.OperacaoTipo.INATIVA;
    private String			 						Mensagem = null;
    private ReplicadorConfig 						mConfig = null;
    private boolean 								mNotificarErroReplicadorOcupado = false;
    private boolean                               mUnlockOrientation;

    /**
     * Created only in getInstance, so on instances built directly by subclasses this field stays
     * null.
     */
    public ArrayList<ReplicadorSincronoDialogPadrao.IOnActivityStatus>             mListeners;

    /**
     * Each instance opens its own BaseDados. If that throws, the error is logged and Bd stays
     * null, so code using Bd must handle null.
     */
    protected ControleReplicacao() {
        try {
            Bd = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(),MobileApp.getInstance().getBaseDadosConstante());
        } catch (Exception ex){
            Bd = null;
            Log.e("[CtlRplEnvioRegistro]", "[BD]", ex);
        }
    }

    public static ControleReplicacao getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new ControleReplicacao();
            mInstance.mListeners = new ArrayList<ReplicadorSincronoDialogPadrao.IOnActivityStatus>();
        }
        return mInstance;
    }

    public boolean isUnlockOrientation() {
        return mUnlockOrientation;
    }

    public void setUnlockOrientation(boolean value) {
        mUnlockOrientation = value;
    }

    public String getMensagem() {
        return Mensagem;
    }

    public void setMensagem(String mensagem) {
        Mensagem = mensagem;
    }

    /**
     * Resolves a string resource id to its text at call time through ApplicationContext.
     */
    public void setMensagem(int idstring) {
        Mensagem = ApplicationContext.get().getString(idstring);
    }

    public ReplicadorSincronoRunnable.OperacaoTipo getTipo() {
        return Tipo;
    }

    public void setTipo(ReplicadorSincronoRunnable.OperacaoTipo tipo) {
        Tipo = tipo;
    }

    public ReplicadorSincronoRunnable.ReplicacaoFinalizada getOnFinalizada() {
        return OnFinalizada;
    }

    public void setOnFinalizada(ReplicadorSincronoRunnable.ReplicacaoFinalizada onFinalizada)
    {
        OnFinalizada=onFinalizada;
    }

    public ReplicadorConfig getConfig() {
        return mConfig;
    }

    public void setConfig(ReplicadorConfig config) {
        mConfig = config;
    }

    public boolean isNotificarErroReplicadorOcupado() {
        return mNotificarErroReplicadorOcupado;
    }

    public void setNotificarErroReplicadorOcupado(boolean notificarErroReplicadorOcupado) {
        mNotificarErroReplicadorOcupado = notificarErroReplicadorOcupado;
    }

    public void execute(Activity activity)
    {
        execute(activity,true);
    }

    public void execute(Activity activity,boolean mostrarerro)
    {
        // A new dialog is created for every call and receives this controller through setPEnvio
        // before Executar starts it.
        ReplicadorSincronoDialogPadrao dialog=new ReplicadorSincronoDialogPadrao(activity);
        dialog.setUnlockOrientation(isUnlockOrientation());
        dialog.setShowError(mostrarerro);
        dialog.setPEnvio(this);
        dialog.Executar();
    }

    public void execute()
    {
        // Without an activity, the controller itself goes to the dialog constructor and
        // setShowError is not called, so the dialog's own default for showing errors applies.
        ReplicadorSincronoDialogPadrao dialog=new ReplicadorSincronoDialogPadrao(this);
        dialog.setUnlockOrientation(isUnlockOrientation());
        dialog.setPEnvio(this);
        dialog.Executar();
    }

    public void addListener(ReplicadorSincronoDialogPadrao.IOnActivityStatus listener)
    {
        // The listener methods always work on the singleton's list, even when called on a subclass
        // instance, and create the singleton when needed. Adding the same listener twice is ignored.
        if (!getInstance().mListeners.contains(listener))
            mInstance.mListeners.add(listener);
    }

    public void removeListener(ReplicadorSincronoDialogPadrao.IOnActivityStatus listener)
    {
        // getInstance runs first so the singleton exists. Removal is skipped on an empty list, and
        // removing an absent listener changes nothing.
        if (getInstance().mListeners.size()>0)
            mInstance.mListeners.remove(listener);
    }

    @Override
    public void onError(String string) {
        // Relays the event to every listener of the singleton, whichever instance received it. A
        // listener that adds or removes listeners during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        if (mInstance!=null&&mInstance.mListeners!=null)
        {
            for (ReplicadorSincronoDialogPadrao.IOnActivityStatus item:mInstance.mListeners)
            {
                item.onError(string);
            }
        }
    }

    @Override
    public void onSucess() {
        if (mInstance!=null&&mInstance.mListeners!=null)
        {
            for (ReplicadorSincronoDialogPadrao.IOnActivityStatus item:mInstance.mListeners)
            {
                item.onSucess();
            }
        }
    }

    @Override
    public void onStartEvent() {
        if (mInstance!=null&&mInstance.mListeners!=null)
        {
            for (ReplicadorSincronoDialogPadrao.IOnActivityStatus item:mInstance.mListeners)
            {
                item.onStartEvent();
            }
        }
    }
}
