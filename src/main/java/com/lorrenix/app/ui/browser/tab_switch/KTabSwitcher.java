/*
 * Hosts the browser's tab switcher as a RelativeLayout. initViews inflates and finds the child
 * views, setTabState copies the normal and incognito tab lists, and playEnterAnimation binds this
 * object to TabGallery as both adapter and listener. One `mode` field tells onAnimationUpdate and
 * onAnimationEnd which animation is running, because the same callbacks serve this class's own
 * ValueAnimator, the gallery's animators and the incognito switch view's animators. Gallery
 * callbacks edit the tab lists and selected indices, manage the tips inside multiWindowTips and
 * forward actions to uiController. release() nulls gallery, tabSwitchView and rootView, so nothing
 * that touches them may run until initViews is called again.
 */
package com.lorrenix.app.ui.browser.tab_switch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.browser.callback.BrowserChromeListener;
import app.browser.nightmode.BrowserTab;
import app.browser.nightmode.TabState;
import app.media.util.ListUtils;
import app.tabswitch.CardState;
import app.tabswitch.CloseAllTipView;
import app.tabswitch.CloseTipImageView;
import app.tabswitch.ScrollState;
import app.tabswitch.TabAnimationState;
import app.tabswitch.TabPreviewCache;
import app.tabswitch.TabSwitcherHideTask;
import app.tabswitch.TabSwitcherLayoutListener;
import app.tabswitch.ZigZagInterpolator;

import com.lorrenix.app.MyApp;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.browser.BrowserActivity;

import java.util.ArrayList;

