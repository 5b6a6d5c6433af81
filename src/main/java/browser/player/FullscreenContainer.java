/*
 * Hosts a fullscreen video view on a black background, with a VideoController stacked on top of
 * it. It swallows every touch that reaches it and turns the Back key into either an unlock
 * reminder or an exit from fullscreen through the activity's onHideCustomView. setContentView
 * creates the controller that the Back handler reads, so it has to run before any Back release
 * arrives. It also sets the fullscreen flag on the activity's window.
 */
package browser.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.media.util.ToastUtils;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

/**
 * 全屏播放容器，拦截触摸事件并处理返回键
 */
public class FullscreenContainer extends FrameLayout {

    /**
     * Shared match-parent params, used for both the video view and the controller so that both
     * fill the container.
     */
    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS
            = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    /**
     * Stays null until setContentView runs; a Back key release before then would dereference null.
     */
    public VideoController controller;
    public BrowserActivity activity;

    public FullscreenContainer(Context context, BrowserActivity activity) {
        super(context);
        this.activity = activity;
        setBackgroundColor(context.getResources().getColor(R.color.black));
        // Focusable, so that Back reaches dispatchKeyEvent below and not the page history.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 进入全屏后，阻断视图栈之下的所有事件
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键：锁定时提示先解锁，否则退出全屏；其他按键交给父类处理
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()){
                    case KeyEvent.ACTION_DOWN:
                        // Claiming the down and tracking it makes the matching up arrive here
                        // instead of falling through to super.
                        event.startTracking();
                        return true;
                        
                    case KeyEvent.ACTION_UP:
                        // While locked, the panel is shown and the 3-second hide timer is
                        // restarted. Cancelling first leaves only one hide message queued. The
                        // container stays fullscreen.
                        if(controller.locked){
                            controller.setLockedVisible(true);
                            controller.cancelControlsHide();
                            controller.scheduleControlsHide();
                            ToastUtils.showToast(controller.getContext(), "Please unlock screen first.", true);
                        }
                        // Nothing in the locked branch changes locked, so exactly one of the two
                        // branches runs for each release.
                        if (!controller.locked) {
                            activity.onHideCustomView();
                            return true;
                        }
                        return true;
                }
                // Any other Back action is also consumed, so Back never reaches
                // super.dispatchKeyEvent.
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setContentView(final View view) {
        // The video view is added before the controller, so the controller draws above it and gets
        // touches first.
        addView(view, MATCH_PARENT_PARAMS);
        this.controller = new VideoController(getContext());
        this.addView(controller, MATCH_PARENT_PARAMS);

        // Runs after both views are attached; it resolves the player control and the SurfaceView
        // from the video view.
        controller.setVideoView(view);

        // 设置窗口全屏标志
        Window window = activity.getWindow();
        // getAttributes is edited in place and only takes effect through setAttributes.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(layoutParams);
    }
}
