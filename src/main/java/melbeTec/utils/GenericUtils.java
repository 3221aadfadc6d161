package melbeTec.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.WeakHashMap;

import futura.android.util.br.Formatadores;
import melbeTec.model.geral.Parametros;

/**
 * Values with the configured number of decimals, and screen-orientation locking while a long
 * task runs.
 */
public class GenericUtils {

	/** Orientation each activity had before lockOrientationChange, restored by unlock. */
	private static final Map<Activity, Integer> mOrientacaoAnterior = new WeakHashMap<>();

	/** The value in Brazilian form with the configured decimals (Parametros), e.g. 1.234,56. */
	public static String formatarValor(Float valor) {
		// The value is rounded first, so the mask receives an already rounded value.
		return Formatadores.getInstance().formataMoeda(formatarValorCasasDecimais(valor), Parametros.getInstace().getCasasDecimaisMask());
	}

	/** The value rounded half-up to the configured decimals. Null counts as zero. */
	public static Float formatarValorCasasDecimais(Float valor) {
		if (valor == null)
			return 0f;
		// Going through Float.toString rounds the value as printed. With 2 decimals, 2.675f
		// becomes "2.675" and then 2.68, while new BigDecimal(2.675f) would expand the binary
		// value just below 2.675 and give 2.67.
		return new BigDecimal(Float.toString(valor)).setScale(Parametros.getInstace().getCasasDecimais(), RoundingMode.HALF_UP).floatValue();
	}

	/** Keeps the activity in its current orientation until unlockOrientationChange. */
	public static void lockOrientationChange(Activity activity) {
		if (activity == null)
			return;
		// Only the first lock records the orientation, so a second lock before unlock cannot
		// overwrite it with the locked one.
		synchronized (mOrientacaoAnterior) {
			if (!mOrientacaoAnterior.containsKey(activity))
				mOrientacaoAnterior.put(activity, activity.getRequestedOrientation());
		}
		int atual = activity.getResources().getConfiguration().orientation;
		// The sensor variants keep the current orientation but still allow its 180-degree flip.
		activity.setRequestedOrientation(atual == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/** Gives the activity back the orientation it had before the lock. */
	public static void unlockOrientationChange(Activity activity) {
		if (activity == null)
			return;
		Integer anterior;
		synchronized (mOrientacaoAnterior) {
			anterior = mOrientacaoAnterior.remove(activity);
		}
		// Without a recorded lock the activity falls back to UNSPECIFIED.
		activity.setRequestedOrientation(anterior == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : anterior);
	}
}
