// Stand-in for the unidentified rating library's RatingDialog (package named by its callers): asks
// the user to rate the app; "Rate now" sets "_rated_1.0.2" in RatingPrefs and opens the app's store
// page (the web page when no store app is installed).
package c.m.a.h.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RatingDialog {
    private RatingDialog() {
    }

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy the app, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RatingPrefs.getInstance().preferences.edit().putBoolean("_rated_1.0.2", true).apply();
                        String id = activity.getPackageName();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
