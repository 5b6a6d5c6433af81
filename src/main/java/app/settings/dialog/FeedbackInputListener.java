/*
 * Handles the text submitted in the feedback dialog. When the cached config holds a feedback
 * address, it opens an email chooser filled with that address, a subject naming the app, and a
 * body made of a version line followed by the input. Otherwise it only shows a thank-you toast,
 * and the text is not sent anywhere.
 */
package app.settings.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.cache.CacheManager;
import app.media.util.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.R;

import util.Interpolations;

public class FeedbackInputListener implements MaterialDialog.InputCallback {
    public final MoreFragment fragment;

    public FeedbackInputListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // TextUtils.isEmpty is true for both null and empty, so a missing address also takes the
        // toast branch below.
        if (!TextUtils.isEmpty(CacheManager.getDbConfig().getFeedbackEmail())) {
            Context context = this.fragment.context;
            String format = Interpolations.concat("Version: 1.0.2\n", input.toString());
            String email = CacheManager.getDbConfig().getFeedbackEmail();

            if (!TextUtils.isEmpty(email)) {
                String[] receivers = new String[]{email};
                String[] ccs = new String[]{""};
                Intent intent = new Intent("android.intent.action.SEND");
                String subject = Interpolations.newBuilder("Feedback on ").append(context.getResources().getString(R.string.app_name)).toString();
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", receivers);
                intent.putExtra("android.intent.extra.CC", ccs);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", format);
                // If starting the chooser throws ActivityNotFoundException, the user gets a
                // warning toast instead of a crash.
                try {
                    context.startActivity(Intent.createChooser(intent, "Choose Email App"));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showWarningToast(context, "Please install an email app.");
                }
            }
        } else {
            ToastUtils.showToast(this.fragment.context, "Thanks for your feedback.", true);
        }
    }
}
