/*
 * Builds the welcome slides for a ViewPager. Each page is inflated on demand from its SlideItem,
 * given its image, text and text color, and added to the container. Position 3 uses an end layout
 * whose enjoy button closes the welcome flow through StartMainClickListener, which reads
 * finishListener from this adapter. Pages are removed from the container when the pager destroys
 * them.
 */
package app.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenix.app.R;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<SlideItem> slides;
    public LayoutInflater inflater;
    /**
     * Must be set before the end page's button is tapped, or the tap does nothing;
     * StartMainClickListener casts it to WelcomeFinishListener.
     */
    public OnFinishListener finishListener;

    public WelcomePagerAdapter(Activity activity, ArrayList<SlideItem> slides) {
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Fetched again on every call and stored in the field.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every position except 3 gets the standard layout; both layouts must contain
        // imageBackground and textContent, which are looked up below for every page.
        if (position != 3) {
            view = inflater.inflate(R.layout.welcome_pager_item, container, false);
        } else {
            view = inflater.inflate(R.layout.welcome_pager_item_end, container, false);
            view.findViewById(R.id.textEnjoy).setOnClickListener(new StartMainClickListener(this));
        }

        SlideItem currentItem = slides.get(position);

        ImageView imageBackground = (ImageView) view.findViewById(R.id.imageBackground);
        TextView textContent = (TextView) view.findViewById(R.id.textContent);


        imageBackground.setImageResource(currentItem.imageRes);
        textContent.setText(currentItem.text);
        textContent.setTextColor(currentItem.textColor);

        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // reverses this step.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static class SlideItem {
        public int imageRes;
        public String text;
        public int textColor;

        public SlideItem(int imageRes, String string, int textColor) {
            this.imageRes = imageRes;
            this.text = string;
            this.textColor = textColor;
        }
    }

    /**
     * Empty type; it only lets the click listener reach the WelcomeFinishListener through the
     * adapter.
     */
    public interface OnFinishListener {

    }
}
