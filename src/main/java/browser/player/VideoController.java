/*
 * Overlays the fullscreen video and turns vertical swipes into changes of window brightness (left
 * third) or music volume (right third), while single taps are replayed to the video view. Lock
 * mode pins the current landscape orientation and ignores swipes. When the player reports a
 * duration, lock mode also shows a thin progress bar that the handler refreshes about once a
 * second. The same handler carries the 3-second message that hides the control panel, and
 * controlsTimerActive records whether that message is queued. A one-time guide appears on first
 * use and is removed after 10 seconds or after a swipe of at least 10% of the height. setVideoView
 * must run before taps or lock clicks arrive, because those paths dispatch to videoView.
 */
package browser.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.cache.CacheManager;
import app.media.util.ToastUtils;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.player.CircleProgressBar;

import java.lang.reflect.Field;

public class VideoController extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnClickListener {
    /**
     * Milliseconds the panel stays visible before WHAT_HIDE_LOCK_BTN hides it.
     */
    private static final int DEFAULT_DELAY = 3000;
    /**
     * Brightness floor, so a swipe never sets the window to 0. A startBrightness below it also
     * means no brightness swipe is in progress.
     */
    private static final float MIN_BRIGHTNESS = 0.01f;
    /**
     * A startVolume below this value (the -1 sentinel) means no volume swipe is in progress.
     */
    private static final float MIN_VOLUME = 0f;
    private static final int WHAT_LOCK_PROGRESS = 2;
    private static final int WHAT_HIDE_LOCK_BTN = 1;
    /**
     * True while a WHAT_HIDE_LOCK_BTN message is believed queued; cancelControlsHide removes
     * messages only when this is set.
     */
    public boolean controlsTimerActive;
    public Window window;
    public Handler messageHandler = new VideoControllerMessageHandler();
    /**
     * True until the first scroll of a gesture has decided its direction; it is reset on up or
     * cancel.
     */
    public boolean directionPending = true;
    public boolean lockedProgressVisible;
    public ImageView lockButton;
    public Drawable lockedIcon;
    public Drawable unlockedIcon;
    public boolean locked;
    public GestureDetector gestureDetector;
    public MotionEvent lastDownEvent;
    /**
     * Once set, the gesture detector is no longer fed for the rest of the current gesture.
     */
    public boolean gestureConsumed;
    public float maxVolume;
    /**
     * -1 marks "no swipe in progress" for volume and brightness; the start values are captured on
     * the first adjusting scroll.
     */
    public float startVolume = -1;
    public float lastVolume = -1;
    public float startBrightness = -1;
    public float lastBrightness = -1;
    public AudioManager audioManager;
    public View contentView;
    public ProgressBar lockedProgress;
    public CircleProgressBar volumeProgress;
    /**
     * Assigned the same view as volumeProgress in the constructor, so one circle shows whichever
     * value is being changed.
     */
    public CircleProgressBar brightnessProgress;
    public Activity activity;
    public WindowManager windowManager;
    /**
     * UNDEFINED until a vertical first scroll picks LEFT or RIGHT; it is reset on up or cancel.
     */
    public EnumDirection gestureDirection = EnumDirection.UNDEFINED;
    public boolean lockedVisible;
    public View guideView;
    public Runnable guideDismissTask;
    /**
     * May be null; updateProgress and the lock click check for that before use.
     */
    public MediaController.MediaPlayerControl mediaPlayer;
    public View videoView;

