/*
 * Waits for the search bar's first global layout, then records its measured width as the base
 * offset and starts the slide animation.
 */
package app.ui.searchbar;

import android.view.ViewTreeObserver;

import com.lorrenix.app.ui.search.view.KSearchBar;

public class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KSearchBar searchBar;

    public SearchLayoutListener(KSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the work runs only once; otherwise every later layout pass would reset
        // the offset and restart the slide.
        searchBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        KSearchBar.setBaseOffset(searchBar, searchBar.getWidth());
        KSearchBar.animateSlide(searchBar, true);
    }
}
