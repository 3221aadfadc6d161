/*
 * Starts a replication through ReplicadorSincronoRunnable and turns the status messages sent to
 * its Handler into user feedback and completion callbacks. Each constructor builds a Handler that
 * buffers every status in a shared list. When a FINALIZANDO status arrives, the Handler folds the
 * buffered rows into one success or error outcome and reports it through the ControleReplicacao
 * callback. The Activity constructor also shows progress, locks and unlocks orientation and can
 * offer a retry dialog; the listener constructor reports start, success and error to an
 * IOnActivityStatus instead. setPEnvio must be called before Executar and before a FINALIZANDO
 * status is handled.
 */
package melbeTec.dialog.replicacao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.controle.ControleReplicacao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;
import melbeTec.view.BaseActivity;

import java.util.ArrayList;

public class ReplicadorSincronoDialogPadrao {

    /**
     * Holds the IOnActivityStatus from the second constructor and stays null with the Activity
     * constructor, so the callOn methods only work on instances built with a listener.
     */
    Object mManagerListeners = null;

    public ReplicadorSincronoDialogPadrao(Activity pActivity)
    {
        ActivityPai = pActivity;
        // Null when the Activity is not a BaseActivity; no progress indicator is then shown or
        // hidden, but callbacks and dialogs still run.
        final BaseActivity baseActivity = pActivity instanceof BaseActivity? ((BaseActivity ) pActivity): null;

        
        // Handler(Callback) binds to the Looper of the calling thread, so this constructor must
        // run on a thread that has one, and every status is handled on that thread.
        Mensagem = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                ReplicadorStatus Status = new ReplicadorStatus();
                Status.ChaveID = msg.getData().getInt("ChaveID");
                // Enums arrive as ordinals: a missing "Status" key reads 0, the first constant,
                // and an ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
                Status.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[msg.getData().getInt("Status")];
                Status.Mensagem = msg.getData().getString("Mensagem");
                Status.Servidor = ReplicadorConfig.ServidorTipo.values()[msg.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
                Status.ErroConexao = msg.getData().getBoolean("ErroConexao");
                // The FINALIZANDO message is appended too, so it takes part in the scan below.
                ReplicadorSincronoDialogPadrao.this.Status.add(Status);

                String msgParaExibir;
                // Debug builds show the runnable's raw text; other builds always show the fixed
                // Sincronizando string.
                if (FuncoesUteis.isDebugBuild()) {
                    msgParaExibir = Status.Mensagem;
                } else {
                    msgParaExibir = pActivity.getString(R.string.Sincronizando);
                }

                // Any status except FINALIZANDO refreshes the progress text, unless the activity
                // is finishing; FINALIZANDO hides the progress below.
                if (baseActivity != null && !pActivity.isFinishing()) {

                    if (Status.Status == ReplicadorStatus.ReplicadorStatusTipos.INICIANDO) {
                        baseActivity.showProgressoRapido(msgParaExibir); 
                    } else if (Status.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO) {

                    } else {
                        baseActivity.showProgressoRapido(msgParaExibir); 

                    }
                }
                
                if(Status.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO)
        		{
                    if (baseActivity!= null) baseActivity.hideProgressoRapido();

        			boolean houveErro = false;
        			String Mensagem = "";
        			ReplicadorConfig.ServidorTipo TipoErro = ReplicadorConfig.ServidorTipo.LOCAL;
        			boolean ehErroConexao = false;
        			for(ReplicadorStatus row : ReplicadorSincronoDialogPadrao.this.Status)
        			{
        				// The server of each DESCONECTADO or ERRO row overwrites TipoErro until it
        				// becomes REMOTO, which then sticks. Rows ERRO/LOCAL, ERRO/REMOTO,
        				// ERRO/LOCAL give LOCAL, then REMOTO, then REMOTO.
        				if (TipoErro!=ReplicadorConfig.ServidorTipo.REMOTO && (row.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO || row.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO))
        					TipoErro = row.Servidor; 
        				
        				if (row.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO)
        				{
        					if(row.ErroConexao) {
                                ehErroConexao = true;
                            }
        					// The duplicate check is a substring test. ERRO messages "timeout",
        					// "timeout", "auth" give "timeout\n - auth", and a later "time" would
        					// also be dropped.
        					if (!Mensagem.contains(row.Mensagem))
    						{
	        					if (Mensagem.equals(""))
	        						Mensagem = row.Mensagem;
	        					else
	        						Mensagem = Mensagem + "\n - " + row.Mensagem;
    						}

        					houveErro = true;
        				}        				
        			}
        			
        			// The rows are emptied so a retry or next run is judged only on its own
        			// statuses.
        			ReplicadorSincronoDialogPadrao.this.Status.clear();
        			
            		// On success, orientation is unlocked only when mUnlockOrientation is set, and
            		// OnSucesso is called only if a callback exists.
            		if (!houveErro )
            		{
            			synchronized(this)   
            			{
            				if (isUnlockOrientation())
            					GenericUtils.unlockOrientationChange(ReplicadorSincronoDialogPadrao.this.ActivityPai);
        	        		if (ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() != null)
        	        			ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada().OnSucesso();	        		
        	        	}
            		}
            		
            		if (houveErro )
            		{
                        // A connection error wins when the callback implements
                        // ReplicacaoFinalizadaExtended. Only OnErroConexao is called then: no
                        // unlock, no OnErro, no dialog.
                        if (ehErroConexao && ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() instanceof ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended) {
                            ((ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended)ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada()).OnErroConexao();
                        }
                        else if (!mShowError)
                        {	if (isUnlockOrientation())
	            					GenericUtils.unlockOrientationChange(ReplicadorSincronoDialogPadrao.this.ActivityPai);
            				// With mShowError false, the joined message goes straight to OnErro
            				// without asking the user.
            				if (ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() != null)
	        	        		ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada().OnErro(Mensagem);	        		
                        }
                        else
	            		{
                            // A final copy is needed because the local Mensagem is reassigned and
                            // so cannot be captured by the anonymous listener.
                            final String mensagemErro = Mensagem;
	            			// The title carries the server type chosen above. Confirming calls
	            			// Executar again and keeps orientation locked; declining unlocks and
	            			// reports the same message through OnErro.
	            			FuncoesUteis.Confirmacao("Erro - " + TipoErro, Mensagem + "\n\nDeseja tentar novamente?", ReplicadorSincronoDialogPadrao.this.ActivityPai, 
	            		    new DialogInterface.OnClickListener() { 
	            				public void onClick(DialogInterface dialog, int which){
	            					Executar();
	            				} }   , 
	            		    new DialogInterface.OnClickListener() { 
	            				public void onClick(DialogInterface dialog, int which){              			
	            					synchronized(this)   
	            					{
	            						if (isUnlockOrientation())
	            							GenericUtils.unlockOrientationChange(ReplicadorSincronoDialogPadrao.this.ActivityPai);
	            						if (ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() != null)
	            							ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada().OnErro(mensagemErro);
	            					}
	            				} }); 
	            		}
            		}
        		}

                return true;
            }
        }
        );
        ReplEnvio = ReplicadorSincronoRunnable.getNewInstance();
    }
    
    /**
     * Reports to the listener instead of the UI, and leaves ActivityPai null.
     */
    public <T extends IOnActivityStatus> ReplicadorSincronoDialogPadrao(final T managerListeners) {
        mManagerListeners = managerListeners;
        // onStartEvent fires here, at construction, not when Executar starts the run.
        callOnStart();

        Mensagem = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                ReplicadorStatus Status = new ReplicadorStatus();
                Status.ChaveID = msg.getData().getInt("ChaveID");
                Status.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[msg.getData().getInt("Status")];
                Status.Mensagem = msg.getData().getString("Mensagem");
                Status.Servidor = ReplicadorConfig.ServidorTipo.values()[msg.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
                ReplicadorSincronoDialogPadrao.this.Status.add(Status);
                // Folds rows like the Activity handler, but ignores ErroConexao and has no
                // progress, orientation handling or retry dialog.
                if(Status.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO)
                {
                    Boolean houveErro = false;
                    String Mensagem = "";
                    ReplicadorConfig.ServidorTipo TipoErro = ReplicadorConfig.ServidorTipo.LOCAL;
                    for(ReplicadorStatus row : ReplicadorSincronoDialogPadrao.this.Status)
                    {
                        if (TipoErro!=ReplicadorConfig.ServidorTipo.REMOTO && (row.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO || row.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO))
                            TipoErro = row.Servidor;

                        if (row.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO)
                        {
                            houveErro = true;
                            if (!Mensagem.contains(row.Mensagem))
                            {
                                if (Mensagem.equals(""))
                                    Mensagem = row.Mensagem;
                                else
                                    Mensagem = Mensagem + "\n - " + row.Mensagem;
                            }

                        }
                    }

                    ReplicadorSincronoDialogPadrao.this.Status.clear();

                    if (!houveErro )
                    {
                        synchronized(this)
                        {
                            // The listener's onSucess runs only when a ControleReplicacao callback
                            // is set, and after that callback.
                            if (ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() != null) {
                                ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada().OnSucesso();
                                callOnSucess();
                            }
                        }
                    }
                    if (houveErro) {
                        synchronized (this) {
                            // The listener's onError is likewise skipped when no
                            // ControleReplicacao callback is set.
                            if (ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada() != null) {
                                ReplicadorSincronoDialogPadrao.this.PEnvio.getOnFinalizada().OnErro(Mensagem);
                                callOnError(Mensagem);
                            }
                        }
                    }
                }

                return true;
            }
        }
        );
        ReplEnvio = ReplicadorSincronoRunnable.getNewInstance();
    }

    /**
     * Stays null with the listener constructor, which makes Executar skip the network check and
     * report failures through OnErro.
     */
    Activity ActivityPai = null;
    
    ReplicadorSincronoRunnable ReplEnvio = null;
    Handler Mensagem = null;
    ControleReplicacao PEnvio = null;
    /**
     * Statuses of the current run, appended by the Handler and cleared when FINALIZANDO is handled
     * and after a successful start.
     */
    private ArrayList<ReplicadorStatus> Status = new ArrayList<ReplicadorStatus>();
    /**
     * True offers the retry dialog on replication errors; false routes errors, including a missing
     * network, to OnErro.
     */
    boolean mShowError = true;
    
    /**
     * Controls only the unlock; locking happens in Executar regardless.
     */
    boolean mUnlockOrientation = true;
    
    public boolean isUnlockOrientation() {
		return mUnlockOrientation;
	}

	public void setUnlockOrientation(boolean unlockOrientation) {
		this.mUnlockOrientation = unlockOrientation;
	}

	public interface IOnActivityStatus
    {
        void onStartEvent();
        void onError(String mensagem);
        void onSucess();
    }

    public void callOnStart()
    {
        ((IOnActivityStatus)mManagerListeners).onStartEvent();
    }

    public void callOnError(String message)
    {
        ((IOnActivityStatus)mManagerListeners).onError(message);
    }

    public void callOnSucess()
    {
        ((IOnActivityStatus)mManagerListeners).onSucess();
    }

	/**
	 * Starts the runnable with PEnvio's parameters and the Handler above as its status channel.
	 * Failures to start are reported here; results arrive later through the Handler.
	 */
	public void Executar() {

        // With no network nothing starts. If errors are not shown and a callback exists, it
        // receives the sem_rede text; otherwise a short toast is shown.
        if (ActivityPai != null && !FuncoesUteis.isConnectedToNetWork(ActivityPai)) {

            if(!mShowError && PEnvio != null && PEnvio.getOnFinalizada() != null)
            {
                PEnvio.getOnFinalizada().OnErro(ActivityPai.getString(R.string.sem_rede));
                return;
            }

            Toast.makeText(ActivityPai, ActivityPai.getString(R.string.sem_rede), Toast.LENGTH_SHORT).show();
            return;
        }

        try
		{
			ReplEnvio.setParametros(PEnvio);
			ReplEnvio.StartOnNewThead(Mensagem);
            // The list is cleared once the run has started, so a new run is not judged on the rows
            // of an aborted one, and a start refused as busy keeps the rows of the run going on.
            Status.clear();

			// Orientation is locked only when none was requested, so an activity with a fixed
			// orientation keeps it.
			if (ActivityPai!= null && ActivityPai.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        		GenericUtils.lockOrientationChange(ActivityPai);
		}
		catch (Exception e) {

            // A busy runnable is recognised by comparing the exception message to the localized
            // replicador_ocupado string. On a match, the error goes to OnErro without the error
            // view.
            if(ActivityPai != null && PEnvio != null && PEnvio.isNotificarErroReplicadorOcupado())
            {
                if (PEnvio.getOnFinalizada() != null  && ActivityPai.getString(R.string.replicador_ocupado).equals(e.getMessage())) {
                    PEnvio.getOnFinalizada().OnErro(e.getMessage());
                    return;
                }
            }

            // Other start failures go to MensagemView when there is an activity. Without one they
            // go to OnErro, if a callback is set.
            if (ActivityPai!= null)
                MensagemView.show(ActivityPai,"Replicador :" + e.getMessage(), MensagemView.MensageTipo.ERRO);
            else {

                if (PEnvio != null && PEnvio.getOnFinalizada() != null)
                    PEnvio.getOnFinalizada().OnErro(e.getMessage());
            }

        }
	}

	/**
	 * Must be set before Executar, and before the Handler handles FINALIZANDO, which dereferences
	 * it.
	 */
	public void setPEnvio(ControleReplicacao pEnvio) {
		PEnvio = pEnvio;
	}

	public void setShowError(boolean pShowError) {
		mShowError = pShowError;
	}
    
    
}
