/*
 * Logs each message with its type, then shows it. With a live activity it builds an AlertDialog on
 * that activity's UI thread, titled and iconed by the MensageTipo, with a single OK button. With a
 * null or finishing activity it posts a long Toast on the application context to the main looper
 * instead. The resource-id overload looks up the string and passes it on. A null type becomes
 * AVISO and a null text becomes "".
 */
package futura.android.mensage.br;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Shows a message to the user: a dialog with an OK button over the activity, titled by the kind
 * of message. Without a usable activity the message goes to a Toast.
 */
public class MensagemView {

	private static final String CATEGORIA = "MensagemView";

	public enum MensageTipo {
		ERRO(R.string.util_mensagem_erro, android.R.drawable.ic_dialog_alert),
		AVISO(R.string.util_mensagem_aviso, android.R.drawable.ic_dialog_info);

		private final int mTitulo;
		private final int mIcone;

		MensageTipo(int titulo, int icone) {
			mTitulo = titulo;
			mIcone = icone;
		}

		public int getTitulo() {
			return mTitulo;
		}

		public int getIcone() {
			return mIcone;
		}
	}

	public static void show(Activity pActivity, int pMensagem, MensageTipo pTipo) {
		show(pActivity, ApplicationContext.get().getString(pMensagem), pTipo);
	}

	public static void show(final Activity pActivity, final String pMensagem, final MensageTipo pTipo) {
		final MensageTipo tipo = pTipo == null ? MensageTipo.AVISO : pTipo;
		final String mensagem = pMensagem == null ? "" : pMensagem;
		Log.i(CATEGORIA, tipo.name() + ": " + mensagem);

		// Posting to the main looper lets callers on background threads reach this branch, and the
		// Toast uses the application context because the activity cannot host anything.
		if (pActivity == null || pActivity.isFinishing()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ApplicationContext.get(), mensagem, Toast.LENGTH_LONG).show();
				}
			});
			return;
		}

		pActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again inside the runnable because the activity may begin finishing
				// between the post and the run; in that case no dialog is shown.
				if (pActivity.isFinishing())
					return;
				new AlertDialog.Builder(pActivity)
						.setTitle(tipo.getTitulo())
						.setIcon(tipo.getIcone())
						.setMessage(mensagem)
						.setPositiveButton(R.string.Ok, null)
						.show();
			}
		});
	}
}
