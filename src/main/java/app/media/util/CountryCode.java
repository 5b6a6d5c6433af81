/*
 * Resolves a lowercase country code by trying the mobile network's country first, then the first
 * locale of the app's configuration, and finally the literal "us". Each later source is tried only
 * while the code is still null or empty. An exception from either lookup is printed and then
 * skipped.
 */
package app.media.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorrenix.app.MyApp;

public final class CountryCode {

	public static String getCountryCode() {
		String code = null;
		try {
			TelephonyManager manager = (TelephonyManager) MyApp.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) code = manager.getNetworkCountryIso();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (TextUtils.isEmpty(code)) {
				// Configuration.getLocales exists only from API 24 (N), so older versions read the
				// single locale field instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					code = MyApp.appContext.getResources().getConfiguration().getLocales().get(0).getCountry();
				} else {
					code = MyApp.appContext.getResources().getConfiguration().locale.getCountry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(code)) code = "us";
		return code.toLowerCase();
	}

}
