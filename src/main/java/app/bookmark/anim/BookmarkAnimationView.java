/*
 * Plays a bookmark animation over four stacked image views: a captured page split into left and
 * right halves, and a top and a bottom panel, the bottom one turning into a star.
 * setupBookmarkImage loads the halves, then startOpenAnimation shrinks them, and each stage's end
 * listener starts the next: startFirstFlip, FlipFrontListener, startBackFlip, StarFlipListener and
 * startButtonAnimation, which sends the shrinking star along a Bezier path. The stages last 300,
 * 150, 150, 150, 150 and 300 ms, 1200 ms in all. DismissListener then puts every view back with
 * resetViews and dismisses the controller's bookmark popup. The listener classes read the offsets,
 * children and shared interpolator through static accessors.
 */
package app.bookmark.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.ui.browser.controller.BookmarkAnimationListener;
import app.ui.browser.controller.BrowserUiController;

import com.lorrenix.app.R;

import java.util.ArrayList;

import util.Interpolations;

public class BookmarkAnimationView extends ViewGroup {
    /**
     * Set through setBookMarkAnimationViewListener; startOpenAnimation and DismissListener cast it
     * to BookmarkAnimationListener, so any other implementation fails with ClassCastException.
     */
    public BookMarkAnimationViewListener listener;
    /**
     * Halves cut from the bitmap given to setupBookmarkImage; this view recycles them when it is
     * detached.
     */
    public Bitmap leftHalf;
    public Bitmap rightHalf;
    public int topMargin;
    public ImageView leftImage;
    public ImageView rightImage;
    public ImageView topImage;
    public ImageView bottomImage;
    /**
     * Slide distances for the folds, computed in setupBookmarkImage: offsetX is negative, moving
     * left, and offsetY positive, moving down.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Size of the last bookmark bitmap, used to place the end of the star's path.
     */
    public int bitmapWidth = 0;
    public int bitmapHeight = 0;
    /**
     * One linear interpolator shared by the stages, so their motions run at constant speed.
     */
    public LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Screen density, scaling the fallback camera distance and the dp margins of the star's path.
     */
    public float density = 1.0f;

    /**
     * Listener for the last stage, attached to the star's shrink in startButtonAnimation.
     */
    class DismissListener extends AnimatorListenerAdapter {
        public final ViewPropertyAnimator animator;
        public final BookmarkAnimationView owner;

        public DismissListener(BookmarkAnimationView owner, ViewPropertyAnimator animator) {
            this.owner = owner;
            this.animator = animator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A ViewPropertyAnimator keeps its listener for later animations on the same view, so
            // it is cleared before anything else animates the star.
            this.animator.setListener(null);
            BookmarkAnimationView.resetViews(this.owner);
            if (BookmarkAnimationView.getListener(this.owner) != null) {
                // Without a listener the views are still reset, but no popup is dismissed.
                BrowserUiController.getBookmarkPopup(((BookmarkAnimationListener) BookmarkAnimationView.getListener(this.owner)).controller).dismiss();
            }
        }
    }

    /**
     * A point on the star's path: type 0 is a plain point, type 1 goes through
     * Interpolations.interpolate, and type 2 is the end of a cubic curve carrying its two control
     * points.
     */
    public static class BezierPoint {
        public float ctrl1X;
        public float ctrl1Y;
        public float ctrl2X;
        public float ctrl2Y;
        public int type;
        public float x;
        public float y;

        public BezierPoint(int type, float x, float y) {
            this.type = type;
            this.x = x;
            this.y = y;
        }

        public BezierPoint(float ctrl1X, float ctrl1Y, float ctrl2X, float ctrl2Y, float x, float y) {
            this.ctrl1X = ctrl1X;
            this.ctrl1Y = ctrl1Y;
            this.ctrl2X = ctrl2X;
            this.ctrl2Y = ctrl2Y;
            this.x = x;
            this.y = y;
            // The control-point constructor always marks the point as a cubic curve end.
            this.type = 2;
        }

        public static BezierPoint ofPoint(float x, float y) {
            return new BezierPoint(0, x, y);
        }
    }

