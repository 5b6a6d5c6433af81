/*
 * Keeps the welcome screen's controls in step with the slide being shown. The page indicator is
 * hidden on the page at position 3, and the skip text and icon take the selected slide's text
 * color.
 */
package app.ui.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrenix.app.ui.welcome.WelcomeActivity;

import java.util.ArrayList;

public class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final WelcomeActivity activity;
    /**
     * Raw list whose elements are read as WelcomePagerAdapter.SlideItem; every selected position
     * must be a valid index into it.
     */
    public final ArrayList slides;

    public WelcomePageChangeListener(WelcomeActivity activity, ArrayList slides) {
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Position 3 is the page that WelcomePagerAdapter inflates with the end layout; the
        // indicator is visible on every other page.
        if (position == 3) {
            activity.indicator.setVisibility(View.GONE);
        } else {
            activity.indicator.setVisibility(View.VISIBLE);
        }

        // Both skip controls take the same textColor: the text as its color and the icon as a
        // color filter.
        activity.skipText.setTextColor(((WelcomePagerAdapter.SlideItem) slides.get(position)).textColor);
        activity.skipImage.setColorFilter(((WelcomePagerAdapter.SlideItem) slides.get(position)).textColor);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
