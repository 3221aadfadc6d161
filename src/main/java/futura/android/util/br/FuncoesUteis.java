package futura.android.util.br;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.BaseDados;
import futura.android.interfaces.br.InterfacesGerais;
import melbeTec.model.geral.Parametros;

/**
 * Static helpers used across the app: dates as stored in SQLite, dialogs, shared preferences,
 * device state.
 */
public class FuncoesUteis {

	/** Dates are stored as text in the form SQLite's date functions read. */
	public static final String FORMATO_DATA_HORA = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMATO_DATA = "yyyy-MM-dd";

	private static final Locale LOCALE = new Locale("pt", "BR");

	/** Formats read by fastParseDateTime, tried in this order. */
	private static final String[] FORMATOS_LEITURA = {
			"yyyy-MM-dd HH:mm:ss.SSS", FORMATO_DATA_HORA, "yyyy-MM-dd HH:mm", FORMATO_DATA,
			"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};

	public enum TipoDados {
		TEXTO,
		SENHA
	}

	// ------------------------------------------------------------------ datas

	private static SimpleDateFormat getFormato(String formato) {
		// A new formatter per call, so no instance is shared between threads. Locale.US keeps the
		// digits ASCII whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
		// Strict parsing rejects out-of-range fields such as month 13 or day 30 of February,
		// instead of rolling them into the next month.
		sdf.setLenient(false);
		return sdf;
	}

	public static String fastFormatDateTime(Date data) {
		return data == null ? null : getFormato(FORMATO_DATA_HORA).format(data);
	}

	public static String fastFormatDate(Date data) {
		return data == null ? null : getFormato(FORMATO_DATA).format(data);
	}

	/**
	 * Reads the stored forms (yyyy-MM-dd HH:mm:ss, with or without seconds or time, also with a
	 * 'T' separator as the server's JSON sends it, or dd/MM/yyyy). Null, blank or unreadable text
	 * gives null.
	 */
	public static Date fastParseDateTime(String texto) {
		if (texto == null || texto.trim().isEmpty())
			return null;
		// "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss", so the same formats read both
		// forms.
		String valor = texto.trim().replace('T', ' ');
		// Longer formats come first; a shorter one would stop early on a longer text and drop its
		// time.
		for (String formato : FORMATOS_LEITURA) {
			ParsePosition pos = new ParsePosition(0);
			Date data = getFormato(formato).parse(valor, pos);
			// A format only counts if it consumed the whole text. For example, "yyyy-MM-dd HH:mm"
			// on a text with seconds stops at index 16 and is rejected.
			if (data != null && pos.getIndex() == valor.length())
				return data;
		}
		return null;
	}

	public static Date fastParseDate(String texto) {
		// Same reader as fastParseDateTime: a text with a time keeps that time and is not cut to
		// the day.
		return fastParseDateTime(texto);
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/** True when both dates fall on the same calendar day. */
	public static boolean dateEquals(Date data1, Date data2) {
		if (data1 == null || data2 == null)
			return false;
		// Both calendars use the device's default time zone, so "same day" means the same local
		// day.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(data1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(data2);
		// DAY_OF_YEAR alone would match the same day of different years, so YEAR is compared too.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	// ------------------------------------------------------------------ texto

	public static String GetUUID() {
		// 36 characters: 32 upper-case hex digits in groups of 8-4-4-4-12, separated by dashes.
		return UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
	}

	public static String coalesce(String valor) {
		return valor == null ? "" : valor;
	}

	public static Locale getLocale() {
		return LOCALE;
	}

	/** Brazilian symbols: comma for decimals, dot for thousands. */
	public static DecimalFormatSymbols getDecimalFormatSymbols() {
		// A new instance on each call, since DecimalFormatSymbols has setters and a shared one
		// could be changed.
		return new DecimalFormatSymbols(LOCALE);
	}

	/** "Label: message", the label taken from a string resource. */
	public static String formatDoisPontos(int resId, String mensagem) {
		return ApplicationContext.get().getString(resId) + ": " + coalesce(mensagem);
	}

	/** The message to show for an exception: its own, else its cause's, else its type. */
	public static String getExceptionMessage(Exception e) {
		if (e == null)
			return "";
		Throwable t = e;
		while (t != null) {
			// A message that is blank or only spaces counts as no message, and the cause is tried
			// next.
			if (t.getMessage() != null && !t.getMessage().trim().isEmpty())
				return t.getMessage();
			t = t.getCause();
		}
		// Falls back to the type of the outermost exception, not of a cause.
		return e.getClass().getSimpleName();
	}

	public static String getStrSemAcento(String texto) {
		if (texto == null)
			return null;
		// NFD splits "ç" into "c" plus a combining cedilla, and the regex removes the marks, so
		// "ação" becomes "acao".
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/**
	 * One-way hash of a password (SHA-256, lower-case hex of the UTF-8 text). Used for the
	 * passwords of the OLD kind, which carry no salt.
	 */
	public static String Criptografar(String texto) {
		// Null is hashed as the empty string, so null and "" give the same hash.
		return sha256Hex(texto == null ? "" : texto);
	}

	static String sha256Hex(String texto) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] hash = md.digest(texto.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			// Each byte becomes two lower-case hex digits (0x0a gives "0a"), so the 32-byte hash
			// always gives 64 characters.
			for (byte b : hash)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// SHA-256 and UTF-8 must exist on every Java platform, so this path is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ dialogos

	public static void Confirmacao(int titulo, int mensagem, Activity activity,
								   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
		// The activity resolves the resource ids, so it must not be null.
		Confirmacao(activity.getString(titulo), activity.getString(mensagem), activity, sim, nao);
	}

	public static void Confirmacao(int titulo, String mensagem, Activity activity,
								   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
		Confirmacao(activity.getString(titulo), mensagem, activity, sim, nao);
	}

	/** A Yes/No question; the dialog only closes through its buttons. */
	public static void Confirmacao(String titulo, String mensagem, Activity activity,
								   DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
		// A null listener still closes the dialog when its button is pressed, with no call.
		new AlertDialog.Builder(activity)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setCancelable(false)
				.setPositiveButton(R.string.sim, sim)
				.setNegativeButton(R.string.nao, nao)
				.show();
	}

	/**
	 * Asks for one text. OK hands the text to the listener; Cancel closes without a call.
	 * SENHA hides what is typed.
	 */
	public static void InputText(String titulo, String valor, TipoDados tipo, String hint, Activity activity,
								 final InterfacesGerais.OnSetText listener) {
		final EditText editText = new EditText(activity);
		if (tipo == TipoDados.SENHA)
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setHint(hint);
		// A null value shows an empty field.
		editText.setText(coalesce(valor));
		// Puts the cursor after the prefilled text.
		editText.setSelection(editText.getText().length());

		new AlertDialog.Builder(activity)
				.setTitle(titulo)
				.setView(editText)
				.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With a null listener, OK only closes the dialog.
						if (listener != null)
							listener.SetText(editText.getText().toString());
					}
				})
				.setNegativeButton(R.string.Cancelar, null)
				.show();
		// Called after show(), when the field is already in the dialog's window.
		exibirTeclado(activity, editText);
	}

	public static void exibirTeclado(Activity activity, final EditText editText) {
		if (editText == null)
			return;
		editText.requestFocus();
		final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput is deferred to the view's message queue, so it runs once the field is
		// attached and focused.
		editText.post(new Runnable() {
			@Override
			public void run() {
				if (imm != null)
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	// ------------------------------------------------------------------ views

	/** Enables or disables the view and everything inside it. */
	public static void SetEnableAllItens(View view, boolean enabled) {
		if (view == null)
			return;
		// Every descendant gets the parent's value, so any earlier enabled state of a single child
		// is overwritten.
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				SetEnableAllItens(group.getChildAt(i), enabled);
		}
	}

	/** Makes the whole row toggle the first switch (or check box) found inside it. */
	public static void setOnClickSwitch(ViewGroup layout) {
		// Depth-first search in child order; only the first button found is bound, and any others
		// in the row are not.
		final CompoundButton botao = findCompoundButton(layout);
		if (botao == null)
			return;
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled switch is not toggled by a tap on the row.
				if (botao.isEnabled())
					botao.toggle();
			}
		});
	}

	private static CompoundButton findCompoundButton(View view) {
		if (view instanceof CompoundButton)
			return (CompoundButton) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CompoundButton botao = findCompoundButton(group.getChildAt(i));
				if (botao != null)
					return botao;
			}
		}
		return null;
	}

	public static void setViewScreen(Activity activity, int layout, int orientacao) {
		activity.setRequestedOrientation(orientacao);
		activity.setContentView(layout);
	}

	/**
	 * The screen orientation chosen in the device settings (parametros.orientacao): 0 follows the
	 * sensor, 1 portrait, 2 landscape. Without settings the activity keeps its own.
	 */
	public static int getOrientation(Activity activity) {
		Integer orientacao = null;
		try {
			// Any failure while reading the settings is treated as having no setting.
			orientacao = Parametros.getInstace().getInstanceDispositivo().getOrientacaoInteger();
		} catch (Exception e) {
			orientacao = null;
		}
		if (orientacao == null)
			return activity.getRequestedOrientation();
		switch (orientacao) {
			case 1:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case 2:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			default:
				// 0 and any value other than 1 or 2 give UNSPECIFIED.
				return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	// ------------------------------------------------------------------ dispositivo

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isDebugBuild() {
		// Reads the debuggable flag of the installed package at run time.
		return (ApplicationContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isConnectedToNetWork(Activity activity) {
		// With a null activity, the application context is used.
		Context context = activity != null ? activity : ApplicationContext.get();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only tells whether a network is up. It says nothing about whether a server can be
		// reached.
		return info != null && info.isConnected();
	}

	/**
	 * Erases the app's data: every database (closing this thread's open connection first), the
	 * shared preferences and the files. The app must be restarted afterwards (reiniciarApp).
	 */
	public static void limparDadosApp() throws Exception {
		Context context = ApplicationContext.get();
		for (String banco : context.databaseList()) {
			// Journal, WAL and shared-memory files are listed beside each database. deleteDatabase
			// removes them together with the main file, so they are skipped here.
			if (banco.endsWith("-journal") || banco.endsWith("-wal") || banco.endsWith("-shm"))
				continue;
			try {
				BaseDados.getInstance(banco).beforeDeleteDb(banco);
			} catch (Exception semConexao) {
				// No connection of this thread is open on it.
			}
			context.deleteDatabase(banco);
		}
		// commit, not apply, so the cleared preferences are on disk before reiniciarApp ends the
		// process.
		getSharedPreferences().edit().clear().commit();
		apagarConteudo(context.getFilesDir());
		apagarConteudo(context.getCacheDir());
	}

	private static void apagarConteudo(File pasta) {
		if (pasta == null)
			return;
		File[] arquivos = pasta.listFiles();
		if (arquivos == null)
			return;
		for (File arquivo : arquivos) {
			// A directory is emptied first because File.delete does not remove a directory that
			// still has files. The result of delete is not checked.
			if (arquivo.isDirectory())
				apagarConteudo(arquivo);
			arquivo.delete();
		}
	}

	/** Starts the launcher activity in a fresh task and ends this process. */
	public static void reiniciarApp(Activity activity) throws Exception {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent == null)
			throw new Exception(activity.getString(R.string.util_reiniciar_sem_atividade));
		// CLEAR_TASK only works together with NEW_TASK; it removes the activities already in the
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finishAffinity();
		// The process ends after the start request, so static state such as singletons and open
		// connections is rebuilt from scratch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ------------------------------------------------------------------ preferencias

	public static SharedPreferences getSharedPreferences() {
		Context context = ApplicationContext.get();
		// "<package>_preferences" is the same file that PreferenceManager's default shared
		// preferences use.
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static void setIntegerSharedPreferences(String chave, int valor) {
		// apply writes to disk in the background; a read in this process sees the new value
		// straight away.
		getSharedPreferences().edit().putInt(chave, valor).apply();
	}

	public static int getIntegerSharedPreferences(String chave) {
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		return getSharedPreferences().getInt(chave, 0);
	}

	public static void setStringSharedPreferences(String chave, String valor) {
		getSharedPreferences().edit().putString(chave, valor).apply();
	}

	public static String getStringSharedpreferences(String chave) {
		// A missing key reads as null.
		return getSharedPreferences().getString(chave, null);
	}

	public static void setBooleanSharedPreferences(String chave, boolean valor) {
		getSharedPreferences().edit().putBoolean(chave, valor).apply();
	}

	public static boolean getBooleanSharedpreferences(String chave) {
		// A missing key reads as false.
		return getSharedPreferences().getBoolean(chave, false);
	}
}