    /**
     * The end value's type picks the kind of motion; only the start value's x and y are read.
     */
    public class BezierEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BezierPoint startPoint = (BezierPoint) startValue;
            BezierPoint endPoint = (BezierPoint) endValue;
            float x;
            float y;
            if (endPoint.type == 2) {
                // Cubic Bezier from the start point through both control points to the end point
                float inverse = 1.0f - fraction;
                // The weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3, which sum to 1; at t =
                // 0.5 they are 0.125, 0.375, 0.375 and 0.125, at t = 0 the result is the start
                // point and at t = 1 the end point.
                float inverseCubed = inverse * inverse * inverse;
                float startXTerm = startPoint.x * inverseCubed;
                float threeInverse = 3.0f * inverse;
                float ctrl1Weight = inverse * threeInverse * fraction;
                float ctrl2Weight = threeInverse * fraction * fraction;
                float fractionCubed = fraction * fraction * fraction;
                x = endPoint.x * fractionCubed + (endPoint.ctrl2X * ctrl2Weight + (endPoint.ctrl1X * ctrl1Weight + startXTerm));
                y = fractionCubed * endPoint.y + (ctrl1Weight * endPoint.ctrl1Y + inverseCubed * startPoint.y + ctrl2Weight * endPoint.ctrl2Y);
            } else if (endPoint.type == 1) {
                x = Interpolations.interpolate(endPoint.x, startPoint.x, fraction, startPoint.x);
                y = Interpolations.interpolate(endPoint.y, startPoint.y, fraction, startPoint.y);
            } else {
                // Type 0 end values jump straight to the end point for every fraction.
                x = endPoint.x;
                y = endPoint.y;
            }
            // A new plain point for each frame, which setButtonLoc applies.
            return BezierPoint.ofPoint(x, y);
        }
    }

    /**
     * Children are added as left, right, top, bottom, the indices getChildDrawingOrder depends on;
     * the top and bottom panels stay hidden until startBackFlip.
     */
    public BookmarkAnimationView(Context context) {
        super(context);
        this.leftImage = new ImageView(context);
        this.rightImage = new ImageView(context);
        this.topImage = new ImageView(context);
        this.topImage.setBackgroundResource(R.drawable.kui_bookmark_anim_top_bg);
        this.topImage.setVisibility(View.GONE);
        this.bottomImage = new ImageView(context);
        this.bottomImage.setScaleType(ImageView.ScaleType.CENTER);
        this.bottomImage.setBackgroundResource(R.drawable.kui_bookmark_anim_bottom_bg);
        this.bottomImage.setVisibility(View.GONE);
        addView(this.leftImage);
        addView(this.rightImage);
        addView(this.topImage);
        addView(this.bottomImage);
        this.density = context.getResources().getDisplayMetrics().density;
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        this.topMargin = context.getResources().getDimensionPixelSize(R.dimen.bookmark_anim_top_margin);
    }

    /**
     * Puts each pivot on the shared center line so rotations fold the panels about it: left at its
     * right edge, right at its left edge, top at its bottom edge, bottom at its top edge. Reads
     * the children's current sizes and ignores both arguments, so before the first layout the
     * pivots are zero until onLayout runs it again.
     */
    public final void updatePivots(int width, int height) {
        this.leftImage.setPivotX((float) this.leftImage.getWidth());
        this.leftImage.setPivotY((float) (this.leftImage.getHeight() / 2));
        this.rightImage.setPivotX(0.0f);
        this.rightImage.setPivotY((float) (this.rightImage.getHeight() / 2));
        this.topImage.setPivotX((float) (this.topImage.getWidth() / 2));
        this.topImage.setPivotY((float) this.topImage.getHeight());
        this.bottomImage.setPivotX((float) (this.bottomImage.getWidth() / 2));
        this.bottomImage.setPivotY(0.0f);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!(this.leftHalf == null || this.leftHalf.isRecycled())) {
            this.leftHalf.recycle();
        }
        if (this.rightHalf != null && !this.rightHalf.isRecycled()) {
            this.rightHalf.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int cellWidth = width / 2;
        int cellHeight = (height - this.topMargin) / 2;
        int left = l;
        int top = t + this.topMargin;
        this.leftImage.layout(left, top, left + cellWidth, b);
        this.rightImage.layout(left + cellWidth, top, r, b);
        left = l + ((width - cellWidth) / 2);
        this.topImage.layout(left, top, left + cellWidth, top + cellHeight);
        this.bottomImage.layout(left, top + cellHeight, left + cellWidth, (top + cellHeight) + cellHeight);
        // Pivots depend on the new child sizes, so they are refreshed after every layout.
        updatePivots(width, height);
    }

    public void setBookMarkAnimationViewListener(BookMarkAnimationViewListener listener) {
        this.listener = listener;
    }

    /**
     * The "buttonLoc" ObjectAnimator in startButtonAnimation calls this setter by name; it moves
     * the star by translation.
     */
    public void setButtonLoc(BezierPoint loc) {
        this.bottomImage.setTranslationX(loc.x);
        this.bottomImage.setTranslationY(loc.y);
    }

    /**
     * Splits the bitmap at its middle column and then recycles the bitmap passed in, so callers
     * must not draw it afterwards. Call it before startOpenAnimation; resetViews leaves the left
     * half showing its back-face background, so another run needs a fresh call.
     */
    public void setupBookmarkImage(Bitmap bitmap) {
        int bookmarkWidth = bitmap.getWidth();
        int bookmarkHeight = bitmap.getHeight();
        this.bitmapWidth = bookmarkWidth;
        this.bitmapHeight = bookmarkHeight;
        boolean fail = false;
        try {
            // Each half is width/2 wide, so an odd width drops the last column: 401 gives columns
            // 0-199 and 200-399.
            this.leftHalf = Bitmap.createBitmap(bitmap, 0, 0, bookmarkWidth / 2, bookmarkHeight);
            this.rightHalf = Bitmap.createBitmap(bitmap, bookmarkWidth / 2, 0, bookmarkWidth / 2, bookmarkHeight);
            this.leftImage.setBackgroundDrawable(new BitmapDrawable(this.leftHalf));
            this.rightImage.setBackgroundDrawable(new BitmapDrawable(this.rightHalf));
        } catch (Throwable e) {
            fail = true;
        }
        if (fail) {
            this.leftImage.setBackgroundColor(Color.parseColor("#888888"));
            this.rightImage.setBackgroundColor(Color.parseColor("#888888"));
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        updatePivots(bookmarkWidth, bookmarkHeight);
        // Each offset is 0.7 times a quarter of the bitmap size, matching the 0.7 scale of the
        // open stage: 400x600 gives -70 and 105. The integer division comes first, so a width of
        // 402 gives 100 * -0.7 = -70.
        this.offsetX = (int) ((-0.7f * ((float) (bookmarkWidth / 4))));
        this.offsetY = (int) (0.7f * ((float) (bookmarkHeight / 4)));
    }

    /**
     * A larger camera distance reduces perspective distortion during 3D rotation.
     * getCameraDistance exists only from API 16, so older devices use 1280 times density as the
     * base. The factor multiplies the current value, so it builds on any earlier call.
     */
    public final void applyCameraDistance(View view, float scale) {
        view.setCameraDistance(scale * ((Build.VERSION.SDK_INT >= 16 ? view.getCameraDistance() : 1280.0f * this.density)));
    }

    /**
     * First stage: shows both halves and shrinks them to 70% in 300 ms about their pivots on the
     * center line. Only the left animator carries StartFlipListener; both have the same duration,
     * so one listener starts the next stage.
     */
    public void startOpenAnimation() {
        this.leftImage.setVisibility(View.VISIBLE);
        this.rightImage.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animatorLeft = this.leftImage.animate();
        animatorLeft.setInterpolator(this.interpolator);
        animatorLeft.scaleX(0.7f);
        animatorLeft.scaleY(0.7f);
        animatorLeft.setDuration(300);
        animatorLeft.setListener(new StartFlipListener(this));
        ViewPropertyAnimator animatorRight = this.rightImage.animate();
        animatorRight.setInterpolator(this.interpolator);
        animatorRight.scaleX(0.7f);
        animatorRight.scaleY(0.7f);
        animatorRight.setDuration(300);
        animatorLeft.start();
        animatorRight.start();
        // Tells the listener the animation has begun; the cast requires a
        // BookmarkAnimationListener.
        if (this.listener != null) {
            ((BookmarkAnimationListener) this.listener).startOpenAnimation();
        }
    }

    /**
     * Second stage, 150 ms: turns the left half to 90 degrees, edge-on, while both halves slide
     * half of offsetX; FlipFrontListener swaps the face and finishes the fold.
     */
    public static void startFirstFlip(BookmarkAnimationView bookmarkView) {
        bookmarkView.applyCameraDistance(bookmarkView.leftImage, 4.0f);
        ViewPropertyAnimator animatorLeft = bookmarkView.leftImage.animate();
        animatorLeft.setInterpolator(bookmarkView.interpolator);
        animatorLeft.translationX((float) (bookmarkView.offsetX / 2));
        animatorLeft.rotationY(90.0f);
        animatorLeft.setDuration(150);
        animatorLeft.setListener(new FlipFrontListener(bookmarkView));
        ViewPropertyAnimator animatorRight = bookmarkView.rightImage.animate();
        animatorRight.setInterpolator(bookmarkView.interpolator);
        animatorRight.translationX((float) (bookmarkView.offsetX / 2));
        animatorRight.setDuration(150);
        animatorLeft.start();
        animatorRight.start();
    }

    /**
     * Fourth stage: hides the folded halves and shows the top and bottom panels at the same 70%
     * scale. It then turns the bottom panel to 90 degrees about its top edge while both panels
     * slide down half of offsetY in 150 ms.
     */
    public static void startBackFlip(BookmarkAnimationView bookmarkView) {
        bookmarkView.leftImage.setVisibility(View.INVISIBLE);
        bookmarkView.rightImage.setVisibility(View.INVISIBLE);
        // Clearing the old listeners keeps them from starting stages again when these views
        // animate later.
        bookmarkView.leftImage.animate().setListener(null);
        bookmarkView.rightImage.animate().setListener(null);
        bookmarkView.topImage.setScaleX(0.7f);
        bookmarkView.topImage.setScaleY(0.7f);
        bookmarkView.bottomImage.setScaleX(0.7f);
        bookmarkView.bottomImage.setScaleY(0.7f);
        bookmarkView.topImage.setVisibility(View.VISIBLE);
        bookmarkView.bottomImage.setVisibility(View.VISIBLE);
        bookmarkView.applyCameraDistance(bookmarkView.bottomImage, 4.0f);
        ViewPropertyAnimator animatorStar = bookmarkView.bottomImage.animate();
        animatorStar.setInterpolator(bookmarkView.interpolator);
        animatorStar.translationY((float) (bookmarkView.offsetY / 2));
        animatorStar.rotationX(90.0f);
        animatorStar.setDuration(150);
        animatorStar.setListener(new StarFlipListener(bookmarkView));
        ViewPropertyAnimator animatorTop = bookmarkView.topImage.animate();
        // Stops anything still pending on the top panel before its new animation is set up.
        animatorTop.cancel();
        animatorTop.setInterpolator(bookmarkView.interpolator);
        animatorTop.translationY((float) (bookmarkView.offsetY / 2));
        animatorTop.setDuration(150);
        animatorStar.start();
        animatorTop.start();
    }

    /**
     * Last stage, 300 ms: the star shrinks to 8% while an ObjectAnimator moves it along a cubic
     * curve; DismissListener runs when the shrink ends.
     */
    public static void startButtonAnimation(BookmarkAnimationView bookmarkView) {
        bookmarkView.topImage.setVisibility(View.INVISIBLE);
        bookmarkView.bottomImage.setVisibility(View.VISIBLE);
        bookmarkView.topImage.animate().setListener(null);
        ViewPropertyAnimator animator = bookmarkView.bottomImage.animate();
        animator.cancel();
        animator.setListener(bookmarkView.new DismissListener(bookmarkView, animator));
        animator.setDuration(300);
        animator.scaleX(0.08f);
        animator.scaleY(0.08f);
        animator.start();
        ArrayList<BezierPoint> splusPoints = new ArrayList<>();
        // The path starts at (0, offsetY), where StarFlipListener left the star, so the motion
        // begins without a jump.
        splusPoints.add(BezierPoint.ofPoint(0.0f, (float) bookmarkView.offsetY));
        // The end lies left by half the bitmap width plus 30 dp and down by half its height less 5
        // dp: a 400x600 bitmap at density 2 gives (-260, 290) and a second control point of (-160,
        // 190). The first control point is a fixed (-100, -100) pixels.
        float c1x = ((float) (-bookmarkView.bitmapWidth / 2)) - (30.0f * bookmarkView.density);
        float c1y = ((float) (bookmarkView.bitmapHeight / 2)) - (5.0f * bookmarkView.density);
        splusPoints.add(new BezierPoint(-100.0f, -100.0f, c1x + 100.0f, c1y - 100.0f, c1x, c1y));
        // Both animations run side by side with the same duration; each evaluated point reaches
        // setButtonLoc.
        ObjectAnimator splusAnimator = ObjectAnimator.ofObject(bookmarkView, "buttonLoc", bookmarkView.new BezierEvaluator(), splusPoints.toArray());
        splusAnimator.setInterpolator(bookmarkView.interpolator);
        splusAnimator.setDuration(300);
        splusAnimator.start();
    }

    // Swaps the first two children in drawing order
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Drawing slot 0 returns child 1, so the right half is drawn first and the left half over
        // it, letting the folding left half cover the right; the bottom panel is still drawn last.
        if (i == 0) {
            return 1;
        }
        if (i == 1) {
            return 0;
        }
        return i;
    }

    /**
     * Hides all four panels and returns them to scale 1 with no translation, clears the star image
     * and restores the bottom background for the next run.
     */
    public static void resetViews(BookmarkAnimationView bookmarkView) {
        bookmarkView.leftImage.setVisibility(View.INVISIBLE);
        bookmarkView.leftImage.setScaleX(1.0f);
        bookmarkView.leftImage.setScaleY(1.0f);
        bookmarkView.leftImage.setTranslationX(0.0f);
        bookmarkView.leftImage.setRotationY(0.0f);
        bookmarkView.rightImage.setVisibility(View.INVISIBLE);
        bookmarkView.rightImage.setScaleX(1.0f);
        bookmarkView.rightImage.setScaleY(1.0f);
        bookmarkView.rightImage.setTranslationX(0.0f);
        bookmarkView.topImage.setVisibility(View.INVISIBLE);
        bookmarkView.topImage.setScaleX(1.0f);
        bookmarkView.topImage.setScaleY(1.0f);
        bookmarkView.topImage.setTranslationX(0.0f);
        bookmarkView.topImage.setTranslationY(0.0f);
        bookmarkView.bottomImage.setVisibility(View.INVISIBLE);
        bookmarkView.bottomImage.setScaleX(1.0f);
        bookmarkView.bottomImage.setScaleY(1.0f);
        bookmarkView.bottomImage.setRotationX(0.0f);
        bookmarkView.bottomImage.setTranslationX(0.0f);
        bookmarkView.bottomImage.setTranslationY(0.0f);
        bookmarkView.bottomImage.setImageDrawable(null);
        bookmarkView.bottomImage.setBackgroundResource(R.drawable.kui_bookmark_anim_bottom_bg);
    }

    /**
     * Empty marker type; callers cast it to BookmarkAnimationListener to use it.
     */
    public interface BookMarkAnimationViewListener {
    }

    /**
     * Static accessors through which the listener classes reach this view's children, offsets and
     * interpolator.
     */
    public static ImageView getLeftImage(BookmarkAnimationView bookmarkView) {
        return bookmarkView.leftImage;
    }

    public static BookMarkAnimationViewListener getListener(BookmarkAnimationView bookmarkView) {
        return bookmarkView.listener;
    }

    public static LinearInterpolator getInterpolator(BookmarkAnimationView bookmarkView) {
        return bookmarkView.interpolator;
    }

    public static int getOffsetX(BookmarkAnimationView bookmarkView) {
        return bookmarkView.offsetX;
    }

    public static ImageView getRightImage(BookmarkAnimationView bookmarkView) {
        return bookmarkView.rightImage;
    }

    public static ImageView getBottomImage(BookmarkAnimationView bookmarkView) {
        return bookmarkView.bottomImage;
    }

    public static int getOffsetY(BookmarkAnimationView bookmarkView) {
        return bookmarkView.offsetY;
    }

    public static ImageView getTopImage(BookmarkAnimationView bookmarkView) {
        return bookmarkView.topImage;
    }
}