    public VideoController(Context context) {
        super(context, null);

        // The context is cast to Activity below, so this view must be built with an Activity
        // context or the cast throws.
        Context ctx = getContext();

        // Window 与系统服务
        activity = (Activity) ctx;
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(ctx, this);
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Highest index of the music stream, kept as a float for the volume arithmetic in
        // onScroll.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.window = activity.getWindow();

        ctx = getContext();
        Resources res = ctx.getResources();

        LayoutInflater.from(ctx).inflate(R.layout.video_controller_panel, this);

        // 此控件内容
        contentView = findViewById(R.id.content);
        // The panel starts hidden and appears only through setLockedVisible(true).
        contentView.setVisibility(View.GONE);

        // 锁定按钮
        lockButton = (ImageView) findViewById(R.id.lock_btn);
        lockedIcon = res.getDrawable(R.drawable.akbm_mediacontroller_lock);
        unlockedIcon = res.getDrawable(R.drawable.akbm_mediacontroller_unlock);
        lockButton.setOnClickListener(this);

        // 锁定后显示的进度条
        lockedProgress = (ProgressBar) findViewById(R.id.locked_progress);
        // Progress is kept in thousandths of the duration, and buffering in tenths of a percent.
        lockedProgress.setMax(1000);

        // 声音亮度进度条
        DisplayMetrics dm = res.getDisplayMetrics();
        volumeProgress = (CircleProgressBar) findViewById(R.id.volume_progress);
        // The oval is inset between 6.5 and 75 density-independent pixels; at density 2 that is 13
        // to 150 px.
        volumeProgress.setOvalBound(new RectF(6.5f * dm.density, 6.5f * dm.density,
                75.f * dm.density, 75.f * dm.density));
        volumeProgress.setVisibility(View.GONE);
        volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_volumn);

        // 亮度进度，与声音共用同一控件
        brightnessProgress = volumeProgress;

