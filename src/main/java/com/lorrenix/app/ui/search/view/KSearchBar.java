/*
 * Provides a search bar view that inflates search_address_bar and wires its edit field and delete
 * button to listener classes. It slides into view with a 400 ms width animation. show() waits for
 * a first layout when the view has no width yet, and always queues a focus runnable 400 ms later,
 * matching the animation length. slide computes its starting offset from baseOffset and animSize,
 * which the host sets beforehand.
 */
package com.lorrenix.app.ui.search.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.animation.WidthAnimation;
import app.ui.searchbar.SearchClearClickListener;
import app.ui.searchbar.SearchEditorActionListener;
import app.ui.searchbar.SearchFocusRunnable;
import app.ui.searchbar.SearchLayoutListener;
import app.ui.searchbar.SearchTextWatcher;

import com.lorrenix.app.R;

public class KSearchBar extends LinearLayout {

    public EditText editAddress;
    public ImageButton deleteButton;

    public int baseOffset = 0;
    public int animSize = 0;
    public OnTextChangedListener textChangedListener;

    public Handler handler = new Handler();

    public KSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to the bar. The returned view is
        // therefore the bar itself, and the lookups below search its children.
        View view = LinearLayout.inflate(context, R.layout.search_address_bar, this);
        
        // Any exception while finding or wiring the children is only printed. editAddress or
        // deleteButton may then be left null, and getText or setText would fail later.
        try {
            editAddress = (EditText) view.findViewById(R.id.editAddress);
            deleteButton = (ImageButton) view.findViewById(R.id.buttonDelete);
            editAddress.addTextChangedListener(new SearchTextWatcher(this));
            editAddress.setOnEditorActionListener(new SearchEditorActionListener(this));
            deleteButton.setOnClickListener(new SearchClearClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OnTextChangedListener getTextChangedListener(KSearchBar kSearchBar) {
        return kSearchBar.textChangedListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Zero width means the bar has not been laid out yet. The slide then goes to
        // SearchLayoutListener on the next global layout instead of running against zero size.
        if (getWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
        } else {
            slide(true);
        }
        // 400 ms equals the slide duration, so focus is requested once the animation has had time
        // to finish.
        handler.postDelayed(new SearchFocusRunnable(this), 400);
    }

    public EditText getEditAddress() {
        return editAddress;
    }

    public String getText() {
        return editAddress.getText().toString();
    }

    public void setAnimSize(int size) {
        animSize = size;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }
    
    public void setText(String text) {
        editAddress.setText(text);
        // Selecting everything after setting the text means the next keystroke replaces the old
        // query.
        editAddress.selectAll();
    }

    /**
     * An interface with no methods. It only marks the object kept in textChangedListener.
     */
    public interface OnTextChangedListener {
    }

    public static void animateSlide(KSearchBar browserAddressBar, boolean show) {
        browserAddressBar.slide(show);
    }

    /**
     * Returns the value it stored, so a caller can assign the offset and use it in one expression.
     */
    public static int setBaseOffset(KSearchBar kSearchBar, int offset) {
        kSearchBar.baseOffset = offset;
        return offset;
    }

    public void hide() {
        slide(false);
    }

    /**
     * Show example: with baseOffset 0 and animSize 189 px (63 dp at 3x density), the animation
     * starts from -189. Hide starts from baseOffset itself.
     */
    public final void slide(boolean show) {
        int start = baseOffset;
        // Any running animation is cleared first, so a quick show/hide pair won't stack two width
        // animations.
        clearAnimation();
        if (show) {
            start = baseOffset - animSize;
        }
        Animation a = new WidthAnimation(this, start);
        a.setDuration(400);
        // The animation is attached with setAnimation, not startAnimation.
        setAnimation(a);
    }

    public void setAutoUpdate(boolean auto) {
    }
}
