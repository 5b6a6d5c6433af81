/*
 * Draws a two-part switch between normal and incognito tabs, split at a point that sits at 0.2 of
 * the width in incognito mode and 0.8 of the width in normal mode. animateToMode stores the new
 * mode and runs a ValueAnimator that moves the point between those positions. Each animation frame
 * invalidates the view, and onDraw reads the animated value to place the underlines, the icons and
 * the crossfading title and count text. dispatchTouchEvent uses the same mode flag and animator
 * state to decide which touches get through.
 */
package com.lorrenix.app.ui.browser.tab_switch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrenix.app.R;

@TargetApi(11)
public class IncognitoModeSwitchView extends View implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    public int normalTabCount = 0;
    public int incognitoTabCount = 0;

    public Paint paint = null;

    public boolean incognitoMode;

    /**
     * startSwitchAnimation creates a new animator each time, so listeners attached to an earlier
     * one do not carry over to the next switch.
     */
    public ValueAnimator animator = null;

    public IncognitoModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimension(R.dimen.incognito_switchView_title_height));
    }

    /**
     * The mode is set before the animation starts, so touch filtering already reflects the target
     * while the point moves. For example, switching to incognito on a 500 px wide view moves the
     * point from 400 to 100 over 400 ms.
     */
    public void animateToMode(boolean incognitoMode) {
        this.incognitoMode = incognitoMode;
        if (this.incognitoMode) {
            startSwitchAnimation(getWidth() * 0.8f, getWidth() * 0.2f, 400);
        } else {
            startSwitchAnimation(getWidth() * 0.2f, getWidth() * 0.8f, 400);
        }
    }

    /**
     * 获取动画的完成度[0, 1]
     *
     * @return 完成度
     */
    public float getAnimationFraction() {
        return isAnimating()?animator.getAnimatedFraction():0f;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 动画执行的时候, 不允许触摸事件.
        if (isAnimating()) {
            // Returning true consumes the event without passing it to super, so no click listener
            // sees it.
            return true;
        }

        // 动画结束后, 点击右边的点击事件会被拦截
        if ((incognitoMode) && (event.getX() > this.getWidth() * 0.2f)) {
            // In incognito mode, only touches on the narrow normal-mode strip left of 0.2 of the
            // width reach super.
            return true;
        }
        // 动画结束后, 点击左边的点击事件会被拦截
        if ((!incognitoMode) && (event.getX() < this.getWidth() * 0.8f)) {
            // In normal mode, only touches at or right of 0.8 of the width get through.
            return true;
        }

        return super.dispatchTouchEvent(event);
    }
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame only invalidates; onDraw pulls the current value from the animator itself.
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 以下画出正常模式和隐私模式的切换按钮，各种百分比为经验数值
        Resources resources =getResources();
        Drawable normalIcon = resources.getDrawable(R.drawable.ic_browser_multi_tabs_inormal_mode);  //正常模式图标
        Drawable incoIcon = resources.getDrawable(R.drawable.ic_browser_multi_tabs_incognito_mode);// 隐私模式图标
        float leftXofTitle = 0.f;
        //画出对应模式的title和数量
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This is the baseline that centers the text vertically. With height 100, top -30 and
        // bottom 10, the text height is 40 and the baseline is 100 - 30 - 10 = 60, so the glyphs
        // span 30 to 70.
        float offsetY = getHeight()
                - (getHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2f
                - fontMetrics.bottom;
        float leftScrollImagePoint = (incognitoMode ? 0.2f : 0.8f) * getWidth();
        // 动画进行时使用动画的当前位置
        if (isAnimating()) {
            if (animator == null) {
                leftScrollImagePoint = 0.0f;
            } else {
                Float animatedValue = (Float) animator.getAnimatedValue();
                leftScrollImagePoint = ((animatedValue != null) ? animatedValue : 0.0f);
            }
        }
        String[] titleNums = new String[4];
        titleNums[0] = resources.getString(R.string.tabgallery_switch_normal_tabs);
        // A zero count becomes an empty string, which measureTextBounds gives zero width and which
        // draws nothing.
        titleNums[1] = (normalTabCount == 0) ? "" : Integer.toString(normalTabCount);

        titleNums[2] = resources.getString(R.string.tabgallery_switch_incognito_tabs);
        titleNums[3] = (incognitoTabCount == 0) ? "" : Integer.toString(incognitoTabCount);

        Rect[] bounds = new Rect[4];
        bounds[0] = measureTextBounds(titleNums[0]);
        bounds[1] = measureTextBounds(titleNums[1]);
        bounds[2] = measureTextBounds(titleNums[2]);
        bounds[3] = measureTextBounds(titleNums[3]);

        float density = getContext().getResources().getDisplayMetrics().density;
        float gap = 5.0f * density;
        float lineWith = 0.5f * density;

        // 滑动位置换算成的比例: 0 为隐私模式一侧, 1 为正常模式一侧
        float normalFraction = (leftScrollImagePoint - (getWidth() * 0.2f)) / (getWidth() * 0.6f);

        //经验公式，正常模式一侧的透明度
        int leftAlpha = (int) (normalFraction * 130) + 125;

        //经验公式，隐私模式一侧的透明度
        float incognitoFraction = 1.0f - normalFraction;
        // Both alphas run between 125 and 255 in opposite directions; at fraction 0.5 each side
        // gets 190.
        int rightAlpha = (int) (130 * incognitoFraction) + 125;

        //设置正常模式页面的透明度
        paint.setAlpha(leftAlpha);
        normalIcon.setAlpha(leftAlpha);

        //画出左面正常模式page的分割条
        canvas.drawRect(gap, getHeight() - lineWith, leftScrollImagePoint - gap / 2, getHeight(), paint);

        //经验公式，标题坐标随滑动位置插值
        float alpha = ((getWidth() * 0.8f - bounds[0].width() - normalIcon.getIntrinsicWidth() - 10.0f) / 2.0f) * normalFraction +
                ((getWidth() * 0.2f - bounds[1].width() - normalIcon.getIntrinsicWidth() - 10.0f) / 2.0f) * incognitoFraction;
        // The icon, a 10 px gap and the text are centered in 0..0.8 of the width, using the title,
        // at fraction 1, and in 0..0.2 of the width, using the count, at fraction 0. For example,
        // width 1000, a title 200 wide, an icon 40 wide and fraction 1 give x = (800 - 200 - 40 -
        // 10) / 2 = 275.
        leftXofTitle = alpha;
        //画出模式的标题图标
        float top = (getHeight() - normalIcon.getIntrinsicHeight()) / 2.0f;
        normalIcon.setBounds((int) (leftXofTitle), (int) (top), (int) (leftXofTitle + normalIcon.getIntrinsicWidth()), (int) (top + normalIcon.getIntrinsicHeight()));
        normalIcon.draw(canvas);
        leftXofTitle += normalIcon.getIntrinsicWidth() + 10;
        //画出正常模式title
        paint.setAlpha((int) (leftAlpha * normalFraction));
        // The title and the count share one position and crossfade: the title's alpha scales with
        // normalFraction and the count's with its complement, so a collapsed side shows only the
        // count.
        canvas.drawText(titleNums[0], leftXofTitle, offsetY, paint);
        //画出正常模式的页面个数
        paint.setAlpha((int) (leftAlpha * incognitoFraction));
        canvas.drawText(titleNums[1], leftXofTitle, offsetY, paint);

        //设置隐私模式页面的透明度
        paint.setAlpha(rightAlpha);
        incoIcon.setAlpha(rightAlpha);
        //画出右面隐私模式page的分割条
        canvas.drawRect(leftScrollImagePoint + gap / 2, getHeight() - lineWith, getWidth() - gap, getHeight(), paint);

        //经验公式，标题坐标随滑动位置插值
        alpha = (getWidth() * 0.8f + ((getWidth() * 0.2f - bounds[3].width() - incoIcon.getIntrinsicWidth() - 10.0f) / 2.0f)) * normalFraction +
                (getWidth() * 0.2f + ((getWidth() * 0.8f - bounds[2].width() - incoIcon.getIntrinsicWidth() - 10.0f) / 2.0f)) * incognitoFraction;
        // This mirrors the normal side: the count is centered in 0.8..1 of the width at fraction
        // 1, and the title in 0.2..1 of the width at fraction 0.
        leftXofTitle = alpha;
        top = (getHeight() - incoIcon.getIntrinsicHeight()) / 2.0f;
        incoIcon.setBounds((int) leftXofTitle, (int) top, (int) (leftXofTitle + incoIcon.getIntrinsicWidth()), (int) (top + incoIcon.getIntrinsicHeight()));
        incoIcon.draw(canvas);
        leftXofTitle += incoIcon.getIntrinsicWidth() + 10;
        //画出隐私模式title
        paint.setAlpha((int) (rightAlpha * incognitoFraction));
        canvas.drawText(titleNums[2], leftXofTitle, offsetY, paint);
        //画出隐私模式的tab个数
        paint.setAlpha((int) (rightAlpha * normalFraction));
        canvas.drawText(titleNums[3], leftXofTitle, offsetY, paint);

    }

    /**
     * Only stores the flag, with no animation or invalidate, so the next draw jumps straight to
     * that side.
     */
    public void setIncognitoMode(boolean incognitoMode) {
        this.incognitoMode = incognitoMode;
    }

    public void setIncognitoTabCount(int incognitoTabCount) {
        this.incognitoTabCount = incognitoTabCount;
    }

    public void setNormalTabCount(int normalTabCount) {
        this.normalTabCount = normalTabCount;
    }
    
    /**
     * Attaches only to the current animator, so call it after animateToMode; before any animator
     * exists it does nothing.
     */
    public void setAnimationListeners(ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener) {
        if (animator != null) {
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            if (listener != null) {
                animator.addListener(listener);
            }
        }
    }
    
    public final Rect measureTextBounds(String text) {
        Rect textBounds = new Rect();
        if (!text.isEmpty()) {
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        return textBounds;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startSwitchAnimation(float start, float end, long duration) {
        // Cancel the existing animation.
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before the cancel, so neither this view nor anything added
            // through setAnimationListeners receives the cancel or end callbacks of the replaced
            // animation.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        // Animate between the two positions.
        animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }

}
