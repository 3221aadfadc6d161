package futura.android.util.br;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Information about this device.
 */
public class InfoUtility {

	private static final String PREF_DEVICE_ID = "info_utility_device_id";

	private final Context mContext;

	public InfoUtility(Context context) {
		mContext = context;
	}

	/**
	 * The device's Android id. A device that reports none gets a random id, created once and kept
	 * in the shared preferences, so the value stays the same for this installation.
	 */
	public String getDeviceID() {
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A blank id counts as none.
		if (id != null && !id.trim().isEmpty())
			return id;

		SharedPreferences prefs = FuncoesUteis.getSharedPreferences();
		id = prefs.getString(PREF_DEVICE_ID, null);
		// The id is only replaced if the preferences are cleared, for example by limparDadosApp.
		if (id == null) {
			// 32 hex digits cut to 16, the same length as an Android id.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs.edit().putString(PREF_DEVICE_ID, id).apply();
		}
		return id;
	}
}
