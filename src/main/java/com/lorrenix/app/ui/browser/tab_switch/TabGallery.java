/*
 * Draws a horizontal strip of tab thumbnail cards and handles the gestures on them. The user can
 * swipe between cards, flick or drag one upward to remove it, tap a card to select it, long-press
 * to fold the strip into a stack, and switch between two tab sets chosen by a boolean. An Adapter
 * supplies the counts, bitmaps, titles, shadow and close images for each set, and a Listener is
 * told about state and action changes, selections, removals and centering. Touches pass through
 * onTouch into a GestureDetector, whose callbacks set `action` and start the single ValueAnimator
 * via animateTo. onAnimationUpdate moves the cards by the change since prevAnimatedValue, and
 * onAnimationEnd chooses the next step from the pair of `state` and `action`. setThumbSize is
 * expected before bindAdapter, because the card rectangles are built from thumbWidth and
 * thumbHeight.
 */
package com.lorrenix.app.ui.browser.tab_switch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.tabswitch.CardState;
import app.tabswitch.FoldedCardLayout;
import app.tabswitch.ScrollPhysics;
import app.tabswitch.ScrollState;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All card geometry is in coordinates centred on (centerX, centerY), because onDraw translates the
 * canvas there first. Cards sit above that origin, with their bottom near yOffset. Cards and
 * titles are clipped at -indicatorHeight, and the indicator bar fills the band from -indicator bar
 * height up to 0.
 */
