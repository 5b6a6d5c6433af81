/*
 * Tab-count toolbar control built in code: an inner ToolbarButton showing the tabs icon, a small
 * centered count label and a private-mode overlay icon, stacked in a RelativeLayout. Incognito
 * state swaps the icon and shows the overlay, and the count text is set from outside.
 */
package com.lorrenix.app.ui.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.browser.nightmode.ToolbarTextClickListener;
import app.media.util.AppContext;
import app.web.util.Utils;

import com.lorrenix.app.R;

public class ToolbarTextButton extends RelativeLayout {

    public ToolbarButton button;
    public TextView textView;
    public ImageView privateIcon;
    public OnClickListener clickListener;

    public ToolbarTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Handler();
        button = new ToolbarButton(getContext());
        textView = new TextView(getContext());
        privateIcon = new ImageView(getContext());

        // The button and the overlay fill the whole control while the label is centered; children
        // are drawn in add order, so the overlay sits above the label and the button.
        LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(button, btnParams);
        addView(textView, textParams);
        addView(privateIcon, btnParams);

        button.setImageResource(R.drawable.ic_browser_multi_tab);
        button.setColorFilter(AppContext.resolveThemeColor(getContext(), R.attr.mainActionButtonColor));
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A fully transparent background and zero padding leave only the tinted icon visible.
        button.setBackgroundColor(Color.parseColor("#00000000"));
        button.setPadding(0, 0, 0, 0);
        // The inner button is what receives touches; the listener given to setOnClickListener is
        // only stored.
        button.setOnClickListener(new ToolbarTextClickListener(this));

        // Padding of 4 dp on the top and right offsets the count inside its centered box; a text
        // size of 10 is in sp.
        textView.setPadding(0, Utils.dpToPx(4), Utils.dpToPx(4), 0);
        textView.setTextSize(10);
        textView.setTextColor(AppContext.resolveThemeColor(getContext(), R.attr.mainActionButtonColor));
        // Starts at "1" until setTabCount updates it.
        setText("1");

        privateIcon.setVisibility(View.GONE);
        privateIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        privateIcon.setImageResource(R.drawable.ic_browser_multi_tab_private);
    }

    public void setIncognito(boolean is) {
        if (is) {
            button.setImageResource(R.drawable.ic_browser_multi_tab_incognito);
        }
        else {
            button.setImageResource(R.drawable.ic_browser_multi_tab);
        }

        if (is) {
            privateIcon.setVisibility(View.VISIBLE);
        }
        else {
            privateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener without calling super, so it is not registered on this layout; the inner
     * button's ToolbarTextClickListener holds this view.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(String count) {
        textView.setText(count);
    }

    /**
     * Empty override: calls reach neither this view nor its inner button.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    public void setIncognitoMode(boolean isEnabled) {

    }

}
