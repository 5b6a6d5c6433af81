/*
 * Reacts to copied text that is an http or https link, either recognised as downloadable by
 * HttpGetter or marked as forced by the shared module model. For such a link it shows a floating
 * download button, posts a notification and schedules the window to hide. The button leads to the
 * browser through ClipNotificationClickListener, and the notification sends broadcasts with the
 * actions ClipNotificationReceiver checks. The module model is built lazily once and kept in
 * ScriptParser.
 */
package app.clipboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import android.support.v4.app.NotificationCompat;

import app.animation.AnimationType;
import app.animation.ViewAnimator;
import media.parser.ScriptParser;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.ModelModule;
import com.greendao.orm.bmodel.ModelModuleItem;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;

import java.net.MalformedURLException;
import java.net.URL;

public class ClipMonitor implements ClipListener {

    public ClipMonitor(ClipMonitorService service) {

    }

    @Override
    public void handleClip(String clipText) {
        // URLUtil.isNetworkUrl is false for anything other than an http or https link, so other
        // text, including empty text, is ignored.
        if (!URLUtil.isNetworkUrl(clipText)) return;

        String mime = HttpGetter.checkAvailableDownload(clipText);
        boolean hasForce = false;

        // Built on the first clip only; later clips reuse the model stored in ScriptParser.
        if (ScriptParser.moduleModel == null) {
            ScriptParser.setModuleModel(ModelModule.build());
        }

        ModelModule module = ScriptParser.moduleModel;
        // If building still yields null, hasForce stays false and only the mime check decides.
        if (module != null) {
            ModelModuleItem moduleItem = module.getModuleItem(clipText);
            if (moduleItem != null) hasForce = moduleItem.isForce();
        }

        // Shown when either test passes: a forced module item shows even with mime "unknown", and
        // a recognised mime shows without any module match.
        if (!hasForce && mime.equals("unknown")) return;

        ClipFloatWindow cfw = new ClipFloatWindow(clipText);
        if (TextUtils.isEmpty(cfw.clipText)) return;
        if (cfw.floatView == null) {
            cfw.floatView = View.inflate(cfw.context, R.layout.layout_floating_download, null);
            AnimationType type = AnimationType.SHAKE;

            ViewAnimator animator = type.createAnimator();
            DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
            // reset restores alpha, scale, translation, rotation and pivot on the icon, then calls
            // animate, which only fills animatorSet; nothing plays until start below.
            animator.reset(cfw.floatView.findViewById(R.id.imageDownload));
            // This is set after reset, so 1300 is the value setDuration receives below.
            animator.duration = 1300;
            animator.animatorSet.setInterpolator(mInterpolator);
            animator.animatorSet.setStartDelay(0);
            animator.animatorSet.setDuration(animator.duration);
            animator.animatorSet.start();
            cfw.floatView.setOnClickListener(new ClipNotificationClickListener(cfw));
        }

        // API 26 and above require TYPE_APPLICATION_OVERLAY for overlays. The flags keep focus
        // with the app underneath and pass touches outside the view through to it.
        if (cfw.layoutParams == null) {
            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            cfw.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            cfw.layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            cfw.layoutParams.windowAnimations = R.style.no;
        }
        try {
            // addView throws when the overlay cannot be added, for example without overlay
            // permission. floatView is then cleared, and the notification below is still posted.
            cfw.windowManager.addView(cfw.floatView, cfw.layoutParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
            cfw.floatView = null;
        }

        Intent clickIntent = new Intent("ACTION_NOX_CLIP_NOTIFICATION_CLICK");
        clickIntent.setPackage(cfw.context.getPackageName());
        clickIntent.putExtra("EXTRA_URL", cfw.clipText);
        // The click PendingIntent uses the URL's hash as request code, so each URL keeps its own
        // PendingIntent. The PendingIntents differ by action, so they do not replace each other.
        // FLAG_CANCEL_CURRENT swaps in the latest URL extra.
        PendingIntent contentIntent = PendingIntent.getBroadcast(cfw.context, cfw.clipText.hashCode(), clickIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent cancelIntent = new Intent("ACTION_NOX_CLIP_NOTIFICATION_CANCEL");
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(cfw.context, 0, cancelIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        RemoteViews contentView;
        contentView = new RemoteViews(cfw.context.getPackageName(),
                R.layout.layout_clip_notification);
        String title;
        try {
            // Use the capitalized second-level domain of the link as the title
            URL url = new URL(cfw.clipText);
            String host = url.getHost();

            int indexOfTopLevelDomain = host.lastIndexOf(".");
            int indexOfSecondLevelDomain = host.lastIndexOf(".", indexOfTopLevelDomain - 1);

            if (indexOfSecondLevelDomain == -1) {
                title = host.substring(0, indexOfTopLevelDomain);
            } else {
                title = host.substring(indexOfSecondLevelDomain + 1, indexOfTopLevelDomain);
            }
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
        } catch (MalformedURLException | StringIndexOutOfBoundsException e) {
            title = cfw.clipText;
        }
        contentView.setTextViewText(R.id.textTitle, cfw.context.getString(R.string.clip_title, title));
        contentView.setTextViewText(R.id.textMessage, cfw.context.getString(R.string.clip_message, cfw.clipText));

        // Below API 26 the channel id stays empty and no channel is created. Creating an existing
        // channel again on each clip does not change its importance.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "com.lorrenix.app.clip_notification";
            NotificationChannel notificationChannel = new NotificationChannel("com.lorrenix.app.clip_notification",
                    cfw.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) cfw.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cfw.context, channelId);
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(cancelPendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // The link's hash is the notification id, so copying the same link again replaces its
        // notification, and the click listener cancels by this same value.
        cfw.flags = cfw.clipText.hashCode();
        cfw.notificationManager.notify(cfw.flags, notification);

        // what 1 is the code ClipMessageHandler reacts to by hiding the window, here after 5000
        // ms.
        Message msg = new Message();
        msg.what = 1;
        cfw.handler.sendMessageDelayed(msg, 5000);
    }

}
