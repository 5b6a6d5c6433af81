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

import a.b.j.a.X;

import app.animation.AnimationType;
import app.animation.ViewAnimator;
import media.parser.ScriptParser;

import c.k.a.H;
import c.k.a.a_2.AnimatorListener;
import c.k.a.c_2;
import c.k.a.d_2;

import com.greendao.orm.bmodel.HttpGetter;
import com.greendao.orm.bmodel.ModelModule;
import com.greendao.orm.bmodel.ModelModuleItem;
import com.lorrenix.app.R;
import com.lorrenix.app.clipmonitor.ClipMonitorService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * For a network URL that is downloadable or forced by a module, shows a floating button and a
 * notification, then posts message 1 to the window's handler after 5000 ms.
 */
public class ClipMonitor implements ClipListener {

    public ClipMonitor(ClipMonitorService service) {

    }

    @Override
    public void handleClip(String clipText) {
        // Only http and https text goes further.
        if (!URLUtil.isNetworkUrl(clipText)) return;

        String mime = HttpGetter.checkAvailableDownload(clipText);
        boolean hasForce = false;

        // The module model is built on the first clip. It can still be null afterwards, hence the
        // check below.
        if (ScriptParser.moduleModel == null) {
            ScriptParser.setModuleModel(ModelModule.build());
        }

        ModelModule module = ScriptParser.moduleModel;
        if (module != null) {
            ModelModuleItem moduleItem = module.getModuleItem(clipText);
            if (moduleItem != null) hasForce = moduleItem.isForce();
        }

        // Anything of "unknown" type is dropped unless its module item forces it.
        if (!hasForce && mime.equals("unknown")) return;

        ClipFloatWindow cfw = new ClipFloatWindow(clipText);
        if (TextUtils.isEmpty(cfw.clipText)) return;
        // The view and its animation are set up only when the window has no view yet.
        if (cfw.floatView == null) {
            cfw.floatView = View.inflate(cfw.context, R.layout.layout_floating_download, null);
            AnimationType type = AnimationType.SHAKE;

            List<AnimatorListener> mListeners = new ArrayList<>();
            ViewAnimator animator = type.createAnimator();
            DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
            animator.reset(cfw.floatView.findViewById(R.id.imageDownload));
            // This is set after reset, so 1300 is the value a_4 receives below.
            animator.duration = 1300;
            int listSize = animator.animatorSet.d.size();
            for (int i = 0; i < listSize; i++) {
                d_2.Node node = animator.animatorSet.d.get(i);
                node.a.a(mInterpolator);
            }
            // With j at 0, the start step below takes the else branch instead of building H.
            animator.animatorSet.j = 0;
            if (mListeners.size() > 0) {
                for (AnimatorListener listener : mListeners) {
                    animator.animatorSet.a(listener);
                }
            }
            animator.animatorSet.a_4(animator.duration);
            d_2 set = animator.animatorSet;
            set.h = false;
            if (set.f) {
                // Order the nodes so that every node comes after the nodes it depends on
                set.e.clear();
                ArrayList<d_2.Node> roots = new ArrayList<>();
                int l;
                int numRoots = set.d.size();
                for (l = 0; l < numRoots; ++l) {
                    d_2.Node node = set.d.get(l);
                    // Roots are nodes with no entries in b.
                    if (node.b == null || node.b.size() == 0) {
                        roots.add(node);
                    }
                }
                ArrayList<d_2.Node> tmpRoots = new ArrayList<>();
                while (roots.size() > 0) {
                    numRoots = roots.size();
                    for (l = 0; l < numRoots; ++l) {
                        d_2.Node root = roots.get(l);
                        set.e.add(root);
                        if (root.e != null) {
                            int numSiblings = root.e.size();
                            for (int sibIndex = 0;
                                 sibIndex < numSiblings; ++sibIndex) {
                                d_2.Node sibling = root.e.get(sibIndex);
                                // A sibling joins the next round once its d list is empty.
                                sibling.d.remove(root);
                                if (sibling.d.size() == 0) {
                                    tmpRoots.add(sibling);
                                }
                            }
                        }
                    }
                    roots.clear();
                    roots.addAll(tmpRoots);
                    tmpRoots.clear();
                }
                set.f = false;
                // A node never added to e means its d list never emptied, which happens only with
                // a cycle.
                if (set.e.size() != set.d.size()) {
                    throw new IllegalStateException("Circular dependencies cannot exist"
                            + " in AnimatorSet");
                }
            } else {
                // When no reordering is needed, each dependency's a is added to the node's d,
                // skipping duplicates.
                for (int i = 0, numNodes = set.d.size(); i < numNodes; ++i) {
                    d_2.Node node = set.d.get(i);
                    if (node.b != null && node.b.size() > 0) {
                        int dependencyLength = node.b.size();
                        for (int j = 0; j < dependencyLength; ++j) {
                            d_2.Dependency dependency = node.b.get(j);
                            if (node.d == null) {
                                node.d = new ArrayList<>();
                            }
                            if (!node.d.contains(dependency.a)) {
                                node.d.add(dependency.a);
                            }
                        }
                    }
                    node.f = false;
                }
            }

            int numNodes = set.e.size();
            for (int i = 0; i < numNodes; ++i) {
                d_2.Node node = set.e.get(i);
                ArrayList<AnimatorListener> oldListeners = node.a.a();
                if (oldListeners != null && oldListeners.size() > 0) {
                    // Walk a copy, so listeners removed through node.a.b cannot disturb the loop.
                    final ArrayList<AnimatorListener> listeners = new ArrayList<>(oldListeners);

                    for (AnimatorListener listener : listeners) {
                        // Listeners of these two kinds are removed before new ones are attached
                        // below, so none is attached twice.
                        if (listener instanceof d_2.DependencyListener ||
                                listener instanceof d_2.AnimatorSetListener) {
                            node.a.b(listener);
                        }
                    }
                }
            }
            ArrayList<d_2.Node> nodesToStart = new ArrayList<>();
            for (int k = 0; k < numNodes; ++k) {
                d_2.Node node = set.e.get(k);
                // Created once and shared by every node.
                if (set.g == null) {
                    set.g = set.new AnimatorSetListener(set);
                }
                // Nodes without dependencies start at once. The rest get a DependencyListener on
                // each dependency and keep a copy of b in c.
                if (node.b == null || node.b.size() == 0) {
                    nodesToStart.add(node);
                } else {
                    int dependenciesSize = node.b.size();
                    for (int j = 0; j < dependenciesSize; ++j) {
                        d_2.Dependency dependency = node.b.get(j);
                        dependency.a.a.a(new d_2.DependencyListener(set, node, dependency.b));
                    }
                    node.c = (ArrayList<d_2.Dependency>) node.b.clone();
                }
                node.a.a(set.g);
            }
            // j was set to 0 above.
            if (set.j > 0) {
                H anim = new H();
                anim.a(new float[] { 0, 1 });
                set.k = anim;
                set.k.a(set.j);
                set.k.a(new c_2(set, nodesToStart));
                set.k.b();
            } else {
                for (int i = 0, numStartingNodes = nodesToStart.size(); i < numStartingNodes; ++i) {
                    d_2.Node node = nodesToStart.get(i);
                    node.a.b();
                    set.b.add(node.a);
                }
            }
            // Walk a clone so set.a can change while its listeners are called.
            ArrayList<AnimatorListener> listeners = set.a;
            if (listeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<AnimatorListener> tmpListeners =
                        (ArrayList<AnimatorListener>) set.a.clone();
                for (int i = 0, numListeners = tmpListeners.size(); i < numListeners; ++i) {
                    tmpListeners.get(i).b(set);
                }
            }
            // With no nodes and j at 0, the c callbacks are called here at once.
            if (set.d.size() == 0 && set.j == 0) {
                if (set.a != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<AnimatorListener> tmpListeners = (ArrayList<AnimatorListener>) set.a.clone();
                    int numListeners = tmpListeners.size();
                    for (int i = 0; i < numListeners; ++i) {
                        tmpListeners.get(i).c(set);
                    }
                }
            }
            cfw.floatView.setOnClickListener(new ClipNotificationClickListener(cfw));
        }

        if (cfw.layoutParams == null) {
            int type;
            // API 26 and up accept only TYPE_APPLICATION_OVERLAY. Older versions use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // The window is not focusable and not touch-modal, so keys and touches outside the
            // button still reach the app below.
            cfw.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            cfw.layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            cfw.layoutParams.windowAnimations = R.style.no;
        }
        try {
            // addView throws when the overlay cannot be added. floatView is then cleared, and the
            // notification is still posted.
            cfw.windowManager.addView(cfw.floatView, cfw.layoutParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
            cfw.floatView = null;
        }

        Intent clickIntent = new Intent("ACTION_NOX_CLIP_NOTIFICATION_CLICK");
        clickIntent.putExtra("EXTRA_URL", cfw.clipText);
        // Both PendingIntents use request code 0 but differ by action, so they do not replace each
        // other. FLAG_CANCEL_CURRENT swaps in the latest URL extra.
        PendingIntent contentIntent = PendingIntent.getBroadcast(cfw.context, 0, clickIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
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

        String channelId = "";
        // Channels exist only from API 26. Creating one again with the same id is allowed, so this
        // runs for every clip.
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
        X.Builder builder = new X.Builder(cfw.context, channelId);
        Notification template = builder.N;
        template.contentView = contentView;
        template.icon = R.drawable.ic_notification;
        builder.f = contentIntent;
        template.deleteIntent = cancelPendingIntent;
        builder.a(true);
        Notification notification = builder.a();
        // The id comes from the URL's hash, so the same URL replaces its own notification, and the
        // click listener cancels it through flags.
        cfw.flags = cfw.clipText.hashCode();
        cfw.notificationManager.notify(cfw.flags, notification);

        Message msg = new Message();
        // 1 is the only code ClipMessageHandler answers, by calling hide().
        msg.what = 1;
        cfw.handler.sendMessageDelayed(msg, 5000);
    }

}