        // 首次使用提示
        if (!CacheManager.getPrefs().getBoolean("is_not_first_playing")) {
            // The flag is written before the guide is shown, so later controllers skip the guide
            // even if this one is never dismissed.
            CacheManager.getPrefs().putBoolean2("is_not_first_playing", true);
            LayoutInflater.from(getContext()).inflate(
                    R.layout.akbm_video_guide_view, this);
            guideView = (View) findViewById(R.id.akbm_guide_video_layout);
            guideDismissTask = new GuideDismissTask(this);
            // Removes the guide after 10 seconds unless dismissGuideOnScroll has already removed
            // it and cancelled this callback.
            messageHandler.postDelayed(guideDismissTask, 10000);
            // 首次使用，隐藏锁定控属；待手势后则显示
            lockButton.setVisibility(GONE);
        }
    }

    /**
     * 移除首次使用提示并显示锁定按钮
     */
    public static void dismissGuide(VideoController controller) {
        // Undoes the first-use setup: drops the guide view and the task reference, then makes the
        // lock button visible again.
        controller.removeView(controller.guideView);
        controller.guideView = null;
        controller.guideDismissTask = null;
        controller.lockButton.setVisibility(View.VISIBLE);
    }

    /**
     * 亮度改变
     *
     * @param progress
     */
    public final void updateBrightnessProgress(float progress) {
        brightnessProgress.setProgress(progress);
    }

    /**
     * 控件停留时间倒计时
     */
    public final void scheduleControlsHide() {
        // Does not clear an earlier queued hide message, so calling it twice leaves two queued;
        // the Back handler cancels first.
        messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_LOCK_BTN, DEFAULT_DELAY);
        controlsTimerActive = true;
    }

    /**
     * 更新下方进度条，Duration 表示时长，Position 表示位置，Buffered 表示已缓冲
     *
     * @return 当前播放进度
     */
    public int updateProgress() {
        // Without a player the bar is left as it is, and 0 is returned.
        if (null == mediaPlayer) {
            return 0;
        }


        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            int position = mediaPlayer.getCurrentPosition();
            int percent = mediaPlayer.getBufferPercentage();
            // Uses long math because position * 1000 overflows an int after about 35.8 minutes.
            // Example: position 45000 and duration 180000 give 250 of 1000.
            lockedProgress.setProgress((int) (position * 1000L / duration));
            // Buffer percent 0–100 is scaled to the 0–1000 range; 40% becomes 400.
            lockedProgress.setSecondaryProgress(percent * 10);
            // The position is returned so that callers can align the next tick to a whole second
            // of playback.
            return position;
        } else {
            lockedProgress.setProgress(0);
            lockedProgress.setSecondaryProgress(0);
        }


        return 0;
    }

    /**
     * 获取视频控制器
     */
    public final MediaController.MediaPlayerControl getMediaPlayerControl() {
        // Android 4.4 以下通过反射获取 HTML5VideoViewProxy 的播放器；
        // Android 4.4 及以上直接使用视频视图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below KitKat, the player is looked up by reflection; any lookup or access failure
            // falls through to return null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                try {
                    // 获取HTML5播放器的控制器
                    Class<?> html5VideoViewProxy = Class.forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");
                    //获取内部的MediaController
                    Field track_check = html5VideoViewProxy.getDeclaredField("mHTML5VideoView");
                    // The field is not public, so access must be enabled before get.
                    track_check.setAccessible(true);
                    Object ins = track_check.get(html5VideoViewProxy);
                    // The value is returned only if it implements MediaPlayerControl.
                    if (ins instanceof MediaController.MediaPlayerControl) {
                        return (MediaController.MediaPlayerControl) ins;
                    }
                } catch (ClassNotFoundException ignored) {
                } catch (NoSuchFieldException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalAccessException ignored) {
                }
            } else if (videoView instanceof MediaController.MediaPlayerControl) {
                // From KitKat on, the video view itself serves as the player when it implements
                // the interface.
                return (MediaController.MediaPlayerControl) videoView;
            }
        }
        // Null below Ice Cream Sandwich, after a failed reflective lookup, or when the view does
        // not implement the interface.
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the lock button is handled here.
        if (view != lockButton) {
            return;
        }

        locked = !locked;
        if (locked) {
            // 锁定后的倒计时
            lockButton.setImageDrawable(lockedIcon);
            // The locked progress bar is used only when a positive duration is known.
            if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                lockedProgressVisible = true;
                lockedProgress.setVisibility(View.VISIBLE);
                final int interval = 1000;
                // The first tick is delayed to the next whole second. For position 45300, 45300 %
                // 1000 = 300, so the delay is 700 ms; for position 0 it is 1000 ms.
                messageHandler.sendEmptyMessageDelayed(WHAT_LOCK_PROGRESS, interval - updateProgress() % interval);
            }

            // Delivers a synthetic tap at the center of the video view.
            forwardTapToVideo();

            // Clears low-profile mode on the video view and all its descendants.
            clearSystemUiFlags(videoView, View.SYSTEM_UI_FLAG_LOW_PROFILE);

            // 锁定时固定为当前的横屏方向
            if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                // ROTATION_90 pins normal landscape; any other rotation pins reverse landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            scheduleControlsHide();
            ToastUtils.showToast(getContext(), "Screen has locked", true);
        } else {
            // 解除锁定后，恢复图标并停止进度更新
            lockButton.setImageDrawable(unlockedIcon);
            // Stops the progress ticks and hides the bar only if locking had started them.
            if (lockedProgressVisible) {
                lockedProgressVisible = false;
                lockedProgress.setVisibility(View.GONE);
                messageHandler.removeMessages(WHAT_LOCK_PROGRESS);
            }

            forwardTapToVideo();

            // 解除锁定
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // After unlocking, the pending hide is cancelled, so the panel keeps its current
            // visibility.
            cancelControlsHide();
            ToastUtils.showToast(getContext(), "Screen has unlocked", true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前以为单指触摸
        if (!gestureConsumed) {
            // The detector sees events only until a gesture is marked consumed.
            gestureDetector.onTouchEvent(event);
        }

        // 手指抬起、终止时还原
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A non-negative start value means a volume swipe ran in this gesture, so its
            // indicator is hidden and the sentinels are restored.
            if (startVolume >= MIN_VOLUME) {
                startVolume = -1;
                lastVolume = -1;
                volumeProgress.setVisibility(View.GONE);
            }
            if (startBrightness >= MIN_BRIGHTNESS) {
                startBrightness = lastBrightness = -1;
                brightnessProgress.setVisibility(View.GONE);
            }
            // All per-gesture state is cleared, so the next down starts fresh.
            lastDownEvent = null;
            gestureDirection = EnumDirection.UNDEFINED;
            directionPending = true;
            gestureConsumed = false;
        }
        // Always claims the event, so this view keeps receiving the whole gesture.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        //记录起始位置
        lastDownEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                event.getAction(), event.getX(), event.getY(), event.getMetaState());
        // MotionEvent.obtain makes an independent copy that outlives this callback; onSingleTapUp
        // later replays it to the video view.
        return true;
    }

    /**
     * @param velocityX 两次回调之间X轴的滚动距离（像素）
     * @param velocityY 两次回调之间Y轴的滚动距离（像素）
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
        // While locked, swipes do nothing, and the rest of the gesture bypasses the detector.
        if (locked) {
            gestureConsumed = true;
            return false;
        }
        switch (gestureDirection) {
            case UNDEFINED:
                // 首次滚动时确定手势方向
                if (directionPending) {
                    // prevent later falling to this section by accident
                    directionPending = false;
                    // The parameters are scroll distances, not velocities. A mostly horizontal or
                    // diagonal first step (for example dx=5, dy=5) abandons the gesture.
                    if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                        // ignore horizontal sliding and continue
                        gestureConsumed = true;
                        break;
                    }

                    // 左侧三分之一调节亮度，右侧三分之一调节声音，中间区域不处理
                    float x = e1.getX();
                    int width = getWidth();

                    // With width 1080, x from 356.4 to 723.6 is ignored, x=900 selects volume, and
                    // x=100 selects brightness.
                    if (x >= 0.33 * width && x <= 0.67 * width) {
                        gestureConsumed = true;
                        break;
                    } else if (x > 0.67 * width) {
                        gestureDirection = EnumDirection.RIGHT;
                    } else {
                        gestureDirection = EnumDirection.LEFT;
                    }
                }
                // The first vertical scroll only picks the zone; adjusting starts with the next
                // scroll event.
                break;
            case LEFT: // adjust brightness
            case RIGHT: // adjust volume
                // Measured from the down point, not from the previous step; swiping up is
                // positive. Example: height 1920, finger 384 px above the start gives 0.2.
                float deltaPercent = (e1.getY() - e2.getY()) / getHeight();
                if (gestureDirection != EnumDirection.RIGHT) {
                    // 左侧区域，调节屏幕亮度
                    if (startBrightness < MIN_BRIGHTNESS) {
                        // On the first adjusting step, the start comes from the window's
                        // brightness. A negative value means the window uses the default.
                        WindowManager.LayoutParams lp = window.getAttributes();
                        float bright = lp.screenBrightness;
                        // system setting range is [0, 255]
                        if (bright < 0) {
                            ContentResolver cr = getContext().getContentResolver();
                            // The system setting is on a 0–255 scale; a missing setting gives -1,
                            // which the clamp below lifts to MIN_BRIGHTNESS.
                            final int systemBrightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1);
                            bright = systemBrightness / 255f;
                        }
                        // The start is clamped to [0.01, 1]; a system value of 128 gives about
                        // 0.502.
                        startBrightness = lastBrightness = Math.min(Math.max(
                                bright, MIN_BRIGHTNESS), 1);
                        // 首次调节，显示进度
                        brightnessProgress.setVisibility(View.VISIBLE);
                        brightnessProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_brightness);
                        updateBrightnessProgress(startBrightness);
                    }

                    // Example: start 0.5 and delta 0.2 give 0.7; start 0.9 and delta 0.3 clamp to
                    // 1.
                    float next = Math.min(
                            Math.max(startBrightness + deltaPercent,
                                    MIN_BRIGHTNESS), 1);
                    // Skips window updates when the value is unchanged, for example while held at
                    // a clamp limit.
                    if (next != lastBrightness) {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.screenBrightness = next;
                        window.setAttributes(lp);
                        updateBrightnessProgress(next);
                        lastBrightness = next;
                    }
                    dismissGuideOnScroll(deltaPercent);
                    break;
                }

                // 右侧区域，调整声音大小
                if (startVolume < MIN_VOLUME) {
                    // The starting volume is the music stream's current index.
                    startVolume = lastVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    // 首次调节，显示进度
                    volumeProgress.setVisibility(View.VISIBLE);
                    updateVolumeProgress(MIN_VOLUME, startVolume);
                }

                // Example: maxVolume 15, start 6, delta 0.2 give 9; the result is clamped to [0,
                // 15].
                float next = Math.min(
                        Math.max(startVolume + maxVolume * deltaPercent,
                                MIN_VOLUME), maxVolume);
                if (next != lastVolume) {
                    AudioManager am = audioManager;
                    // The fractional volume is truncated to an index, and flags 0 applies it
                    // without showing the system volume UI.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC,
                            (int) next, 0);
                    // The previous value is passed so that the icon can switch back from mute when
                    // the volume leaves 0.
                    updateVolumeProgress(lastVolume, next);
                    lastVolume = next;
                }
                dismissGuideOnScroll(deltaPercent);
                break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // While locked, a tap toggles the panel; showing it also starts a fresh 3-second hide.
        if (locked) {
            if (lockedVisible) {
                cancelControlsHide();
                setLockedVisible(false);
            } else {
                setLockedVisible(true);
                cancelControlsHide();
                messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_LOCK_BTN, DEFAULT_DELAY);
                controlsTimerActive = true;
            }
            lastDownEvent = null;
            return true;
        }

        // 将事件交给系统播放器处理
        try {
            // Replays the stored down, then this up, to the video view; the up is sent only if the
            // down was accepted. IllegalStateException is swallowed.
            if (videoView.dispatchTouchEvent(lastDownEvent)) {
                videoView.dispatchTouchEvent(e);
            }
        } catch (IllegalStateException ignored) {
        }

        // From Lollipop on, a tap also toggles the panel, the same as in the locked case; on older
        // versions it does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (lockedVisible) {
                cancelControlsHide();
                setLockedVisible(false);
            } else {
                setLockedVisible(true);
                cancelControlsHide();
                messageHandler.sendEmptyMessageDelayed(WHAT_HIDE_LOCK_BTN, DEFAULT_DELAY);
                controlsTimerActive = true;
            }
        }

        lastDownEvent = null;
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // When not locked, losing window focus shows the panel and regaining focus hides it.
        boolean visible = !hasWindowFocus;
        //没有锁定
        if (!locked) {
            setLockedVisible(visible);
        }
    }

    /**
     * 设置控件是否显示
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setLockedVisible(boolean visible) {
        // Sets panel visibility and low-profile system UI together. If the lock progress is
        // active, it starts an immediate tick when shown or stops ticks when hidden.
        lockedVisible = visible;
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setSystemUiVisibility(!visible ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_VISIBLE);

        if (!lockedProgressVisible) {
            return;
        }

        if (lockedVisible) {
            // An immediate tick, which then reschedules itself through the handler.
            messageHandler.sendEmptyMessage(WHAT_LOCK_PROGRESS);
        } else {
            messageHandler.removeMessages(WHAT_LOCK_PROGRESS);
        }
    }

    /**
     * 设置目标播放控件，并将其中的 SurfaceView 置于非顶层
     *
     * @param videoView
     */
    public void setVideoView(View videoView) {
        this.videoView = videoView;
        // Resolves the player from the new view; the result may be null.
        mediaPlayer = getMediaPlayerControl();
        SurfaceView surfaceView = null;
        if (videoView instanceof SurfaceView) {
            surfaceView = (SurfaceView) videoView;
        } else if (videoView instanceof ViewGroup) {
            surfaceView = findSurfaceView((ViewGroup) videoView);
        }
        if (surfaceView != null) {
            // Keeps the video surface out of the top layer, so views drawn in this window,
            // including this controller, can show over it.
            surfaceView.setZOrderOnTop(false);
        }
    }

    /**
     * 取消隐藏定时器
     */
    public final void cancelControlsHide() {
        // Does nothing when no hide is recorded as pending.
        if (controlsTimerActive) {
            messageHandler.removeMessages(WHAT_HIDE_LOCK_BTN);
            controlsTimerActive = false;
        }
    }

    /**
     * 递归查找视图树中的第一个 SurfaceView
     */
    public final SurfaceView findSurfaceView(ViewGroup viewGroup) {
        // Searches depth-first in child order and returns the first SurfaceView found, or null.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView) child;
            } else if (child instanceof ViewGroup) {
                SurfaceView ret = findSurfaceView((ViewGroup) child);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * 更新声音进度及图标
     *
     * @param last
     * @param next
     */
    public final void updateVolumeProgress(float last, float next) {
        // Example: 9 of 15 gives 0.6.
        volumeProgress.setProgress(next / maxVolume);
        // The icon switches to mute at 0, and back to the volume icon only when leaving 0.
        if (next == 0) {
            volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_mute);
        } else if (last == 0) {
            volumeProgress.setBackground(R.drawable.akbm_mediacontroller_gesture_volumn);
        }
    }

    /**
     * 滑动幅度足够时移除首次使用提示
     *
     * @param deltaPercent 手势所占屏幕比例
     */
    public final void dismissGuideOnScroll(float deltaPercent) {
        // Dismisses only after a swipe of at least 10% of the height (192 px at 1920). The
        // 10-second callback is removed first.
        if (guideView != null && Math.abs(deltaPercent) >= 0.1f) {
            messageHandler.removeCallbacks(guideDismissTask);
            removeView(guideView);
            guideView = null;
            guideDismissTask = null;
            lockButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 操作转交系统播放器
     */
    public final void forwardTapToVideo() {
        final long now = SystemClock.uptimeMillis();
        // A synthetic down at this view's center; the up is sent only if the video view accepts
        // the down. Both events are recycled afterwards.
        MotionEvent me = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                getWidth() / 2, getHeight() / 2, 0);

        if (videoView.dispatchTouchEvent(me)) {
            MotionEvent up = MotionEvent.obtain(me);
            up.setAction(MotionEvent.ACTION_UP);
            videoView.dispatchTouchEvent(up);
            up.recycle();
        }

        me.recycle();
    }

    /**
     * Clear flag of the view and its descendants if present.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void clearSystemUiFlags(View view, int flag) {
        // Rewrites the view's flags only when the flag is set, then recurses into every child.
        int flags = view.getSystemUiVisibility();
        if ((flags & flag) != 0) {
            view.setSystemUiVisibility(flags & (~flag));
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = vg.getChildCount() - 1; i >= 0; --i) {
                clearSystemUiFlags(vg.getChildAt(i), flag);
            }
        }
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it runs on the
     * looper of the thread that built the controller.
     */
    class VideoControllerMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOCK_PROGRESS:
                    final int interval = 1000;
                    // Reschedules itself, aligned to whole seconds, until removeMessages stops it.
                    sendEmptyMessageDelayed(WHAT_LOCK_PROGRESS, interval - updateProgress() % interval);
                    break;

                case WHAT_HIDE_LOCK_BTN:
                    // The hide message has fired, so the flag is cleared before the panel is
                    // hidden.
                    controlsTimerActive = false;
                    setLockedVisible(false);
                    break;
            }
        }
    }


    /**
     * Swipe zone for the current gesture: LEFT drives brightness and RIGHT drives volume.
     */
    enum EnumDirection {
        UNDEFINED,
        LEFT,
        RIGHT
    }
}
