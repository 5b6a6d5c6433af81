/*
 * Receives UrlStamp events from the Otto bus and, for each one, starts MusicListFragment's delayed
 * poll for the stamped url, timed from the stamp's timestamp.
 */
package app.ui.filemanager.views;

import app.browser.tab.UrlStamp;
import com.squareup.otto.Subscribe;

public class ConvertedEventSubscriber {
        public final MusicListFragment fragment;

        public ConvertedEventSubscriber(MusicListFragment instance) {
            this.fragment = instance;
        }

        @Subscribe
        public void converted(UrlStamp urlStamp){
            MusicListFragment.scheduleCheck(fragment, urlStamp.url, urlStamp.timestamp);
        }
    }
