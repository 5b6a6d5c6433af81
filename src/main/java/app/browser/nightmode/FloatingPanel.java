/*
 * Shows a simulated page-load progress bar with a sliding highlight. The constructor inflates the
 * progress stub, stores the screen width and starts an endless slide animation. startTimer then
 * raises progress by one each period on a java.util.Timer thread. Each tick posts
 * ProgressMarginRunnable to the UI thread to move the highlight with the bar, and reaching 100
 * posts ProgressFinishRunnable to hide the panel and reset it. The progress fields are shared
 * between the timer thread and those UI runnables.
 */
package app.browser.nightmode;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorrenix.app.R;

import java.util.Timer;
import java.util.TimerTask;

// Animated loading progress overlay
public class FloatingPanel {
    public ViewStub stub;
    public Activity activity;
    public boolean stopped = false;
    /** Set to restart the bar from 0 on the next page start. */
    public boolean pendingReset = false;
    /** The inflated progress panel. */
    public View container;
    /**
     * 150 px wide and full height; ProgressMarginRunnable moves it by changing leftMargin.
     */
    public FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(150, FrameLayout.LayoutParams.MATCH_PARENT);

    public int screenWidth;
    public Timer timer;
    public boolean animating = false;
    public int progress = 0;
    public int progressLimit = 80;
    public int phase = 0;
    public ProgressBar progressBar;
    public ImageView animImage;
    public FrameLayout animLayout;
    public FrameLayout loadingLayout;

    public FloatingPanel(Activity activity) {

        this.activity = activity;
        // A new instance always has stub null, so inflation always runs. Once inflated, the
        // ViewStub leaves the layout, so a second FloatingPanel on the same activity finds no
        // stub.
        if (stub == null) {
            View inflated = ((ViewStub) this.activity.findViewById(R.id.stubProgress)).inflate();
            container = inflated;
            progressBar = (ProgressBar) inflated.findViewById(R.id.progressBar);
            animImage = (ImageView) inflated.findViewById(R.id.imv_anim);
            animLayout = (FrameLayout) inflated.findViewById(R.id.layout_anim);
            loadingLayout = (FrameLayout) inflated.findViewById(R.id.layout_loading);

            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;

            // Slides the image from 0 to 1.0 of its parent's width along X over 1500 ms, repeating
            // forever (-1) at constant speed.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            anim.setDuration(1500);
            anim.setRepeatCount(-1);
            anim.setInterpolator(new LinearInterpolator());
            animImage.setAnimation(anim);
            animLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Cancels any running timer first so only one task ticks, and makes a new Timer because a
     * cancelled one cannot schedule again. The first tick runs at once (delay 0).
     */
    public final void startTimer(int phase, int period, int limit) {
        progressLimit = limit;
        this.phase = phase;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new UpdateTimeTask(), 0, (long) period);
    }


    class UpdateTimeTask extends TimerTask {
        final FloatingPanel outer = FloatingPanel.this;

        public UpdateTimeTask() {

        }

        @Override
        public void run() {
            // For example, startTimer(0, p, 80) climbs to 81; the next tick switches to phase 1
            // with 50 ms steps up to 94, and then the timer stops. Reaching 100 and
            // ProgressFinishRunnable needs another startTimer with a limit of 99 or more.
            if (progress <= progressLimit) {
                progress++;
                progressBar.setProgress(progress);
                activity.runOnUiThread(new ProgressMarginRunnable(this));
                if (progress >= 100) {
                    activity.runOnUiThread(new ProgressFinishRunnable(this));
                }
            } else if (phase == 0) {
                startTimer(1, 50, 93);
            } else {
                timer.cancel();
            }
        }
    }
}