@TargetApi(11)
public class TabGallery extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Passed as a nominal velocity to flingUp, which does not read its argument. Static, so every
     * instance shares it and any change to it.
     */
    public static float foldDistance = 200;
    /**
     * Duration in milliseconds of the fold and unfold animations started from onLongPress and
     * onSingleTapUp.
     */
    public static long animDuration = 500;
    /**
     * Duration of flingUp, rotateTo and snapToCenter animations. It is also combined with
     * delayDuration for the shift that closes the gap after a removal.
     */
    public static long moveDuration = 200;
    /**
     * Added to moveDuration for the gap-closing shift after a removal, which gives 300 ms with the
     * defaults.
     */
    public static long delayDuration = 100;
    /**
     * Shared by the indicator, the titles and the entering/exiting centre card. Every use sets
     * colour or alpha first, because the previous drawing leaves its own alpha behind.
     */
    public Paint indicatorPaint;
    /**
     * Отступы тени вокруг карточки
     */
    public Rect contentPadding = new Rect();
    /**
     * Paint для отрисовки карты
     */
    public Paint tabPaint = new Paint();

    /**
     * Canvas origin for all drawing. bindAdapter sets it to the integer half of the width, so a
     * width of 1081 gives 540.
     */
    public float centerX = 0;
    /**
     * Resting value is (height + thumbHeight) / 2. For example, a height of 1000 and a thumbHeight
     * of 400 give 700, so a card spanning -400..0 occupies view rows 300..700. During Entering and
     * Exiting it is interpolated from restRect.bottom.
     */
    public float centerY = 0;
    /**
     * Положение центральной карточки
     */
    public RectF focusRect;
    /**
     * Относительное расстояние между карточками в анимированном состоянии
     */
    public float spacingRatio = 0.5f;
    /**
     * Смещение между соседними карточками
     */
    public float overlap = -0.2f;
    /**
     * Смещение по оси Y
     */
    public float yOffset = 0;
    /**
     * Радиус стола, на котором лежат папки
     */
    public float tiltOffset = 0;
    /**
     * Selects which tab set is shown and is passed to every Adapter call as its boolean. true maps
     * to tabsBack and false maps to tabsFront.
     */
    public boolean reversed = false;
    /**
     * An alias to tabsFront or tabsBack, never a separate list. Removing from it removes from the
     * aliased list.
     */
    public ArrayList<FoldedCardLayout> visibleTabs;
    public ArrayList<FoldedCardLayout> tabsFront;
    public ArrayList<FoldedCardLayout> tabsBack;
    /**
     * The only animator. animateTo cancels and replaces it, so only one animation drives the cards
     * at a time.
     */
    public ValueAnimator animator = null;
    /**
     * Value of the animator at the previous frame. Most update branches move cards by (current -
     * prevAnimatedValue), so the total movement equals the full range of the animation.
     */
    public float prevAnimatedValue = 0;
    public Adapter adapter;
    public int thumbWidth = 0;
    public int thumbHeight = 0;
    /**
     * Filled by computeOrder. An entry equals its own index for cards that take part in fold and
     * switch animations, and is -1 for cards that are left out.
     */
    public int[] tabOrder = null;
    /**
     * Passed to computeOrder on a long press, so the fold animates the centre card and up to this
     * many cards on each side.
     */
    public int visibleFoldCount = 2;
    public float foldPadding = 0;
    /**
     * The clip top is -centerY + clipTop, which keeps the top clipTop pixels of the view free of
     * cards and titles.
     */
    public float clipTop = 0;
    /**
     * Recomputed in onAnimationUpdate while Entering or Exiting, growing from 0 to the full value
     * as the animation value goes from 0 to 1.
     */
    public float indicatorHeight = 0; //view indicatorHeight (padding + indictor.draw indictorHeight)

    /**
     * Set by enter(). The centre card grows out of this rectangle's size during Entering, and its
     * bottom is the starting centerY.
     */
    public RectF restRect = new RectF();
    /**
     * Set equal to thumbHeight. alphaForOffset fades a card to 0 over this upward distance, and
     * snapToCenter uses half of it as the threshold between snapping back and flinging away.
     */
    public float stackHeight;
    public Listener listener;
    /**
     * Cache of rendered title bitmaps keyed by title text. No entry is removed anywhere in this
     * class.
     */
    public Map<String, Bitmap> titleCache = new HashMap<String, Bitmap>();
    /**
     * The short-lived gesture or animation in progress. It is read by both animation callbacks to
     * decide how to move the cards and what to do next.
     */
    public ScrollState action = ScrollState.None;
    /**
     * Bit flags combined into gestureFlags. flagIdle is 0, so it works only as the reset value.
     */
    public int flagIdle = 0;
    public int flagLongPress = 1;
    public int flagTapped = 2;
    public int gestureFlags = flagIdle;
    /**
     * The longer-lived mode (Init, Normal, Folded and so on). Together with `action`, it selects
     * the branch in every gesture and animation callback.
     */
    public CardState state = CardState.Init;
    /**
     * Index into visibleTabs of the focused card. It stays -1 until bindAdapter reads the
     * adapter's centre index.
     */
    public int centerTab = -1;
    /**
     * Card being dragged or flung upward, or the target of rotateTo. -1 means none, and several
     * gesture branches use that to decide whether to pick a new card.
     */
    public int pendingTab = -1;
    /**
     * Index of the card whose removal was started by a tap in onSingleTapUp. It is read by the
     * ClickDeleting update and end branches.
     */
    public int deleteTab = -1;
    public GestureDetector gestureDetector = null;
    /**
     * Home position of the centre card. It is copied from focusRect only on the first bind.
     * focusRect then follows the moving centre card while this stays fixed as the reference for
     * snapping, nearest-card lookup and layout.
     */
    public final RectF centerRect = new RectF();

    /**
     * Creates both empty card lists and the paints, and reads the fold padding and indicator sizes
     * from resources. No cards exist until bindAdapter runs.
     */
    public TabGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsFront = new ArrayList<>();
        tabsBack = new ArrayList<>();
        // Starting with an empty list lets onDraw and onTouch return early through their isEmpty
        // checks before any adapter is bound.
        visibleTabs = tabsFront;

        focusRect = new RectF();
        indicatorPaint = new Paint();

        gestureDetector = new GestureDetector(context, this);
        foldPadding = context.getResources().getDimension(R.dimen.tabgallery_folded_items_padding);
        // The view is its own touch listener, so every event passes through onTouch's filtering
        // before reaching the gesture detector.
        setOnTouchListener(this);

        tabPaint.setAntiAlias(true);
        tabPaint.setFilterBitmap(true);
        tabPaint.setColor(Color.WHITE);

        indicatorPaint.setColor(Color.WHITE);

        float titlePaddingY = getResources().getDimension(R.dimen.tabgallery_indictor_paddingY);
        float indicatorheight = getResources().getDimension(R.dimen.tabgallery_indictor_height);
        indicatorHeight = titlePaddingY + indicatorheight;
    }

    /**
     * Rebuilds the cards of both tab sets from the adapter. Each card is laid out relative to that
     * set's centre index. Only the centre card is left opaque, ready for the Entering animation.
     */
    public void bindAdapter(Adapter adapter, boolean reversed) {
        this.reversed = reversed;
        this.adapter = adapter;
        this.adapter.getTabCountFor(this.reversed);

        // Integer division on view size, so the view must already be measured for the origin to be
        // meaningful.
        centerX = getWidth() / 2;

        centerY = (getHeight() + thumbHeight) / 2;

        // The shadow drawable's padding is kept in contentPadding and used around every thumbnail
        // when drawing.
        this.adapter.getShadowDrawable().getPadding(contentPadding);

        // Only the first bind finds focusRect empty. Later binds keep the current focus position
        // and leave centerRect untouched.
        if (focusRect.isEmpty()) {
            focusRect.set(-thumbWidth / 2.0f, -thumbHeight, thumbWidth / 2.0f, 0);
            focusRect.offset(0, yOffset);
            centerRect.set(focusRect);
        }

        Bitmap closebitmap = this.adapter.getCloseBitmap();
        Rect maxRect = new Rect(0, 0, getWidth(), getHeight());
        // The hidden set is built first and the current set last. As a result, centerTab and
        // visibleTabs end up describing the set being shown.
        for (boolean type : new boolean[]{!this.reversed, this.reversed}) {
            centerTab = this.adapter.getCenterIndex(type);

            visibleTabs = type ? tabsBack : tabsFront;
            int count = this.adapter.getTabCountFor(type);

            visibleTabs.clear();
            if (count > 0) {
                // The close bitmap is read only when the set has cards, so the adapter must return
                // one whenever a count is positive.
                Rect closerect = new Rect(0, 0, closebitmap.getWidth(), closebitmap.getHeight());
                for (int i = 0; i < count; ++i) {

                    FoldedCardLayout foldedCard = new FoldedCardLayout(maxRect, closerect, centerX, centerY);
                    RectF pos = new RectF(focusRect);
                    int offset = i - centerTab;
                    // Cards start one extra spacingRatio apart. With the setThumbSize numbers
                    // (overlap of -70 and spacingRatio of 660 for a 400-wide thumb), the step is
                    // 990 instead of 330. The Entering update later pulls each card back by (i -
                    // centerTab) * spacingRatio.
                    pos.offset(offset * (centerRect.width() + overlap + spacingRatio), 0);
                    foldedCard.setRadius(tiltOffset);
                    foldedCard.layout(pos);
                    // All cards start transparent, and the Entering update raises their alpha with
                    // the animation value.
                    foldedCard.setAlpha(0);
                    visibleTabs.add(foldedCard);

                }
                // An adapter centre index outside the list throws here. The exception is caught
                // and printed so that binding of the remaining set still happens.
                try {
                    visibleTabs.get(centerTab).setAlpha(255);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Draws titles under the same clip as the cards. In folded, folding, unfolding and switching
     * modes only the centre card gets a title. Otherwise every card gets its own title, scaled to
     * that card's width.
     */
    public void drawTabTitles(Canvas canvas) {

        int markCount = canvas.save();
        canvas.clipRect(-getWidth() / 2, -centerY + clipTop, getWidth() / 2, -indicatorHeight);

        // Vertical gap between a card top and its title, chosen by orientation.
        float titleOffsetY = getResources().getDimension(isPortrait()?R.dimen.tabgallery_title_port_vertical_padding:R.dimen.tabgallery_title_land_vertical_padding);
        for (int i = 0; i < visibleTabs.size(); i++) {
            RectF rect = visibleTabs.get(i).boundsRect;
            if (((state == CardState.Folded) ||
                    (action == ScrollState.Folding) ||
                    (action == ScrollState.Unfolding) ||
                    (action == ScrollState.SwitchingOut) ||
                    (action == ScrollState.SwitchingIn))) {
                if (i == centerTab) {
                    if (action == ScrollState.SwitchingOut || action == ScrollState.SwitchingIn) {
                        // During switching the x argument below is always 0, because this branch
                        // is only entered for SwitchingOut or SwitchingIn, so the title stays
                        // horizontally centred.
                        float transitionWidthScale = (float) getWidth() / rect.width();
                        String title = adapter.getTabTitle(i, (action == ScrollState.SwitchingOut) ? !reversed : reversed);
                        drawTitle(canvas, title,
                                (action == ScrollState.SwitchingOut || action == ScrollState.SwitchingIn) ? (0) : (visibleTabs.get(i).boundsRect.centerX() * transitionWidthScale * transitionWidthScale),
                                visibleTabs.get(i).boundsRect.top - rect.width() * titleOffsetY / thumbWidth, //y
                                visibleTabs.get(i).shadowAlpha,
                                rect.width() / thumbWidth);
                    } else {
                        // в сложенном состоянии над стопкой рисуется общий заголовок
                        String foldedTitle = getResources().getString(R.string.tabgallery_folded_items_title);
                        // The folded stack shows one shared resource string instead of the centre
                        // card's own title.
                        drawTitle(canvas, foldedTitle,
                                0,
                                visibleTabs.get(i).boundsRect.top - rect.width() * titleOffsetY / thumbWidth, //y
                                visibleTabs.get(i).shadowAlpha,
                                rect.width() / thumbWidth);
                    }
                }
                // Non-centre cards get no title in these modes.
                continue;
            }

            String title = adapter.getTabTitle(i, (action == ScrollState.SwitchingOut) ? !reversed : reversed);
            // x grows with the square of width / cardWidth. For a 1080-wide view, a 400-wide card
            // centred at 100 has its title anchored at 100 * 2.7 * 2.7 ≈ 729, so side titles slide
            // outward faster than their cards and soon fail drawTitle's visibility test.
            float transitionWidthScale = (float) getWidth() / rect.width();

            drawTitle(canvas, title,
                    (action == ScrollState.SwitchingOut || action == ScrollState.SwitchingIn) ? (0) : (visibleTabs.get(i).boundsRect.centerX() * transitionWidthScale * transitionWidthScale),
                    visibleTabs.get(i).boundsRect.top - rect.width() * titleOffsetY / thumbWidth, //y
                    visibleTabs.get(i).shadowAlpha,
                    rect.width() / thumbWidth);
        }
        canvas.restoreToCount(markCount);
    }

    /**
     * Animates from 0 to a distance that carries the card past the top of the view, and ignores
     * the velocity. For example, with a height of 1000 and a focus centre at -198, the target is
     * -802. The update applies that delta to pendingTab in Normal, and to all cards in other
     * states.
     */
    public final void flingUp(float velocityY) {
        float nextX = 0;
        float nextY = -getHeight() - focusRect.centerY();

        action = ScrollState.FlingY;
        animateTo(nextX, nextY, moveDuration);
    }

    /**
     * Lays out the newly selected set beside the strip and animates the value from 1 down to 0.
     * The update first slides and fades the cards in from the side, then spreads them from fold
     * spacing to normal spacing. An empty set goes straight to Normal.
     */
    public final void beginSwitchIn() {
        action = ScrollState.SwitchingIn;
        visibleTabs = reversed ? tabsBack : tabsFront;
        centerTab = adapter.getCenterIndex(reversed);
        if (visibleTabs.isEmpty()) {
            action = ScrollState.None;
            state = CardState.Normal;
            return;
        }
        // With 1, computeOrder marks only the centre card and its immediate neighbours, so at most
        // three cards animate.
        computeOrder(1);
        for (int i = 0; i < visibleTabs.size(); i++) {
            FoldedCardLayout foldedCard = visibleTabs.get(i);

            RectF pos = new RectF(centerRect);
            float x = 0;

            // Cards outside the animated group are laid out with an empty rectangle. drawTabs
            // skips any card whose visibleRect is empty.
            if (tabOrder[i] != i) {
                pos.setEmpty();
                foldedCard.layout(pos);
                continue;
            }

            // Starts 1.2 thumb widths to the left, or to the right when reversed, with the group
            // packed at half foldPadding. For example, with a thumbWidth of 400 and a foldPadding
            // of 40, the right neighbour starts at -460.
            x = -0.6f * thumbWidth * 2;
            if (reversed) {
                x *= -1;
            }
            x += (i - centerTab) * foldPadding / 2;
            pos.offset(x, 0);
            foldedCard.layout(pos);
            foldedCard.setAlpha(255);
        }
        float endva = 1, startva = 0;
        // A single card uses 200 ms, and a larger group uses 400 ms.
        animateTo(endva, startva, visibleTabs.size() == 1 ? 200 : 400);
        animator.setStartDelay(100);
    }

    public boolean isPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * cancelAnimator detaches this view's listeners before cancelling, so onAnimationEnd does not
     * run and `action` keeps its current value.
     */
    public void stopAnimation() {
        cancelAnimator();
    }

    public final ScrollState getAction() {
        return action;
    }

    /**
     * Returns 0 before any animation exists. After a cancel it returns the animator's last value,
     * because the animator object is kept.
     */
    public final float getAnimatorValue() {
        if (animator == null) {
            return 0;
        }
        Float animatedValue = ((Float) animator.getAnimatedValue());
        return animatedValue != null ? animatedValue : 0;
    }

    /**
     * Получить битмеп, на котором находится отображаемая страница
     */
    public Bitmap getCenterBitmap() {

        // Reads the bitmap for the centre card from the set currently shown.
        Bitmap centerbitmap = adapter.getTabBitmap(centerTab, reversed);
        return centerbitmap;
    }

    /**
     * Maps the centre of centerRect onto the span of the cards, assuming equal steps. For example,
     * 5 cards spanning -1000..600 give a step of 320, and a centre of 0 yields (0 + 1000) / 320 =
     * 3.125, which becomes card 3. Positions past either end return the first or last index.
     */
    public final int getCenterNearestTab() {
        int result = -1;
        if (visibleTabs.isEmpty()) {
            return -1;
        }
        float restLeft = centerRect.centerX();

        if (restLeft <= visibleTabs.get(0).boundsRect.left) {
            return 0;
        }

        float totalLeft = visibleTabs.get(0).boundsRect.left;
        float totalRight = visibleTabs.get(visibleTabs.size() - 1).boundsRect.right;

        if (restLeft >= totalRight) {
            return visibleTabs.size() - 1;
        }
        float step = (totalRight - totalLeft) / visibleTabs.size();
        result = (int) ((restLeft - totalLeft) / step);
        return result;
    }

    /**
     * Clamps centerTab to the last valid index once a card has been removed. For example, with 3
     * cards left and centerTab 3, it returns 2.
     */
    public final int getNextCenterTabAfterDelete() {
        int result = centerTab;
        if (centerTab >= visibleTabs.size()) {
            result = visibleTabs.size() - 1;
        }
        return result;
    }

    /**
     * Before a removal, picks the neighbour that will take the centre: the next card, or the
     * previous card when the centre is the last one.
     */
    public final int getNextCenterTabBeforDelete() {
        int result = centerTab;
        if (centerTab == visibleTabs.size() - 1)
            result = centerTab - 1;
        else
            result = centerTab + 1;
        return result;
    }

    public final CardState getState() {
        return state;
    }

    public int getTabCount() {
        return visibleTabs != null ? visibleTabs.size() : 0;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /**
     * Returns the view y of the top of the first tab's cached title above the card's home
     * position. It returns 0 until that title has been drawn and cached.
     */
    public float getTitleOffsetY() {
        float titleOffsetY = 0;

        String tabTitle = adapter.getTabTitle(0, reversed);

        if (tabTitle.isEmpty() || titleCache.isEmpty() || titleCache.get(tabTitle) == null) {
            return 0;
        }
        titleOffsetY = centerRect.top - (titleCache.get(tabTitle).getHeight() + getResources().getDimension(isPortrait()?R.dimen.tabgallery_title_port_vertical_padding:R.dimen.tabgallery_title_land_vertical_padding)) + centerY;
        return titleOffsetY;
    }

    /**
     * Listeners are removed before cancel, so cancelling never triggers this view's
     * onAnimationEnd.
     */
    public final void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Picks the follow-up step from the finished action and the current state. It can start
     * another animation, commit a selection, or remove cards. It then reports the old and new
     * action, and can re-lay out every card.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // The finished action is captured before any branch changes `action`, so the listener
        // receives both values.
        final ScrollState[] prevAction = {action};
        boolean reflowAll = false;

        switch (state) {
            case Selected:
                switch (prevAction[0]) {
                    case Rotating:
                        setState(CardState.Normal);
                        centerTab = pendingTab;
                        pendingTab = -1;
                        if (listener != null) {
                            listener.onTabCentered(centerTab);
                            listener.onTabSelected(centerTab);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Normal:
                switch (prevAction[0]) {
                    case Rotating:
                        // A finished rotation commits pendingTab as the centre card, then re-lays
                        // all cards from the new focus.
                        reflowAll = true;
                        commitSelection();
                        break;
                    case FlingX:
                        // A finished horizontal fling always settles with a rotation to the
                        // nearest card.
                        rotateTo(getCenterNearestTab());
                        break;
                    case FlingY:
                        // The flung card has left the view, so the neighbours now shift into its
                        // place.
                        shiftAfterFling();
                        break;
                    case ShiftAfterFlingY:
                        // Neighbours have closed the gap, so the flung card is now removed from
                        // the list.
                        deleteCurrentTab();
                        break;
                    case ShiftingToCenterY:
                        pendingTab = -1;
                        action = ScrollState.None;
                        break;
                    case Folding:
                        action = ScrollState.None;
                        setState(CardState.Folded);
                        break;
                    case ClickDeleting:
                        try {
                            if (state == CardState.Normal) {
                                action = ScrollState.None;
                                // deleteTab is an int, so this removes by index, not by value.
                                visibleTabs.remove(deleteTab);
                                if (visibleTabs.size() > 0) {
                                    focusRect.set(visibleTabs.get(getCenterNearestTab()).boundsRect);
                                }
                                if (listener != null) {
                                    centerTab = getCenterNearestTab();
                                    listener.onTabMoved(deleteTab, -1);
                                    if (visibleTabs.size() > 0) {
                                        listener.onTabCentered(centerTab);
                                    }
                                }

                            } else if (state == CardState.Folded) {
                                setState(CardState.Normal);
                                action = ScrollState.None;
                                visibleTabs.clear();
                                if (listener != null) {
                                    listener.onAllTabsRemoved();
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Init:
                switch (prevAction[0]) {
                    case Entering:
                        setState(CardState.Normal);
                        action = ScrollState.None;
                        // Sets the resting origin once Entering completes.
                        centerY = (getHeight() + thumbHeight) / 2;
                        break;
                    case SwitchingOut:
                        // switchTo has already flipped reversed, so this continues with the
                        // incoming set.
                        beginSwitchIn();
                        break;
                    case SwitchingIn:
                        action = ScrollState.None;
                        // state is assigned directly, so onStateChanged is not sent for this
                        // transition.
                        state = CardState.Normal;
                        if (visibleTabs != null && !visibleTabs.isEmpty()) {

                            for (int i = 0; i < visibleTabs.size(); ++i) {
                                FoldedCardLayout tab = visibleTabs.get(i);
                                RectF pos = new RectF(centerRect);
                                int offset = i - centerTab;
                                // Places the cards at the normal step of width + overlap, for
                                // example 330 with the setThumbSize figures, without the extra
                                // spacingRatio used in bindAdapter.
                                pos.offset(offset * (centerRect.width() + overlap), 0);
                                tab.radius = tiltOffset;
                                tab.layout(pos);
                            }
                        }
                        break;
                    default:
                        action = ScrollState.None;
                        break;
                }
                break;
            case Folded:
                switch (prevAction[0]) {
                    case FlingY:
                        // Flinging the folded stack away ends with shiftAfterFling clearing every
                        // card.
                        shiftAfterFling();
                        break;
                    case ShiftingToCenterY:
                        pendingTab = -1;
                        action = ScrollState.None;
                        break;
                    case Unfolding:
                        reflowAll = true;
                        action = ScrollState.None;
                        setState(CardState.Normal);
                        break;
                    default:
                        break;
                }
                break;
        }

        // Reported after every animation end, even when the action did not change.
        if ((listener != null)) {
            listener.onActionChanged(prevAction[0], action);
        }

        // Re-lays every card at an exact step from focusRect with full opacity. This removes any
        // drift left by adding many per-frame deltas.
        if (reflowAll) {
            for (int i = 0; i < visibleTabs.size(); ++i) {
                FoldedCardLayout foldedCard = visibleTabs.get(i);
                RectF newRect = new RectF(focusRect);
                int offset = i - centerTab;
                newRect.offset(offset * (centerRect.width() + overlap), 0);
                foldedCard.layout(newRect);
                foldedCard.setAlpha(255);
                foldedCard.setShadowAlpha(255);
            }
        }
        invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Applies one frame. For states other than Normal it handles enter/exit, switching, rotation,
     * vertical flings and unfolding. It then handles, for every state, removal shifts, rotations,
     * flings, vertical snaps and folding. Finally it stores the value for the next delta and
     * redraws.
     */
    @SuppressWarnings("incomplete-switch")
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (visibleTabs.isEmpty()) {
            return;
        }
        if (state != CardState.Normal) {
            if (state != CardState.Folded) {
                if (state == CardState.Init) {
                    switch (action) {
                        case Entering:
                        case Exiting:
                            // inc runs from 0 to 1 when entering, and from 1 to 0 when setDuration
                            // starts Exiting.
                            float inc = getAnimatorValue();

                            // Linear blend between restRect.bottom and the resting origin. For
                            // example, at inc 0.5 with a resting value of 700 and a
                            // restRect.bottom of 300, centerY is 500.
                            centerY = (getHeight() + thumbHeight) / 2 * inc + restRect.bottom * (1 - inc);
                            float titlePaddingY = getResources().getDimension(R.dimen.tabgallery_indictor_paddingY);
                            float indicatorheight = getResources().getDimension(R.dimen.tabgallery_indictor_height);
                            indicatorHeight = (titlePaddingY + indicatorheight) * inc * 1.0f;
                            for (int i = 0; i < visibleTabs.size(); ++i) {
                                FoldedCardLayout lay = visibleTabs.get(i);
                                int alpha = 0;
                                if (centerTab == i) {
                                    // The centre card's rectangle blends from restRect's size,
                                    // standing on the origin, to focusRect. For example, at inc
                                    // 0.5 with a 200-wide restRect and focusRect left -200, the
                                    // left edge is -50 - 100 = -150.
                                    RectF newPos = new RectF(-restRect.width() / 2 * (1 - inc) + focusRect.left * inc,
                                            -restRect.height() * (1 - inc) + focusRect.top * inc,
                                            restRect.width() / 2 * (1 - inc) + focusRect.right * inc,
                                            0 * (1 - inc) + focusRect.bottom * inc);
                                    lay.layout(newPos);

                                    alpha = (int) (255 * inc);
                                    lay.setShadowAlpha(alpha);
                                } else {
                                    RectF pos = new RectF(lay.boundsRect);
                                    float x = (i - centerTab) * spacingRatio;
                                    alpha = (int) (255 * inc);
                                    // Moves by delta, so over the whole animation each card moves
                                    // (i - centerTab) * spacingRatio toward the centre. Entering
                                    // therefore removes the extra spacing added in bindAdapter.
                                    pos.offset(x * (prevAnimatedValue - inc), 0);
                                    lay.layout(pos);

                                    lay.setAlpha(alpha);
                                    lay.setShadowAlpha(alpha);
                                }
                            }
                            break;
                        case SwitchingIn:
                        case SwitchingOut:
                            float inc1 = getAnimatorValue();
                            // Only multi-card groups use the spreading phase below 0.6. A single
                            // card only slides and fades, because its transition point is 0.
                            float transitionPoint = (visibleTabs.size() == 1) ? 0 : 0.6f;
                            for (int i = 0; i < visibleTabs.size(); ++i) {
                                int alpha = 0;
                                if (tabOrder[i] != i) {
                                    continue;
                                }

                                FoldedCardLayout tabLayout = visibleTabs.get(i);
                                RectF pos = new RectF(centerRect);

                                if (inc1 < transitionPoint) {
                                    // Spacing blends from width + overlap at 0 to half foldPadding
                                    // at the transition point. For example, with a step of 330, a
                                    // foldPadding of 40 and inc1 of 0.3, xOut is 165 and xIn is
                                    // 10, so the spacing is 175.
                                    float xOut = (transitionPoint - inc1) * (centerRect.width() + overlap) / transitionPoint;
                                    float xIn = (inc1) / transitionPoint;
                                    xIn *= foldPadding / 2;
                                    float x = xOut + xIn;
                                    pos.offset(x * (i - centerTab), 0);
                                    tabLayout.layout(pos);
                                    // Rotation stays on only while the spacing is above 1.5 *
                                    // foldPadding, which is 60 in the example. updateMatrices runs
                                    // only when that flag flips.
                                    boolean rotation = x > foldPadding * 1.5;
                                    if (tabLayout.rotationEnabled != rotation) {
                                        tabLayout.rotationEnabled = rotation;
                                        tabLayout.updateMatrices();
                                    }
                                    tabLayout.setShadowAlpha(255);
                                    tabLayout.setAlpha(255);
                                } else {
                                    // progress goes from 0 at the transition point to 1 at the end
                                    // of the range. The group moves one thumb width sideways and
                                    // fades to alpha 0 as progress rises.
                                    float progress = (inc1 - transitionPoint) / (1 - transitionPoint);
                                    pos.offset(foldPadding / 2 * (i - centerTab), 0);

                                    if (!tabLayout.rotationEnabled) {
                                        tabLayout.rotationEnabled = true;
                                        tabLayout.updateMatrices();
                                    }
                                    float x = -progress * thumbWidth * 1.0f;
                                    // Outgoing cards move right when the new set is the front one
                                    // and left when it is the back one. Incoming cards enter from
                                    // the opposite side, because SwitchingIn runs from 1 to 0.
                                    if ((action == ScrollState.SwitchingOut) && !reversed || (action == ScrollState.SwitchingIn) && reversed) {
                                        x *= -1;
                                    }
                                    pos.offset(x, 0);
                                    tabLayout.layout(pos);
                                    alpha = (int) (255 * (1 - progress));
                                    tabLayout.setShadowAlpha(alpha);
                                    tabLayout.setAlpha(alpha);
                                }
                                if (i == centerTab) {
                                    // Keeps focusRect on the centre card, whose visibleRect and
                                    // alpha drawTabs uses for the shared layer.
                                    focusRect.set(pos);
                                }
                            }
                            break;
                    }
                }
                if (action == ScrollState.Rotating) {
                    moveTabs(0, visibleTabs.size() - 1, getAnimatorValue() - prevAnimatedValue, 0);
                }
            }

            switch (action) {
                case FlingY:
                    // In a non-Normal state, such as Folded, a vertical fling moves the whole
                    // group. It fades the group by how far the centre card is above home.
                    moveTabsAlpha(0, visibleTabs.size() - 1, 0,
                            getAnimatorValue() - prevAnimatedValue, alphaForOffset(centerRect.top - focusRect.top));
                    break;
                case ShiftingToCenterY:
                    // The end index equals the size, and moveTabsAlpha clamps it to the last card.
                    moveTabsAlpha(0, visibleTabs.size(), 0, getAnimatorValue() - prevAnimatedValue,
                            alphaForOffset(centerRect.top - focusRect.top));
                    break;
                case Unfolding:
                    foldItems(getAnimatorValue() - prevAnimatedValue);
                    break;
            }
        }

        switch (action) {
            case ShiftAfterFlingY:
            case ClickDeleting:
                // Selects which cards close the gap. With 5 cards and centre 2, removing card 2
                // moves cards 3..4 left, and removing card 1 moves card 0 right. Removing the last
                // card while it is the centre moves cards 0..3 right. The range can be empty, as
                // when removing card 4 with centre 2, and then nothing moves.
                int endPoint = action != ScrollState.ShiftAfterFlingY ? deleteTab : pendingTab;
                int startAt = 0;
                int endAt = 0;
                int direction = 1;
                if (endPoint == centerTab) {
                    endAt = getNextCenterTabBeforDelete();
                    if (endAt > centerTab) {
                        direction = -1;
                        startAt = endAt;
                        endAt = visibleTabs.size() - 1;
                    }
                } else {
                    if (endPoint > centerTab) {
                        direction = -1;
                        startAt = endPoint + 1;
                        endAt = visibleTabs.size() - 1;
                    } else {
                        endAt = endPoint - 1;
                    }

                }
                // The removal animations run from 0 to width + overlap, so the chosen cards shift
                // by exactly one step in total.
                moveTabs(startAt, endAt, (getAnimatorValue() - prevAnimatedValue) * direction, 0);

                if (action == ScrollState.ClickDeleting) {
                    // The tapped card fades by one minus the square root of the animated fraction.
                    // At a fraction of 0.25 its alpha is 255 * 0.5, which rounds to 128.
                    moveTabsAlpha(endPoint, endPoint, 0, 0, (int) Math.round(255 * (1 - Math.sqrt(this.animator.getAnimatedFraction()))));
                }
                break;
            case Rotating:
            case FlingX:
                moveTabs(0, visibleTabs.size() - 1, getAnimatorValue() - prevAnimatedValue, 0);
                break;
            case FlingY:
            case ShiftingToCenterY:
                if (state == CardState.Normal && pendingTab != -1) {
                    moveTabsAlpha(pendingTab, pendingTab, 0,
                            getAnimatorValue() - prevAnimatedValue, alphaForOffset(centerRect.top - visibleTabs.get(pendingTab).boundsRect.top));
                }
                break;
            case Folding:
                foldItems(getAnimatorValue() - prevAnimatedValue);
                break;
            default:
                break;

        }

        // Stored after all moves, so the next frame's delta starts from this value.
        prevAnimatedValue = getAnimatorValue();
        invalidate();

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each gesture starts with cleared flags. onLongPress and onSingleTapUp then add their
        // bits.
        gestureFlags = flagIdle;
        switch (state) {
            case Normal:
                switch (action) {
                    // A touch during a rotation or horizontal fling stops the strip where it is
                    // and turns the motion into a finger-driven scroll.
                    case Rotating:
                    case FlingX:
                        action = ScrollState.ScrollingX;
                        cancelAnimator();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws cards, then titles, then the indicator on top, all in origin-centred coordinates.
        // Any exception is printed, so a failing frame is dropped instead of ending the app.
        super.onDraw(canvas);
        try {
            if (!visibleTabs.isEmpty()) {
                canvas.translate(centerX, centerY);
                drawTabs(canvas);
                drawTabTitles(canvas);
                // The indicator is drawn only in unfolded modes with more than one card.
                if (!(state == CardState.Folded) &&
                        !(action == ScrollState.Folding) &&
                        !(action == ScrollState.Unfolding) &&
                        visibleTabs.size() > 1
                        ) {
                    drawIndicatorFull(canvas);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * In Normal, a mostly vertical upward fling over a card throws that card away, and other
     * flings scroll horizontally. In Folded, a fast upward fling throws the whole stack away.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        switch (state) {
            case Normal:
                switch (action) {
                    case None:

                        // A downward or shallow vertical fling falls to the horizontal fling, even
                        // with a small horizontal speed.
                        if (!isNearHorizontal(velocityX, velocityY) && velocityY < 0) {
                            int tid = findTabAt((float) e2.getX(), (float) e2.getY());
                            if (tid != -1) {
                                pendingTab = tid;
                                flingUp(velocityY);
                            }
                        } else {
                            flingX(velocityX);
                        }
                        break;
                    case FlingX:
                    case ScrollingX:
                        // A clearly horizontal fling during scrolling restarts the inertial
                        // scroll. Anything else continues into the vertical handling below.
                        if (isNearHorizontal(velocityX, velocityY) && velocityX != 0) {
                            flingX(velocityX);
                            break;
                        }
                        // fall through
                    case ScrollingY:
                        if (!isNearHorizontal(velocityX, velocityY) && velocityY < 0) {
                            int tid = findTabAt((float) e2.getX(), (float) e2.getY());

                            // When no card is under the finger and none is pending, the fling is
                            // ignored. Otherwise the pending card, or the one found now, is flung
                            // up.
                            if (tid == -1 && !(pendingTab != -1)) {
                            } else {
                                if (!(pendingTab != -1))
                                    pendingTab = tid;
                                flingUp(velocityY);
                            }
                        }
                        break;
                    default:
                        break;
                }

                break;

            case Folded:

                // GestureDetector velocities are in pixels per second, so the folded stack needs
                // an upward speed above 200 px/s.
                if (velocityY < -200) {
                    flingUp(velocityY);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (state) {
            case Normal:
                switch (action) {
                    case None:
                        if (visibleTabs.size() > 1) {
                            int tid = findTabAt((float) e.getX(), (float) e.getY());
                            if (tid == centerTab) {
                                action = ScrollState.Folding;
                                computeOrder(visibleFoldCount);
                                final CardState next = CardState.Folded;
                                if (listener != null) {
                                    listener.onPreStateChanged(state, next);
                                }

                                // Animates from 1 to foldPadding / step. foldItems multiplies the
                                // value by the step, so with a step of 330 and a foldPadding of 40
                                // the spacing shrinks from 330 to 40.
                                animateTo(1, foldPadding / (centerRect.width() + overlap), animDuration);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Set even when no fold starts, so a later tap can tell it followed a long press.
        gestureFlags |= flagLongPress;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (state) {
            case Normal:
                break;
            // In Folded, vertical drags move the whole stack. Any other action falls through to
            // the shared handling below.
            case Folded:
                switch (action) {
                    case None:
                    case ScrollingY:
                        scrollY(-distanceY);
                        return true;
                    default:
                        break;
                }
            default:
                break;
        }

        switch (action) {
            case FlingX:
            case ScrollingX:
                if (distanceX != 0)
                    scrollX(-distanceX);
                break;
            case None:
                // Only a steep upward drag that starts over a card, or continues a pending card,
                // becomes a vertical drag. Everything else scrolls the strip horizontally.
                if (!isNearHorizontal(distanceX, distanceY) && distanceY > 0) {
                    int tid = findTabAt((float) e2.getX(), (float) e2.getY());

                    if (tid == -1 && !(pendingTab != -1)) {

                    } else {
                        if (!(pendingTab != -1))
                            pendingTab = tid;
                        scrollY(-distanceY);
                        break;
                    }
                }
                scrollX(-distanceX);
                break;
            case ScrollingY:
                // Continues a vertical drag. If no card is under the finger and none is pending,
                // it falls to default and nothing moves.
                int tid = findTabAt((float) e2.getX(), (float) e2.getY());

                if (tid == -1 && !(pendingTab != -1)) {

                } else {
                    if (!(pendingTab != -1))
                        pendingTab = tid;
                    scrollY(-distanceY);
                    break;
                }
            default:
                break;
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        switch (state) {
            case Normal:
                break;
            case Folded:
                switch (action) {
                    case None:
                        int tid = findFrontTabAt((float) event.getX(), (float) event.getY());
                        if (tid == -1 &&
                                (gestureFlags & flagLongPress) != flagLongPress) {
                            action = ScrollState.Unfolding;
                            setPreState(CardState.Normal);
                            // The reverse of the fold animation: spacing grows from foldPadding
                            // back to the normal step.
                            animateTo(foldPadding / (centerRect.width() + overlap), 1, animDuration);
                        } else {
                            flingUp(foldDistance);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        switch (action) {

            case None:

                int tid = this.findFrontTabAt((float) event.getX(), (float) event.getY());
                if (tid == -1) {
                    tid = this.findTabAt((float) event.getX(), (float) event.getY());
                    if (tid != -1) {
                        centerTab = tid;
                        // focusRect jumps to the tapped card without any movement animation.
                        focusRect.set(visibleTabs.get(centerTab).boundsRect);
                        if (listener != null) {
                            listener.onTabSelected(centerTab);
                            gestureFlags |= flagTapped;
                            return true;
                        }
                    }
                }

                if (tid == -1) {
                    break;
                }
                deleteTab = tid;
                action = ScrollState.ClickDeleting;

                if (state == CardState.Normal) {
                    // Animates over moveDuration + delayDuration, 300 ms by default. The update
                    // shifts the neighbours and fades the tapped card.
                    animateTo(0, centerRect.width() + overlap, moveDuration + delayDuration);

                } else if (state == CardState.Folded) {
                    flingUp(foldDistance);
                }
                break;

            case FlingX:
                // A tap during a horizontal fling settles on the nearest card at once.
                rotateTo(getCenterNearestTab());
                break;
            default:
                break;
        }

        gestureFlags |= flagTapped;
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes events without processing them while there are no cards.
        if (visibleTabs.isEmpty()) {
            return true;
        }

        // Touches below centerY (the indicator strip and beneath) never reach the gesture
        // detector; a lift there only cancels it. ACTION_UP below is still handled.
        if (event.getY() <= centerY) {
            gestureDetector.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A cancel copy ends the detector's gesture tracking, and recycle returns the copy to
            // the pool.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(cancel);
            cancel.recycle();
        }
        // A lift ends a drag. A horizontal scroll settles on the nearest card, and a vertical drag
        // snaps back or flings away through snapToCenter.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (state) {
                case Folded:
                    switch (action) {
                        case ScrollingY:
                            snapToCenter();
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }

            switch (action) {
                case ScrollingX:
                    rotateTo(getCenterNearestTab());
                    break;
                case ScrollingY:
                    snapToCenter();
                    break;
                default:
                    break;
            }
            // Clears the long-press and tap bits so the next gesture starts fresh.
            gestureFlags = flagIdle;
        }

        return true;
    }

    public void setClipTop(int newClipTop) {
        clipTop = newClipTop;
    }

    /**
     * Starts the exit animation in Init state, running from 1 to 0 over the given time, and
     * reports the new action. This is the reverse of enter().
     */
    public void setDuration(long duration) {
        setState(CardState.Init);
        action = ScrollState.Exiting;
        animateTo(1f, 0f, duration);
        if ((listener != null)) {
            listener.onActionChanged(ScrollState.None, action);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only tells the listener about an upcoming state. `state` itself is changed later, by
     * setState.
     */
    public final void setPreState(CardState next) {
        if (listener != null) {
            listener.onPreStateChanged(state, next);
        }
    }

    /**
     * The listener receives the old and new state before the field changes, so it can still read
     * the old one through getState.
     */
    public final void setState(CardState next) {
        if (listener != null) {
            listener.onStateChanged(state, next);
        }
        state = next;
    }

    /**
     * Places each animated card at the current animated value times the normal step from the
     * centre, ignoring its argument. For example, a value of 0.5 with a step of 330 puts
     * neighbours 165 apart.
     */
    public void foldItems(float inc) {
        for (int i = 0; i < visibleTabs.size(); ++i) {
            if (tabOrder[i] == i) {
                RectF pos = new RectF(centerRect);
                float x = getAnimatorValue() * (centerRect.width() + overlap);
                pos.offset(x * (i - centerTab), 0);
                FoldedCardLayout folded = visibleTabs.get(i);
                folded.layout(pos);

                boolean rotation = x > foldPadding * 1.5;
                if (folded.rotationEnabled != rotation) {
                    folded.rotationEnabled = rotation;
                    folded.updateMatrices();
                }
            }
        }
    }

    /**
     * Draws every card with a visible rect through its matrix: the shadow, the thumbnail or a
     * white fill, and the close bitmap at the top right. In Folded and switching modes the whole
     * group goes into one alpha layer taken from the centre card, so the group fades as a unit.
     * Otherwise a card with reduced alpha gets its own layer.
     */
    public void drawTabs(Canvas canvas) {
        boolean hasLayer = false;

        switch (state) {
            case Folded:

                hasLayer = true;
                break;

            case Init:
                if (action == ScrollState.SwitchingIn
                        || action == ScrollState.SwitchingOut) {
                    hasLayer = true;
                }
                break;

            default:
                break;
        }
        int layer = -1;

        if (hasLayer) {
            // The shared layer spans the view width and the centre card's visible height plus
            // shadow padding.
            layer = canvas.saveLayerAlpha(-getWidth() / 2, visibleTabs.get(centerTab).visibleRect.top - contentPadding.top, getWidth() / 2, visibleTabs.get(centerTab).visibleRect.bottom + contentPadding.bottom, visibleTabs.get(centerTab).alpha, Canvas.ALL_SAVE_FLAG);
        } else {
            layer = canvas.save();
        }
        canvas.clipRect(-getWidth() / 2, -centerY + clipTop, getWidth() / 2, -indicatorHeight);

        for (int i = 0; i < visibleTabs.size(); ++i) {

            final RectF visibleRect = visibleTabs.get(i).visibleRect;
            Matrix matrix = visibleTabs.get(i).matrix;

            // Cards with an empty visibleRect, such as those left out of a switch, are skipped.
            if (visibleRect.isEmpty()) {
                continue;
            }
            canvas.save();
            // The drawing below is in thumbnail coordinates, 0..thumbWidth by 0..thumbHeight, and
            // the card's matrix places and tilts it.
            canvas.concat(matrix);

            int nested = -1;
            if ((visibleTabs.get(i).alpha != 255) && !hasLayer) {
                nested = canvas.saveLayerAlpha(-contentPadding.left, -contentPadding.top, thumbWidth + contentPadding.right, thumbHeight + contentPadding.bottom, visibleTabs.get(i).alpha, Canvas.ALL_SAVE_FLAG);
            }
            // The centre card during Entering or Exiting is drawn at its animated bounds size
            // instead of the fixed thumbnail size.
            boolean akt = ((i == centerTab) &&
                    (action == ScrollState.Entering || action == ScrollState.Exiting));

            if (!akt ) {

                // While switching out, reversed already names the new set, so the negation fetches
                // bitmaps from the set that is leaving.
                Bitmap centerBmp = adapter.getTabBitmap(i, (action == ScrollState.SwitchingOut) ? !reversed : reversed);
                Bitmap centerBmpClose = adapter.getCloseBitmap();
                adapter.getShadowDrawable().setBounds(-contentPadding.left, -contentPadding.top, thumbWidth + contentPadding.right, thumbHeight + contentPadding.bottom);
                adapter.getShadowDrawable().draw(canvas);

                int tabwidth = thumbWidth;
                int tabheight = thumbHeight;

                // A missing thumbnail becomes a plain white card.
                if (centerBmp == null) {
                    canvas.drawRect(0, 0, thumbWidth, thumbHeight, tabPaint);
                } else if (centerBmp.getHeight() == tabheight + 2 + 2 && centerBmp.getWidth() == tabwidth + 2 + 2) {
                    // миниатюра с рамкой в 2 пикселя с каждой стороны
                    canvas.drawBitmap(centerBmp, -2, -2,
                            tabPaint);


                } else {
                    // Если получили изображение другого размера - отцентрировать его
                    Rect scale2ImageRect = new Rect(0, 0, centerBmp.getWidth(), centerBmp.getHeight());
                    // A bitmap of any other size is fitted inside the card and centred, keeping
                    // its aspect ratio. For example, in a 400x600 card, an 800x800 image becomes
                    // 400x400 at top 100, and a 300x900 image becomes 200x600 at left 100.
                    RectF scale2DestRect = new RectF(0, 0, tabwidth, tabheight);
                    float bheight = (float) scale2ImageRect.height() / (float) scale2ImageRect.width();

                    float sidebheight;
                    float imgLeft;
                    float imgTop;
                    float sidebWidth;

                    if (scale2DestRect.height() / scale2DestRect.width() < bheight) {
                        sidebheight = scale2DestRect.height();
                        sidebWidth = sidebheight / bheight;
                        imgLeft = scale2DestRect.left + (scale2DestRect.width() - sidebWidth) / 2;
                        imgTop = scale2DestRect.top;

                    } else {
                        sidebWidth = scale2DestRect.width();
                        sidebheight = sidebWidth * bheight;
                        imgLeft = scale2DestRect.left;
                        imgTop = scale2DestRect.top + (scale2DestRect.height() - sidebheight) / 2;
                    }
                    scale2DestRect.set(imgLeft, imgTop, imgLeft + sidebWidth, imgTop + sidebheight);
                    // The white fill underneath shows in the margins left by the fit.
                    canvas.drawRect(0, 0, thumbWidth, thumbHeight, tabPaint);
                    canvas.drawBitmap(centerBmp, scale2ImageRect, scale2DestRect, tabPaint);

                }
                // Puts the close bitmap flush with the top-right corner of the 2-pixel frame. With
                // a thumbWidth of 400 and a 48-wide icon, that is x 354, y -2.
                canvas.drawBitmap(centerBmpClose,
                        thumbWidth + 2 + 2 - centerBmpClose.getWidth() - 2,
                        -2,
                        tabPaint);
            } else {
                // анимация центральной карточки при входе и выходе
                RectF rect = new RectF();
                // The size comes from the card's animated bounds, so the image grows with the
                // card.
                rect.set(0, 0, visibleTabs.get(i).boundsRect.width(),
                        visibleTabs.get(i).boundsRect.height());

                Bitmap centerbitmap = adapter.getTabBitmap(i, (action == ScrollState.SwitchingOut) ? !reversed : reversed);
                int shadowAlpha = visibleTabs.get(i).shadowAlpha;
                Bitmap closebitmap = adapter.getCloseBitmap();

                indicatorPaint.setAlpha(255);

                float imgwidth = rect.width();
                float imgheight = rect.height();

                Drawable sh = adapter.getShadowDrawable();
                sh.setBounds((int) (rect.left - contentPadding.left),
                        (int) (rect.top - contentPadding.top),
                        (int) (rect.right + contentPadding.right),
                        (int) (rect.bottom + contentPadding.bottom));
                adapter.getShadowDrawable().draw(canvas);

                float tab_adapter_FINE_TUNE_DX = 0;
                float tab_adapter_FINE_TUNE_DY = 0;

                rect.left = rect.left - tab_adapter_FINE_TUNE_DX;
                rect.top = rect.top - tab_adapter_FINE_TUNE_DY;
                rect.right = rect.right + tab_adapter_FINE_TUNE_DX;
                rect.bottom = rect.bottom + tab_adapter_FINE_TUNE_DY;

                if (centerbitmap == null) {
                    canvas.drawRect(0, 0, imgwidth, imgheight, indicatorPaint);
                } else if (centerbitmap.getHeight() == thumbHeight && centerbitmap.getWidth() == thumbWidth) {
                    canvas.drawBitmap(centerbitmap, new Rect(0, 0, centerbitmap.getWidth(), centerbitmap.getHeight()), rect, indicatorPaint);
                } else {
                    Rect r = new Rect(0, 0, centerbitmap.getWidth(), centerbitmap.getHeight());
                    RectF rf = new RectF(rect);
                    float f = (float) r.height() / (float) r.width();

                    float h;
                    float w;
                    float ty;
                    float tx;
                    if (rf.height() / rf.width() < f) {
                        h = rf.height();
                        w = h / f;
                        tx = rf.left + (rf.width() - w) / 2;
                        ty = rf.top;
                    } else {
                        w = rf.width();
                        h = w * f;
                        tx = rf.left;
                        ty = rf.top + (rf.height() - h) / 2;
                    }
                    rf.set(tx, ty, tx + w, ty + h);
                    canvas.drawRect(0, 0, imgwidth, imgheight, indicatorPaint);
                    canvas.drawBitmap(centerbitmap, r, rf, indicatorPaint);
                }
                // The close icon fades in with the card's shadow alpha, which follows the
                // enter/exit value.
                indicatorPaint.setAlpha(shadowAlpha);
                canvas.drawBitmap(closebitmap, rect.right - closebitmap.getWidth(), rect.top, indicatorPaint);
            }
            if (nested != -1) {
                canvas.restoreToCount(nested);
            }
            canvas.restore();

        }
        // A 10-pixel shadow strip is drawn just above the indicator band, after all cards.
        Drawable indicatorShadow = getResources().getDrawable(R.drawable.mitl_tab_bottom_shadow);
        indicatorShadow.setBounds(new Rect(-getWidth() / 2, (int) (-indicatorHeight - 10), (getWidth()) / 2, (int) (-indicatorHeight)));
        indicatorShadow.draw(canvas);

        if (layer != -1) {
            canvas.restoreToCount(layer);
        }
    }

    /**
     * Removes pendingTab in Normal state and keeps centerTab on the same card where possible. For
     * example, with centre 3, removing card 1 makes the centre 2. Removing the centre moves focus
     * to the card now at that index, or to the new last card. An empty list leaves a zero
     * focusRect.
     */
    public final void deleteCurrentTab() {
        if (state == CardState.Normal) {
            action = ScrollState.None;
            visibleTabs.remove(pendingTab);
            if (pendingTab == centerTab) {
                if (visibleTabs.size() > 0) {
                    centerTab = getNextCenterTabAfterDelete();
                    focusRect.set(visibleTabs.get(centerTab).boundsRect);
                } else {
                    focusRect.set(0, 0, 0, 0);
                }
            } else if (pendingTab < centerTab) {
                --centerTab;
            }
            if (listener != null) {
                listener.onTabMoved(pendingTab, -1);
                if (visibleTabs.size() > 0) {
                    listener.onTabCentered(centerTab);
                }
            }
            // Cleared only on the Normal path.
            pendingTab = -1;

        }
    }

    /**
     * Converts the distance a card sits above home into opacity. For example, with a stackHeight
     * of 400, an offset of 100 gives 255 - 63 = 192. Offsets at or below 0 give 255, and offsets
     * of stackHeight or more give 0.
     */
    public final int alphaForOffset(float offset) {
        int alpha = (int) (offset / stackHeight * 255);
        alpha = Math.min(Math.max(alpha, 0), 255);
        return 255 - alpha;
    }

    public void setThumbSize(int thumbW, int thumbH) {
        assert (action == ScrollState.None);
        assert (state == CardState.Normal);

        // Recomputes only when the size changes.
        if (thumbWidth != thumbW || thumbHeight != thumbH) {
            thumbWidth = thumbW;
            thumbHeight = thumbH;

            float thumb_height_double = thumbHeight;
            stackHeight = thumb_height_double;

            overlap *= thumbW;
            spacingRatio *= thumbW;
            yOffset = 2;

            // Radius of the arc the cards are tilted on. For a 400x600 portrait thumb, 200 / tan
            // 5° ≈ 2286, minus 600 * 0.66 = 396, gives about 1890.
            tiltOffset = (float) ((float) (thumbW / 2) / Math.tan(5 * Math.PI / 180) - thumb_height_double * (1 - (isPortrait() ? 0.34f : 0.5f)));

            // width + overlap becomes the arc length of 10° on that radius, about 330 in the
            // example, so overlap is about -70. spacingRatio becomes the 20° arc, about 660.
            overlap = (float) (10 * tiltOffset * Math.PI / 180 - thumbW);
            spacingRatio = (float) (20 * tiltOffset * Math.PI / 180);

        }
    }

    /**
     * Replaces any running animation with a new one from fromValue to toValue. This view listens
     * to updates and the end, and the interpolator is chosen from the current `action`, so
     * `action` must be set before calling. prevAnimatedValue starts at fromValue so the first
     * frame's delta is correct.
     */
    public void animateTo(float fromValue, float toValue, long duration) {
        cancelAnimator();
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.addUpdateListener(this);
        animator.addListener(this);


        switch (action) {
            case Entering:
                animator.setInterpolator(new DecelerateInterpolator());
                break;
            case Exiting:
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case Folding:
            case Unfolding:
                animator.setInterpolator(new OvershootInterpolator(0.8f));
                break;
            case SwitchingOut:
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case SwitchingIn:
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            default:
                animator.setInterpolator(new DecelerateInterpolator());
                break;
        }

        prevAnimatedValue = fromValue;
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Predicts an inertial distance from the velocity, as in the existing spline comment, and
     * rounds the landing point to a whole card step, biased half a step in the fling direction.
     * Past either end it lands on the first or last card and uses an overshoot interpolator. The
     * duration comes from the same spline formula applied to the final distance.
     */
    public final void flingX(float velocity) {
        boolean overshoot = true;
        action = ScrollState.FlingX;
        float tabSpacing = centerRect.width() + overlap;
        Context ctx = getContext();
        double deltaPosition = velocity;
        ScrollPhysics.init(ctx);
        // расстояние инерционной прокрутки по сплайну, как у OverScroller
        double splineLog = Math.log(Math.abs((int) (deltaPosition * 0.5)) * 0.35F / (ScrollPhysics.scrollFriction * ScrollPhysics.physicalCoefficient));
        double decelerationRate = ScrollPhysics.decelerationRate;
        double splineDistance = Math.exp(decelerationRate / (decelerationRate - 1.0D) * splineLog);
        double distanceScale = ScrollPhysics.scrollFriction * ScrollPhysics.physicalCoefficient;
        float nextFling = Math.signum(velocity) * (float) (splineDistance * distanceScale);

        // For example, with a step of 330, a focus centre of 0 and a predicted distance of 500,
        // the raw value is 1.515, and rounding 1.515 + 0.5 gives 2 steps, or 660.
        double flingRaw = (focusRect.centerX() + nextFling) / tabSpacing;
        double flingDirection = Math.signum(velocity);
        float fling1 = Math.round(flingDirection * 0.5D + flingRaw) * tabSpacing;
        float nextPosition;
        float fling;
        if (Math.signum(velocity) > 0) {
            fling = fling1 - (float) (centerTab) * tabSpacing;
            // упёрлись в край - доводим с перелётом
            if (fling >= 0) {
                // A positive velocity moves the strip right, toward the first card. With centerTab
                // 2 and a target of 660, fling = 660 - 660 = 0, which counts as reaching the end
                // and keeps the overshoot.
                fling = 0;
            } else {
                overshoot = false;
            }
            nextPosition = (float) (centerTab) * tabSpacing + fling;
        } else {
            fling = (float) (visibleTabs.size() - centerTab - 1) * tabSpacing + fling1;
            if (fling <= 0) {
                fling = 0;
            } else {
                overshoot = false;
            }
            nextPosition = fling - (float) (visibleTabs.size() - centerTab - 1) * tabSpacing;
        }

        float distance = nextPosition - focusRect.centerX();
        Context ctx2 = getContext();
        float computedKnot = Math.abs(distance);
        ScrollPhysics.init(ctx2);
        // Duration in milliseconds grows with the distance raised to 1 / decelerationRate.
        int duration = (int) (Math.pow(computedKnot / (ScrollPhysics.scrollFriction * ScrollPhysics.physicalCoefficient), 1.0F / ScrollPhysics.decelerationRate) * 1000.0D);


        animateTo(0, distance, duration);
        if (overshoot) {
            // Set after animateTo, so it replaces the interpolator chosen there.
            animator.setInterpolator(new OvershootInterpolator());
        }
    }


    /**
     * Extra listeners attach only to the current animator. They are lost when animateTo creates
     * the next animator or cancelAnimator removes all listeners.
     */
    public void addAnimatorListeners(ValueAnimator.AnimatorUpdateListener animatorListener, Animator.AnimatorListener animatorListener1) {
        if (animator == null)
            return;
        if (animatorListener != null)
            animator.addUpdateListener(animatorListener);
        if (animatorListener1 != null)
            animator.addListener(animatorListener1);

    }


    /**
     * Searches from the last card down. drawTabs paints higher indices later, so where cards
     * overlap, the one drawn on top wins.
     */
    public final int findTabAt(float x, float y) {
        int index = visibleTabs.size() - 1;

        for (; index >= 0; index--) {
            FoldedCardLayout tab = visibleTabs.get(index);

            if (tab.isPointVisible(x, y))
                return index;
        }

        return -1;
    }

    /**
     * Same top-first search as findTabAt, using the card's isPointFolded test.
     */
    public final int findFrontTabAt(float x, float y) {
        int index = visibleTabs.size() - 1;

        for (; index >= 0; index--) {
            FoldedCardLayout tab = visibleTabs.get(index);

            if (tab.isPointFolded(x, y))
                return index;
        }

        return -1;
    }

    /**
     * Draws a translucent full-width bar and a solid segment one view-width / count wide. The
     * segment's position follows the first card's offset measured in card steps. For example, with
     * a width of 1080, 4 cards, a step of 330 and the first card centred at -660, the segment
     * spans 0..270, the third of the four slots.
     */
    public void drawIndicator(Canvas canvas, float position) {
        float indictorHeight = getResources().getDimension(R.dimen.tabgallery_indictor_height);

        // фон индикатора - 20% от полной непрозрачности
        indicatorPaint.setColor(Color.argb((int) (position * 51.0), 255, 255, 255));
        canvas.drawRect(-getWidth() / 2, -indictorHeight, getWidth() / 2, 0, indicatorPaint);

        if (action == ScrollState.SwitchingIn || action == ScrollState.SwitchingOut)
            return;

        // The position argument scales the segment's opacity, and drawIndicatorFull always passes
        // 1.
        indicatorPaint.setColor(Color.argb((int) (255 * position), 255, 255, 255));
        float indic_left;
        float indic_width;

        if (visibleTabs.size() > 1) {
            indic_width = (float) (getWidth()) / (float) visibleTabs.size();
            indic_left = -visibleTabs.get(0).boundsRect.centerX() * indic_width;
            float right = visibleTabs.get(visibleTabs.size() - 1).boundsRect.left;
            float oneStep = (right - visibleTabs.get(0).boundsRect.left) / (visibleTabs.size() - 1);
            indic_left = indic_left / oneStep - getWidth() / 2;

        } else {
            indic_left = -getWidth() / 2;
            indic_width = getWidth();
        }

        canvas.drawRect(indic_left, -indictorHeight,
                indic_left + indic_width, 0, indicatorPaint);
    }

    /**
     * Makes pendingTab the centre, moves the focus to it and clears the pending value, so
     * pendingTab must be a valid index. The listener hears onTabCentered before the state change,
     * and hears onTabSelected only when the state is Selected.
     */
    public final void commitSelection() {
        action = ScrollState.None;
        centerTab = pendingTab;
        pendingTab = -1;
        focusRect.set(visibleTabs.get(centerTab).boundsRect);
        if (listener != null) {
            listener.onTabCentered(centerTab);
            if (state == CardState.Selected) {
                listener.onTabSelected(centerTab);
            }
        }
        setState(CardState.Normal);
    }

    public void drawIndicatorFull(Canvas canvas) {
        drawIndicator(canvas, 1.0f);
    }

    /**
     * Renders the title once into a bitmap, ellipsized to the view width minus both side margins,
     * and caches it. It then draws the bitmap scaled by widthScale, horizontally centred on x with
     * its top one scaled title height above y. Titles outside the visible area are skipped.
     */
    public void drawTitle(Canvas canvas, String title, float x, float y, int shadowalfa, float widthScale) {


        if (titleCache.get(title) == null) {
            try {
                float titleTextServiceCellWidth = getWidth() - getResources().getDimension(R.dimen.tabgallery_title_horizon_magrin_padding) * 2;

                TextPaint tp = new TextPaint();
                tp.setColor(Color.WHITE);
                tp.setAntiAlias(true);
                tp.setTextSize(getResources().getDimension(R.dimen.tabgallery_title_height));
                String titleView = TextUtils.ellipsize(title, tp, titleTextServiceCellWidth, TextUtils.TruncateAt.END).toString();
                Rect imageBounds = new Rect();
                tp.getTextBounds(titleView, 0, titleView.length(), imageBounds);

                // Text with no visible bounds is neither cached nor drawn.
                if (imageBounds.isEmpty()) {
                    return;
                }

                Bitmap titleImage = Bitmap.createBitmap(imageBounds.width(), imageBounds.height(), Bitmap.Config.ARGB_4444);
                Canvas titleImageCanvas = new Canvas(titleImage);
                titleImageCanvas.drawText(titleView, -imageBounds.left, -imageBounds.top, tp);
                // Any Exception or Error, including running out of memory for the bitmap, returns
                // without caching, so the next frame tries again.
                titleCache.put(title, titleImage);
            } catch (Exception e) {
                return;
            } catch (Error e) {
                return;
            }

        }
        if (titleCache.get(title) == null) {
            return;
        }
        Bitmap titleBitmap = titleCache.get(title);

        RectF titleRect = new RectF(0, 0, titleBitmap.getWidth() * widthScale, titleBitmap.getHeight() * widthScale);
        // ставим прямоугольник в нужную точку с центровкой
        titleRect.offsetTo(x, y);
        titleRect.offset(-titleRect.width() / 2, -getResources().getDimension(R.dimen.tabgallery_title_height) * widthScale);
        // рисуем, только если заголовок попадает в видимую область
        if (titleRect.left < getWidth() - centerX && titleRect.top < getHeight() - centerY && titleRect.right > -centerX && titleRect.bottom > -centerY) {
            // The shared paint's alpha is set to the card's shadow alpha, so titles fade with
            // their cards.
            indicatorPaint.setAlpha(shadowalfa);
            canvas.drawBitmap(titleBitmap, new Rect(0, 0, titleBitmap.getWidth(), titleBitmap.getHeight()), titleRect, indicatorPaint);
        }
    }

    /**
     * A ratio of at least 1.732 (tan 60°) means within about 30° of horizontal. A zero distanceY
     * gives an infinite ratio and counts as horizontal, while two zeros give NaN and do not.
     */
    public final boolean isNearHorizontal(float distanceX, float distanceY) {
        return Math.abs(distanceX / distanceY) >= 1.732;
    }

    /**
     * In Normal, drags only pendingTab. In Folded, drags every card and limits the movement by
     * card 0. A move that would put the card's top below its home top is ignored, so cards can
     * only be dragged upward from home.
     */
    public final void scrollY(float distance) {
        action = ScrollState.ScrollingY;
        int startAt = 0;
        int endAt = 0;

        if (state == CardState.Normal) {
            startAt = pendingTab;
            endAt = pendingTab;
        } else if (state == CardState.Folded) {
            startAt = 0;
            endAt = visibleTabs.size() - 1;
        }

        float newTop = visibleTabs.get(startAt).boundsRect.top + distance;
        if (newTop <= centerRect.top) {
            // The alpha is computed from the position before this move, so it lags one step
            // behind.
            moveTabsAlpha(startAt, endAt, 0, distance, alphaForOffset(centerRect.top - visibleTabs.get(startAt).boundsRect.top));
            invalidate();
        }
    }

    public void moveTabs(int from, int to, float dx, float dy) {
        moveTabsAlpha(from, to, dx, dy, 255);
    }

    /**
     * Moves an inclusive index range by (dx, dy) and sets both alphas. Indices are clamped to the
     * list, so an empty or inverted range does nothing. focusRect follows whenever the centre card
     * moves.
     */
    public void moveTabsAlpha(int from, int to, float dx, float dy, int alpha) {
        int begin = Math.max(0, from);
        int end = Math.min(visibleTabs.size() - 1, to);

        for (int i = begin; i <= end; i++) {
            FoldedCardLayout lay = visibleTabs.get(i);
            RectF newRect = new RectF(lay.boundsRect);
            newRect.offset(dx, dy);
            lay.layout(newRect);
            lay.setAlpha(alpha);
            lay.setShadowAlpha(alpha);
            if (i == centerTab) {
                focusRect.set(visibleTabs.get(centerTab).boundsRect);
            }
        }
    }

    /**
     * After a card leaves through the top in Normal, the neighbours animate into the gap over 300
     * ms, or a lone card is removed at once. In Folded, every card is dropped and the listener is
     * told all tabs were removed.
     */
    public final void shiftAfterFling() {
        action = ScrollState.None;
        if (state == CardState.Normal) {
            action = ScrollState.ShiftAfterFlingY;
            if (visibleTabs.size() > 1) {
                animateTo(0, centerRect.width() + overlap, moveDuration + delayDuration);
            } else {
                deleteCurrentTab();
            }
        } else if (state == CardState.Folded) {

            setState(CardState.Normal);
            visibleTabs.clear();
            if (listener != null) {
                listener.onAllTabsRemoved();
            }
        }
    }

    /**
     * Animates from the target card's offset to home down to 0. Per-frame deltas are negative, so
     * the strip moves by -dX in total. For example, with a target left of 130 and a home left of
     * -200, the strip moves 330 to the left. A zero offset commits at once.
     */
    public final void rotateTo(int tabIndex) {
        float dX = visibleTabs.get(tabIndex).boundsRect.left - centerRect.left;
        action = ScrollState.Rotating;
        pendingTab = tabIndex;
        // Если поворот будет произведен - то анимируем
        if (dX != 0) {
            animateTo(dX, 0, moveDuration);
            // Иначе коммитим изменения не анимируя
        } else
            commitSelection();
    }

    /**
     * Starts the Entering animation from toRect: the centre card grows from that rectangle and the
     * origin slides from its bottom to the resting centerY.
     */
    public void enter(long duration, RectF toRect) {
        setState(CardState.Init);

        restRect.set(toRect);
        centerY = restRect.bottom;
        action = ScrollState.Entering;
        animateTo(0f, 1f, duration);

        if (listener != null) {
            listener.onActionChanged(ScrollState.None, action);
        }
    }

    /**
     * Starts the switch to the other set only when idle in Normal. It returns false without doing
     * anything otherwise. reversed is flipped before the outgoing animation, which is why drawing
     * during SwitchingOut negates it to reach the old set.
     */
    public boolean switchTo(boolean nextReversed) {
        if (nextReversed == reversed ||
                action != ScrollState.None ||
                state != CardState.Normal) {
            return false;
        }

        try {
            action = ScrollState.SwitchingOut;
            state = CardState.Init;
            reversed = nextReversed;
            if (visibleTabs.isEmpty()) {
                // With no cards to animate out, the incoming set starts immediately.
                beginSwitchIn();
                return true;
            }
            computeOrder(1);
            animateTo(0f, 1f, visibleTabs.size() == 1 ? 200 : 400);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * In Normal, uses the dragged card, and otherwise the centre card, which in Folded leads the
     * stack. For example, with a stackHeight of 400, a card 150 above home animates back down,
     * while one 250 above home is flung away.
     */
    public final void snapToCenter() {
        int pending = state != CardState.Normal ? centerTab : pendingTab;
        float shift = centerRect.top - visibleTabs.get(pending).boundsRect.top;
        if (shift <= stackHeight / 2) {
            action = ScrollState.ShiftingToCenterY;
            animateTo(0, shift, moveDuration);
        } else {
            flingUp(foldDistance);
        }
    }

    /**
     * Marks the centre card and up to startAt cards on each side as taking part. With 7 cards,
     * centre 3 and startAt 2, it marks 1..5. When the centre is the last card, the right-side loop
     * starts at the centre itself and marks only it. Other entries stay -1.
     */
    public final void computeOrder(int startAt) {
        try {
            if (!visibleTabs.isEmpty()) {
                tabOrder = new int[visibleTabs.size()];

                for (int i = 0; i < visibleTabs.size(); ++i) {
                    tabOrder[i] = -1;
                }

                for (int i = centerTab; i >= 0; --i) {
                    int depth = centerTab - i;
                    if (depth <= startAt - 1) {
                        tabOrder[i] = i;
                    } else if (depth > startAt - 1) {
                        tabOrder[i] = i;
                        break;
                    }
                }
                for (int i = Math.min(centerTab + 1, visibleTabs.size() - 1); i < visibleTabs.size(); ++i) {
                    int depth = i - centerTab;
                    if (depth <= startAt - 1) {
                        tabOrder[i] = i;
                    } else if (depth > startAt - 1) {
                        tabOrder[i] = i;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drags the whole strip horizontally by the finger movement and marks the action as a
     * horizontal scroll, so a lift triggers rotateTo.
     */
    public final void scrollX(float distance) {
        action = ScrollState.ScrollingX;
        moveTabs(0, visibleTabs.size() - 1, distance, 0);
        invalidate();
    }


    /**
     * Callbacks with an (old, new) pair come first in each pair. onTabMoved reports a removal as
     * (index, -1). onPreStateChanged is sent when an animation toward a new state starts, and
     * onStateChanged when the state is assigned.
     */
    public interface Listener {
        void onActionChanged(ScrollState state, ScrollState state2);

        void onPreStateChanged(CardState state, CardState state2);

        void onStateChanged(CardState state, CardState state2);

        void onTabSelected(int index);

        void onTabMoved(int from, int to);

        void onTabCentered(int tabIndex);

        void onAllTabsRemoved();
    }

    /**
     * The boolean passed to every method is the `reversed` flag, so true addresses the set held in
     * tabsBack. getCenterIndex gives the initial centre card of each set.
     */
    public interface Adapter {
        int getTabCountFor(boolean type);

        Bitmap getTabBitmap(int index, boolean type);

        Drawable getShadowDrawable();

        Bitmap getCloseBitmap();

        String getTabTitle(int index, boolean type);

        int getCenterIndex(boolean type);
    }

}
