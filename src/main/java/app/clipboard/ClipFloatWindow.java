package app.clipboard;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.lorrenix.app.MyApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the first link found in copied text, plus the window, notification and handler objects
 * used to show it. Each instance registers its own broadcast receiver when constructed, in place
 * of the previous instance's.
 */
public class ClipFloatWindow {

    public Handler handler;
    /**
     * 剪贴板里的文本
     */
    public String clipText;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * 浮窗视图
     */
    public View floatView;
    public int flags;
    public NotificationManager notificationManager;

    public BroadcastReceiver receiver = new ClipNotificationReceiver(this);
    public static BroadcastReceiver activeReceiver;

    public static final Pattern URL_PATTERN = Pattern.compile("https?://\\S+");

    public ClipFloatWindow(String clipText) {
        this.clipText = clipText;
        // clipText must not be null, because Pattern.matcher throws on null.
        Matcher matcher = URL_PATTERN.matcher(clipText);

        // 过滤链接
        if (matcher.find()) {
            this.clipText = matcher.group(0);
        } else {
            this.clipText = "";
        }

        this.context = MyApp.appContext;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Messages are handled on the main looper, where the window views have to be changed.
        this.handler = new Handler(Looper.getMainLooper(), new ClipMessageHandler(this));
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOX_CLIP_NOTIFICATION_CLICK");
        filter.addAction("ACTION_NOX_CLIP_NOTIFICATION_CANCEL");
        // The receiver is registered on the application context for both actions. Only the
        // latest window's receiver stays registered, so one click opens the browser once.
        if (activeReceiver != null) {
            this.context.unregisterReceiver(activeReceiver);
        }
        activeReceiver = receiver;
        this.context.registerReceiver(receiver, filter);
    }

    public static String getClipText(ClipFloatWindow window) {
        return window.clipText;
    }

    public static Context getContext(ClipFloatWindow window) {
        return window.context;
    }

    /**
     * 隐藏浮窗
     */
    public void hide() {
        if (floatView != null) {
            // If removeView throws, floatView keeps its value and message 1 stays queued.
            try {
                windowManager.removeView(floatView);
                floatView = null;
                handler.removeMessages(1);
            } catch (Exception ignored) {
            }
        }
    }
}
