/*
 * Converts dp to pixels with the screen density, rounding to nearest (10 dp at density 2.75 gives
 * 28), and returns dp unchanged if the metrics can't be read.
 */
package app.media.util;

import android.util.DisplayMetrics;

import com.lorrenix.app.MyApp;

public class DensityUtils {

	public static int dpToPx(int dp){
		DisplayMetrics metrics = null;
		try {
			metrics = MyApp.appContext.getResources().getDisplayMetrics();
		} catch (Exception e) {
			e.printStackTrace();
			return dp;
		}
		return (int) (dp * metrics.density + 0.5f);
	}

}