public class KTabSwitcher extends RelativeLayout implements View.OnClickListener, TabGallery.Listener, TabGallery.Adapter, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * Static, so every instance shares it; `this.incognito` below refers to this same field, and
     * setIncognitoMode, setTabState and the switch-view click all write it.
     */
    public static boolean incognito = false;
    public RelativeLayout incognitoTipView = null;
    public TabGallery gallery = null;
    public ImageView createNewTabIcon = null;
    public TextView createNewTabText = null;
    public RelativeLayout tabSwitchView = null;
    public ZoomAnimatorView zoomAnimatorView = null;
    public IncognitoModeSwitchView incognitoSwitchView = null;
    public TextView normalPopTips = null;
    public TextView incognitoPopTips = null;
    public RelativeLayout multiWindowTips = null;
    public RelativeLayout sectorMultiWindow;
    /**
     * Picks the branch that runs in the shared animation callbacks, so it must be set before any
     * animation starts.
     */
    public TabAnimationState mode;
    public CloseAllTipView tabCountTip = null;
    public CloseTipImageView foldTip = null;
    public ArrayList<BrowserTab> normalTabs;
    public ArrayList<BrowserTab> incognitoTabs;
    public RelativeLayout rootView = null;
    public BrowserChromeListener uiController = null;
    /**
     * The one progress animator owned by animateProgress; starting a new one always cancels the
     * previous one first.
     */
    public ValueAnimator animator;
    /**
     * Selected indices are kept per mode, so switching modes returns to each list's own last
     * position.
     */
    public int normalSelectedIndex = 0;
    public int incognitoSelectedIndex = 0;
    public int animationDuration = 300;
    public Context context;
    public KTabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animator = null;
        this.context = context;
    }

    public void setUIController(BrowserActivity uiController) {
        this.uiController = uiController;
    }

    public static void setIncognitoMode(boolean incognito) {
        KTabSwitcher.incognito = incognito;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Some endings start the next step: SwitchModeIn passes to the switch view's animation
        // (ModeSwitching), which ends by running progress back from 1 to 0 (SwitchModeOut), which
        // then calls release().
        switch (this.mode) {
            case Entering:
                // Same resting Y that onAnimationUpdate reaches at progress 1; e.g. sector 1000,
                // thumb 400, view 100 gives 750 + 100 - 50 = 800.
                this.tabSwitchView.setY(0.75f * this.sectorMultiWindow.getHeight() + 0.25f * this.gallery.getThumbHeight()
                        - this.tabSwitchView.getHeight() * 0.5f);
                this.tabSwitchView.setAlpha(1.0f);
                this.createNewTabIcon.setRotation(90.0f);
                this.mode = TabAnimationState.None;
                break;
            case Createing:
            case Selecting:
                // release() tears down the views before the switcher is hidden, so this branch
                // must be the last thing that uses them.
                release();
                this.mode = TabAnimationState.None;
                setVisibility(View.GONE);
                break;
            case Sliding:
                this.mode = TabAnimationState.None;
                // A slide into normal mode with no normal tabs opens one at once, so normal mode
                // is never shown empty.
                if (!this.incognito && this.normalTabs.isEmpty()) {
                    playCreateTabAnimation();
                }
                break;
            case SwitchModeIn:
                this.mode = TabAnimationState.ModeSwitching;
                this.incognitoSwitchView.animateToMode(this.incognito);
                // Registers this object on the switch view's animators, so their end comes back
                // here in the ModeSwitching branch.
                this.incognitoSwitchView.setAnimationListeners(this, this);
                break;
            case ModeSwitching:
                this.mode = TabAnimationState.SwitchModeOut;
                animateProgress(300, 1.0f, 0.0f);
                break;
            case SwitchModeOut:
                boolean oldMode = this.incognito;
                release();
                break;
            default:
                this.mode = TabAnimationState.None;
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Puts the zoom rectangle halfway between its start and end rects.
        this.mode = TabAnimationState.None;
        this.zoomAnimatorView.setProgress(0.5f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.mode == TabAnimationState.SwitchModeIn) {

        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Every animator this is registered on must produce Float values, otherwise this cast
        // throws.
        Float progress = (Float) animator.getAnimatedValue();
        switch (this.mode) {
            case Entering:
            case Selecting:
                this.incognitoSwitchView.setAlpha(progress);
                // Slides the switch view from -height at progress 0 down to 0 at progress 1; the
                // gallery's clip top grows with it so the gallery is not drawn under it.
                this.incognitoSwitchView.setY((progress - 1.0f) * this.incognitoSwitchView.getHeight());
                this.gallery.setClipTop((int) (progress * this.incognitoSwitchView.getHeight()));
                // Moves tabSwitchView from the sector's bottom edge to its resting Y; e.g. sector
                // 1000, thumb 400, view 100 at progress 0.5 gives 500 + 400 = 900.
                this.tabSwitchView.setY((1.0f - progress) * this.sectorMultiWindow.getHeight() + progress * (0.25f * this.gallery.getThumbHeight() + 0.75f * this.sectorMultiWindow.getHeight() - this.tabSwitchView.getHeight() * 0.5f));
                this.tabSwitchView.setAlpha(progress);
                this.createNewTabIcon.setRotation(progress * 90.0f);
                if (!this.incognito) {
                    // MULTIPLY with grey 125 darkens the background, and 255 leaves it unchanged;
                    // at progress 0.5 each channel is 125 + 65 = 190.
                    this.gallery.getBackground().setColorFilter(Color.rgb((int)(125.0f + progress * 130.0f),
                                                (int)(125.0f + progress * 130.0f), (int)(125.0f + progress * 130.0f)), PorterDuff.Mode.MULTIPLY);
                }
                break;
            case SwitchModeIn:
                this.zoomAnimatorView.setProgress(progress);
                break;
            case ModeSwitching:
                // Follows the switch view's own animation fraction rather than this progress
                // value.
                updateModeSwitchBackground();
                break;
            case Folding:
            case Unfolding:
                this.incognitoSwitchView.setAlpha(progress);
                this.incognitoSwitchView.setY((progress - 1.0f) * this.incognitoSwitchView.getHeight());
                this.gallery.setClipTop((int) (progress * this.incognitoSwitchView.getHeight()));
                break;
            case Createing:
                // playEnterAnimation leaves the zoom view INVISIBLE, so it is shown on the first
                // create frame.
                if (this.zoomAnimatorView.getVisibility() == View.INVISIBLE) {
                    this.zoomAnimatorView.setVisibility(View.VISIBLE);
                }
                this.zoomAnimatorView.setProgress(progress);
                break;
            case SwitchModeOut:
                // SwitchModeOut runs from 1 to 0, so the bitmap fades from alpha 255 to 0 while
                // the rectangle shrinks back.
                this.zoomAnimatorView.setBitmapAlpha((int)(255.0f * progress));
                this.zoomAnimatorView.setProgress(progress);
                break;
            case Sliding:
                updateModeSlide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.incognito_switch_view:
                // Acts only if the gallery accepts the switch. Sliding is set before the switch
                // view starts, so its frames reach updateModeSlide and its end reaches the Sliding
                // branch.
                if (this.gallery.switchTo(!this.incognito)) {
                    this.mode = TabAnimationState.Sliding;
                    this.incognito = !this.incognito;
                    this.incognitoSwitchView.animateToMode(this.incognito);
                    this.incognitoSwitchView.setAnimationListeners(this, this);
                    if (this.incognitoPopTips.getVisibility() == View.VISIBLE || this.normalPopTips.getVisibility() == View.VISIBLE) {
                    }
                    if (this.incognitoPopTips.getVisibility() == View.VISIBLE) {
                        this.incognitoPopTips.setVisibility(View.GONE);
                    }

                    if (this.normalPopTips.getVisibility() == View.VISIBLE) {
                        this.normalPopTips.setVisibility(View.GONE);
                    }
                    removeCloseAllTip();
                }
                break;
            case R.id.tab_switch_view:
                // Taps are ignored while any animation runs, so two create animations cannot
                // overlap.
                if (this.mode == TabAnimationState.None) {
                    playCreateTabAnimation();
                    removeCloseAllTip();
                    if (this.foldTip != null) {
                        this.foldTip.stopAnimation();
                        this.multiWindowTips.removeView(this.foldTip);
                        this.foldTip = null;
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Grows the zoom view from the new-tab icon to the whole window, and asks uiController to open
     * the tab right away rather than when the animation ends. The Createing end branch then
     * releases and hides the switcher.
     */
    public final void playCreateTabAnimation() {
        this.mode = TabAnimationState.Createing;
        int switchViewLeft = this.tabSwitchView.getLeft();
        // The icon's left is relative to tabSwitchView, so the parent's left is added to get the
        // switcher's coordinate.
        int tabIconLeft = this.createNewTabIcon.getLeft() + switchViewLeft;
        float startY = 0.75f * this.sectorMultiWindow.getHeight();
        // endY is tabSwitchView's resting Y, the same value the Entering animation ends at, so the
        // zoom starts where the icon sits.
        float endY = 0.25f * this.gallery.getThumbHeight() + startY - this.tabSwitchView.getHeight() * 0.5f;
        this.zoomAnimatorView.setRects(new RectF(tabIconLeft, endY,
                tabIconLeft + this.createNewTabIcon.getWidth(), endY +this. createNewTabIcon.getHeight()), getWindowRect());
        animateProgress(this.animationDuration, 0.0f, 1.0f);
        this.uiController.openTab(this.incognito);
    }
    @Override
    public void onActionChanged(ScrollState oldState, ScrollState newState) {
        // A finished gallery exit tears the switcher down; a finished entry only returns to idle.
        if (oldState == ScrollState.Exiting && newState == ScrollState.None) {
            this.mode = TabAnimationState.None;
            release();
        } else if (oldState == ScrollState.Entering && newState == ScrollState.None) {
            this.mode = TabAnimationState.None;
        }
    }
    /**
     * MULTIPLY also multiplies alpha, so the filter's alpha sets how visible the background is.
     * Entering incognito fades it out and leaving fades it in; e.g. fraction 0.4 gives alpha 102,
     * or 153 in incognito.
     */
    public void updateModeSwitchBackground() {
        if (this.incognitoSwitchView.isAnimating()) {
            float animationFraction = this.incognitoSwitchView.getAnimationFraction();
            if (this.incognito) {
                Drawable background = this.zoomAnimatorView.getBackground();
                int alpha = (int) (animationFraction * 255.0f);
                background.setColorFilter(Color.argb(255 - alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);

            } else {
                Drawable background = this.zoomAnimatorView.getBackground();
                int alpha = (int) (animationFraction * 255.0f);
                background.setColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    public void updateModeSlide() {
        if (this.incognitoSwitchView.isAnimating()) {
            float fraction = this.incognitoSwitchView.getAnimationFraction();
            String[] stringArray = {this.incognitoSwitchView.getResources().getString(R.string.create_new_tab), this.incognitoSwitchView.getResources().getString(R.string.create_new_incognito_tab)};
            // Alpha is 1 at both ends and 0 at fraction 0.5, e.g. 0.5 at fraction 0.25, so the
            // label change at the midpoint happens while the text is invisible.
            this.createNewTabText.setAlpha(Math.abs(0.5f - fraction) / 0.5f);
            if (this.incognito) {
                if (getTabCountFor(this.incognito) <= 0) {
                    // The empty-incognito tip fades in over the last 30%; fraction 0.85 gives
                    // alpha 0.5.
                    if (fraction > 0.7f) {
                        this.incognitoTipView.setAlpha((fraction - 0.7f) / 0.3f);
                    } else {
                        this.incognitoTipView.setAlpha(0.0f);
                    }
                }
                TextView textView = this.createNewTabText;
                int labelIndex = 0;
                if (fraction >= 0.5d) {
                    labelIndex = 1;
                }
                textView.setText(stringArray[labelIndex]);
                Drawable background = this.gallery.getBackground();
                int alpha = (int) (fraction * 255.0f);
                background.setColorFilter(Color.argb(255 - alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
                return;
            }
            if (getTabCountFor(!this.incognito) <= 0) {
                // Here the mode is normal, so this checks the incognito list; the tip fades as (1
                // - f)^3, e.g. 0.125 at f = 0.5.
                this.incognitoTipView.setAlpha((float) Math.pow(1.0f - fraction, 3.0d));
            }
            TextView textView = this.createNewTabText;
            // Leaving incognito, so the incognito label shows first and the normal label after the
            // midpoint.
            int labelIndex = 1;
            if (fraction > 0.5d) {
                labelIndex = 0;
            }
            textView.setText(stringArray[labelIndex]);
            Drawable background = this.gallery.getBackground();
            int alpha = (int) (255.0f * fraction);
            background.setColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
        }
    }
    /**
     * Updates the tab count only for the current mode; in incognito it also shows the tip when
     * that list is empty.
     */
    public void setNormalTabCount() {
        if (this.incognito) {
            if (getTabCountFor(this.incognito) <= 0) {
                this.incognitoTipView.setAlpha(1.0f);
            }
            this.incognitoSwitchView.setIncognitoTabCount(getTabCountFor(this.incognito));
            return;
        }
        this.incognitoSwitchView.setNormalTabCount(getTabCountFor(this.incognito));
    }

    @Override
    public void onAllTabsRemoved() {
        // Unfolding brings the switch view back from 0 to 1 while the current mode's list is
        // emptied.
        this.mode = TabAnimationState.Unfolding;
        animateProgress(this.animationDuration, 0.0f, 1.0f);
        if (!this.incognito) {
            this.normalTabs.iterator();
            this.normalTabs.clear();
        } else {
            this.incognitoTabs.iterator();
            this.incognitoTabs.clear();
            this.incognitoTipView.setAlpha(1.0f);
        }
        setNormalTabCount();
        this.uiController.setBackEnabled(this.incognito);
        // In normal mode the list is always empty here, so the create animation starts and its
        // animateProgress call replaces the Unfolding animator just started.
        if (!this.incognito && this.normalTabs.isEmpty()) {
            playCreateTabAnimation();
        }
        removeCloseAllTip();
    }

    @Override
    public int getTabCountFor(boolean incognito) {
        if (incognito) {
            return this.incognitoTabs.size();
        }
        return this.normalTabs.size();
    }

    /**
     * The index must be in range, because ArrayList.get throws otherwise.
     */
    @Override
    public String getTabTitle(int index, boolean incognito) {
        if (incognito) {
            return  this.incognitoTabs.get(index).tabInfo.title;
        }
        return  this.normalTabs.get(index).tabInfo.title;
    }

    @Override
    public int getCenterIndex(boolean incognito) {
        if (incognito) {
            return  this.incognitoSelectedIndex;
        }
        return  this.normalSelectedIndex;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    @Override
    public Bitmap getTabBitmap(int index, boolean incognito) {
        if (incognito) {
            if (index >= 0 && index < this.incognitoTabs.size()) {
                return this.incognitoTabs.get(index).captureThumbnail();
            }
            return  null;
        } else if (index < 0 || index >= this.normalTabs.size()) {
            return null;
        } else {
            return this.normalTabs.get(index).captureThumbnail();
        }
    }

    @Override
    public Drawable getShadowDrawable() {
        // Loaded once into the shared cache, using the app context if the cache has none yet.
        TabPreviewCache cache = TabPreviewCache.getInstance();
        if (cache.placeholder == null) {
            if (cache.context == null) {
                cache.context = MyApp.appContext;
            }
            cache.placeholder = cache.context.getResources().getDrawable(R.drawable.muti_tab_shadow);
        }
        return cache.placeholder;
    }

    @Override
    public Bitmap getCloseBitmap() {
        TabPreviewCache cache = TabPreviewCache.getInstance();
        if (cache.context == null) {
            cache.context = MyApp.appContext;
        }
        // Built once and cached; any exception leaves previewBitmap null, so null is returned and
        // the next call tries again.
        if (cache.previewBitmap == null) {
            try {
                Bitmap source = BitmapFactory.decodeResource(cache.context.getResources(), R.drawable.muti_tab_close);
                // Pad the close icon on every side so it is easier to hit.
                Bitmap padded = Bitmap.createBitmap(source.getWidth() + TabPreviewCache.cardMarginX + TabPreviewCache.cardMarginX,
                        source.getHeight() + TabPreviewCache.cardMarginY + TabPreviewCache.cardMarginY, Bitmap.Config.ARGB_8888);
                new Canvas(padded).drawBitmap(source, TabPreviewCache.cardMarginX, TabPreviewCache.cardMarginY, null);
                cache.previewBitmap = padded;
            } catch (Exception e) {
            }
        }
        return cache.previewBitmap;
    }

    @Override
    public void onTabSelected(int position) {
        if (this.incognito) {
            this.incognitoSelectedIndex = position;
        } else {
            this.normalSelectedIndex = position;
        }
        playUnfoldAnimation();
    }

    @Override
    public void onTabCentered(int position) {
        if (this.incognito) {
            this.incognitoSelectedIndex = position;
        } else {
            this.normalSelectedIndex = position;
        }
    }

    public void playUnfoldAnimation() {
        // Selecting is set first, but an empty incognito list goes straight to a new tab, which
        // sets mode to Createing.
        this.mode = TabAnimationState.Selecting;
        if (this.incognito && ListUtils.isEmpty(this.incognitoTabs)) {
            playCreateTabAnimation();
        } else {
            // The hide task fires after the same duration the gallery animates for, and the
            // gallery's animator ends in the Selecting branch, which releases and hides the
            // switcher.
            postHideDelayed();
            this.gallery.setDuration(this.animationDuration);
            this.gallery.addAnimatorListeners(this, this);
            this.uiController.setMenuState(this.incognito ? this.incognitoSelectedIndex : this.normalSelectedIndex, this.incognito);
        }
    }

    @Override
    public void onTabMoved(int removeIndex, int newSelectedIndex) {
        if (this.incognito) {
            this.incognitoTabs.remove(removeIndex);
        } else {
            this.normalTabs.remove(removeIndex);
        }
        this.uiController.setProgressVisible(removeIndex, this.incognito);
        setNormalTabCount();
        if (!this.incognito && this.normalTabs.isEmpty()) {
            playCreateTabAnimation();
        }
        // With two or more tabs left, any old close-all tip is replaced by a new one.
        if ((!this.incognito ? this.normalTabs.size() : this.incognitoTabs.size()) >= 2) {
            removeCloseAllTip();
            int i = (int) (this.gallery.getTitleOffsetY() + 20.0f);
            this.tabCountTip = new CloseAllTipView(this.context);
            CloseAllTipView closeAll = this.tabCountTip;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The tips container is sized to the title offset plus 20 px, with the tip placed 20
            // px above its bottom.
            params.height = i;
            this.multiWindowTips.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.bottomMargin = 20;
            this.multiWindowTips.addView(closeAll, layoutParams);
            // Bounce the tip up and down until it is removed.
            CloseAllTipView tip = this.tabCountTip;
            if (tip.animator != null && tip.animator.isRunning()) {
                tip.animator.cancel();
            }
            tip.setVisibility(View.VISIBLE);
            AnimatorListenerAdapter listener = tip.closeListener;
            ObjectAnimator bounce = ObjectAnimator.ofFloat(tip, "translationY",
                    new float[]{tip.getHeight() - 20, tip.getHeight() + 20});
            bounce.addListener(listener);
            bounce.setDuration(1000);
            tip.animator = bounce;
            tip.animator.setRepeatMode(ValueAnimator.REVERSE);
            tip.animator.setRepeatCount(ValueAnimator.INFINITE);
            tip.animator.setInterpolator(new AccelerateDecelerateInterpolator());
            tip.animator.start();
            return;
        }
        // With fewer than two tabs no close-all tip is kept.
        removeCloseAllTip();
    }

    @Override
    public void onStateChanged(CardState oldState, CardState newState) {
        // Folding runs progress from 1 to 0, hiding the switch view and clearing the gallery clip;
        // leaving Folded reverses this.
        if (newState == CardState.Folded) {
            this.mode = TabAnimationState.Folding;
            if (this.incognitoPopTips.getVisibility() == View.VISIBLE) {
                this.incognitoPopTips.setVisibility(View.GONE);
            }
            if (this.normalPopTips.getVisibility() == View.VISIBLE) {
                this.normalPopTips.setVisibility(View.GONE);
            }
            animateProgress(this.animationDuration, 1.0f, 0.0f);
        } else if (oldState == CardState.Folded) {
            removeCloseAllTip();
            this.mode = TabAnimationState.Unfolding;
            animateProgress(this.animationDuration, 0.0f, 1.0f);
        }
    }

    public final void removeCloseAllTip() {
        // The animator is cancelled before the view is removed, and the field is nulled so repeat
        // calls do nothing.
        if (this.tabCountTip != null) {
            if (this.tabCountTip.animator != null && this.tabCountTip.animator.isRunning()) {
                this.tabCountTip.animator.cancel();
            }
            this.multiWindowTips.removeView(this.tabCountTip);
            this.tabCountTip = null;
        }
    }

    public final void removeFoldTip() {
        if (this.foldTip != null) {
            if (this.foldTip.animator != null && this.foldTip.animator.isRunning()) {
                this.foldTip.animator.cancel();
            }
            this.foldTip.animator = null;
            this.multiWindowTips.removeView(this.foldTip);
            this.foldTip = null;
        }
    }

    @Override
    public void onPreStateChanged(CardState oldCardState, CardState newCardState) {
        // Runs before the state change: folding replaces both tips with a fold tip at the top of a
        // container as tall as the title offset.
        switch (newCardState) {
            case Folded:
                removeCloseAllTip();
                removeFoldTip();
                int tipHeight = (int) this.gallery.getTitleOffsetY();
                this.foldTip = new CloseTipImageView(this.context);
                CloseTipImageView closeImageView = this.foldTip;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.height = tipHeight;
                this.multiWindowTips.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                this.multiWindowTips.addView(this.foldTip, layoutParams);
                // Slide the tip up while fading it out, repeating until it is removed.
                CloseTipImageView tip = this.foldTip;
                if (tip.animator != null && tip.animator.isRunning()) {
                    tip.animator.cancel();
                }
                // Slides from the container's bottom (tipHeight) up to 0 every 1500ms after the tip's
                // start delay.
                tip.animator = tip.createAnimator(tip, "translationY", 1500, tip.closeListener, tipHeight, 0.0f);
                tip.animator.setRepeatMode(ValueAnimator.RESTART);
                tip.animator.setRepeatCount(ValueAnimator.INFINITE);
                tip.animator.setInterpolator(new LinearInterpolator());
                tip.animator.start();
                tip.hideAnimator = tip.createAnimator(tip, "alpha", 1500, tip.closeListener, 1.0f, 0.0f);
                tip.hideAnimator.setRepeatMode(ValueAnimator.RESTART);
                tip.hideAnimator.setRepeatCount(ValueAnimator.INFINITE);
                tip.hideAnimator.setInterpolator(new ZigZagInterpolator(tip));
                tip.hideAnimator.start();
                return;
            case Normal:
                if (oldCardState == CardState.Folded) {
                    // Unfolding only flags the fold tip as closing instead of removing it here.
                    this.foldTip.closing = true;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Spans from the origin to the sector's right and bottom edges; used as the zoom end rect and
     * as the gallery's enter rect.
     */
    public final RectF getWindowRect() {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.bottom = this.sectorMultiWindow.getBottom();
        rect.right = this.sectorMultiWindow.getRight();
        return new RectF(rect);
    }

    /**
     * Leaves the switcher for the current tab: the gallery plays its exit, which ends in release()
     * (Selecting mode), and the switcher is gone after animationDuration.
     */
    public void hide() {
        this.mode = TabAnimationState.Selecting;
        postHideDelayed();
        this.gallery.setDuration(this.animationDuration);
        this.gallery.addAnimatorListeners(this, this);
    }

    public void postHideDelayed() {
        // Posts TabSwitcherHideTask after animationDuration milliseconds.
        getHandler().postDelayed(new TabSwitcherHideTask(this), this.animationDuration);
    }

    public void playEnterAnimation() {
        this.mode = TabAnimationState.Entering;
        Rect rect = new Rect();
        // The gallery fills the whole sector, and its thumbs are half its size; e.g. 1080x1920
        // gives 540x960.
        rect.set(0, 0, this.sectorMultiWindow.getWidth(), this.sectorMultiWindow.getBottom());
        this.zoomAnimatorView.setVisibility(View.INVISIBLE);
        this.gallery.setEnabled(true);
        this.incognitoSwitchView.setClickable(true);
        this.mode = TabAnimationState.None;
        this.gallery.layout(rect.left, rect.top, rect.right, rect.bottom);
        this.gallery.setThumbSize(rect.width() / 2, rect.height() / 2);
        this.gallery.bindAdapter(this, this.incognito);
        this.gallery.setListener(this);
        this.incognitoSwitchView.setIncognitoMode(this.incognito);
        this.incognitoSwitchView.setNormalTabCount(getTabCountFor(false));
        this.incognitoSwitchView.setIncognitoTabCount(getTabCountFor(true));
        String[] strArr = {this.incognitoSwitchView.getResources().getString(R.string.create_new_tab), this.incognitoSwitchView.getResources().getString(R.string.create_new_incognito_tab)};
        this.createNewTabText.setText(strArr[this.incognito ? 1 : 0]);
        // The tip is hidden first and shown only for an empty incognito list.
        this.incognitoTipView.setAlpha(0.0f);
        if (this.incognito) {
            if (getTabCountFor(this.incognito) <= 0) {
                this.incognitoTipView.setAlpha(1.0f);
            }
            // Alpha 0 under MULTIPLY makes the gallery background fully transparent in incognito.
            this.gallery.getBackground().setColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
        }
        this.mode = TabAnimationState.Entering;
        // The gallery's animator then drives the Entering branches of the shared callbacks.
        this.gallery.enter(300, getWindowRect());
        this.gallery.addAnimatorListeners(this, this);
    }

    public void cancelAnimator() {
        if (this.animator != null) {
            // Listeners are removed before cancel(), because cancel() calls onAnimationCancel and
            // onAnimationEnd, which would reset mode or run an end branch.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            if (this.animator.isRunning()) {
                this.animator.cancel();
            }
        }
    }

    public void animateProgress(long duration, float startValue, float endValue) {
        cancelAnimator();
        this.animator = ValueAnimator.ofFloat(startValue, endValue);
        this.animator.setDuration(duration);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        // Reads mode, so callers must set mode before calling.
        switch (this.mode) {
            case Entering:
            case Createing:
            case Selecting:
                this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            default:
                break;
        }
        this.animator.start();
    }

    /**
     * Stops all animation before the references are nulled. After this, any method touching
     * gallery, tabSwitchView or rootView throws until initViews runs again.
     */
    public void release() {
        cancelAnimator();
        this.gallery.setListener(null);
        this.gallery.stopAnimation();
        this.gallery = null;
        this.tabSwitchView = null;
        // rootView is this layout itself, so this removes all of the switcher's children.
        this.rootView.removeAllViews();
        this.rootView = null;
        TabPreviewCache.getInstance().setPreviewEnabled(true);
    }

    public void initViews() {
        // Inflating with this as root attaches the layout and returns this.
        this.rootView = (RelativeLayout) RelativeLayout.inflate(this.context, R.layout.browser_tab_switcher_layout, this);
        ImageView incognitoModeIcon = (ImageView) this.rootView.findViewById(R.id.incognito_mode_icon);
        TextView oldNewTabText = (TextView) this.rootView.findViewById(R.id.ewewcreate_new_tab_text);
        this.incognitoTipView = (RelativeLayout) this.rootView.findViewById(R.id.incognito_tip_view);
        this.gallery = (TabGallery) this.rootView.findViewById(R.id.tab_gallery);
        this.createNewTabIcon = (ImageView) this.rootView.findViewById(R.id.create_new_tab_icon);
        this.createNewTabText = (TextView) this.rootView.findViewById(R.id.create_new_tab_text);
        this.tabSwitchView = (RelativeLayout) this.rootView.findViewById(R.id.tab_switch_view);
        this.tabSwitchView.setOnClickListener(this);
        this.zoomAnimatorView = (ZoomAnimatorView) this.rootView.findViewById(R.id.create_tab_animator_view);
        this.incognitoSwitchView = (IncognitoModeSwitchView) this.rootView.findViewById(R.id.incognito_switch_view);
        this.normalPopTips = (TextView) this.rootView.findViewById(R.id.normal_pop_tips);
        this.incognitoPopTips = (TextView) this.rootView.findViewById(R.id.incognito_pop_tips);
        this.multiWindowTips = (RelativeLayout) this.rootView.findViewById(R.id.multi_window_tips);
        this.sectorMultiWindow = (RelativeLayout) this.rootView.findViewById(R.id.sector_multiwindow);
        this.incognitoSwitchView.setOnClickListener(this);
        setVisibility(View.VISIBLE);
        // sectorMultiWindow's size feeds getWindowRect, the thumb size and tabSwitchView's
        // positions, and is zero until its first layout.
        this.sectorMultiWindow.getViewTreeObserver().addOnGlobalLayoutListener(new TabSwitcherLayoutListener(this));
    }
    public void setTabState(TabState tabState, boolean incognito) {
        this.incognito = incognito;
        // New lists, so removals here never change tabState's lists; only the current mode's
        // selected index is updated.
        this.normalTabs = new ArrayList<>();
        this.incognitoTabs = new ArrayList<>();
        this.normalTabs.addAll(tabState.normalTabs);
        this.incognitoTabs.addAll(tabState.incognitoTabs);
        if (incognito) {
            this.incognitoSelectedIndex = tabState.getSelectedIndex();
        } else {
            this.normalSelectedIndex = tabState.getSelectedIndex();
        }
    }
}
