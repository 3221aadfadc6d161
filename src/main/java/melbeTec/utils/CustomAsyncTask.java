package melbeTec.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a background thread. onPreExecute runs first on the caller's thread;
 * afterwards, on the main thread, onPostExecute runs and then onSucesso or, if doInBackground
 * threw, onErro. A non-empty message is shown in a progress dialog meanwhile.
 */
public class CustomAsyncTask {

	public interface CustomAsyncTaskListener {
		void onPreExecute();

		void doInBackground() throws Exception;

		void onPostExecute();

		void onErro(Exception e);

		void onSucesso();
	}

	public static void execute(Activity activity, int mensagem, CustomAsyncTaskListener listener) {
		execute(activity, activity.getString(mensagem), listener);
	}

	public static void execute(final Activity activity, String mensagem, final CustomAsyncTaskListener listener) {
		// onPreExecute runs synchronously on the caller's thread, before any dialog or thread
		// exists.
		listener.onPreExecute();

		ProgressDialog progresso = null;
		// ProgressDialog needs the main thread and a live activity. Called from another thread, or
		// with a blank message, the task runs without a dialog.
		if (activity != null && !activity.isFinishing() && mensagem != null && !mensagem.trim().isEmpty()
				&& Looper.myLooper() == Looper.getMainLooper()) {
			progresso = new ProgressDialog(activity);
			progresso.setMessage(mensagem);
			progresso.setCancelable(false);
			progresso.show();
		}
		final ProgressDialog dialogo = progresso;
		// Callbacks are posted to the main looper whatever thread called execute.
		final Handler main = new Handler(Looper.getMainLooper());

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Exception erro = null;
				// Only Exception subclasses are caught and passed to onErro.
				try {
					listener.doInBackground();
				} catch (Exception e) {
					erro = e;
				}
				final Exception erroFinal = erro;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialogo != null && dialogo.isShowing()) {
							try {
								dialogo.dismiss();
							} catch (Exception ignorado) {
								// The activity's window is already gone.
							}
						}
						// onPostExecute always runs after the dialog is gone and before onSucesso
						// or onErro.
						listener.onPostExecute();
						if (erroFinal == null)
							listener.onSucesso();
						else
							listener.onErro(erroFinal);
					}
				});
			}
		}, "CustomAsyncTask");
		thread.start();
	}
}
