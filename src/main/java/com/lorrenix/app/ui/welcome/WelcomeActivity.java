/*
 * Shows a four-page onboarding pager with a dot indicator and a skip control. Each slide pairs an
 * image, a caption and a text colour. The same slide list goes to the adapter and to
 * WelcomePageChangeListener, so page and colour data stay matched by index. Skip and finish
 * actions go to WelcomeSkipClickListener and WelcomeFinishListener, both built with this activity.
 */
package com.lorrenix.app.ui.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.welcome.WelcomeFinishListener;
import app.ui.welcome.WelcomePageChangeListener;
import app.ui.welcome.WelcomePagerAdapter;
import app.ui.welcome.WelcomeSkipClickListener;
import app.media.util.AppContext;
import app.ui.base.BaseActivity;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.lorrenix.app.R;

import java.util.ArrayList;

/**
 * Welcome Activity
 */
public class WelcomeActivity extends BaseActivity {

    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    public WelcomePagerAdapter slideAdapter;

    public TextView skipText;
    public ImageView skipImage;
    public View skipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);

        skipText = (TextView) findViewById(R.id.buttonSkip);
        skipImage = (ImageView) findViewById(R.id.imageSkip);
        skipLayout = findViewById(R.id.layoutSkip);

        ArrayList<WelcomePagerAdapter.SlideItem> slides = new ArrayList<>();
        // The slide order here is the page order. The third slide alone uses white as its text
        // colour, the rest use black.
        slides.add(new WelcomePagerAdapter.SlideItem(R.drawable.welcome1, "Download videos with high qualities", AppContext.getAppColor(R.color.colorBlack)));
        slides.add(new WelcomePagerAdapter.SlideItem(R.drawable.welcome2, "Powerful browser will help you", AppContext.getAppColor(R.color.colorBlack)));
        slides.add(new WelcomePagerAdapter.SlideItem(R.drawable.welcome3, "Night mode will protect your eye", AppContext.getAppColor(R.color.colorWhite)));
        slides.add(new WelcomePagerAdapter.SlideItem(R.drawable.welcome4, "Enjoy Ad block while browsing", AppContext.getAppColor(R.color.colorBlack)));
        slideAdapter = new WelcomePagerAdapter(this, slides);
        viewPager.setAdapter(slideAdapter);

        // The indicator is bound after the adapter is set, so it sees the four pages.
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new WelcomePageChangeListener(this, slides));
        // The finish listener is set on the adapter rather than the pager, so the adapter decides
        // when to call it.
        slideAdapter.finishListener = new WelcomeFinishListener(this);

        // The skip text and icon start with the first slide's colour, because no page-change event
        // fires for the initial page.
        skipText.setTextColor(slides.get(0).textColor);
        skipImage.setColorFilter(slides.get(0).textColor);

        skipLayout.setOnClickListener(new WelcomeSkipClickListener(this));
    }
}
