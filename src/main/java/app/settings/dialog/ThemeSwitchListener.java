/*
 * Saves a dark theme toggle and recreates the host activity, setting MainActivity's flag to open
 * on its second tab.
 */
package app.settings.dialog;

import android.widget.CompoundButton;

import app.cache.CacheManager;

import com.lorrenix.app.ui.main.MainActivity;

public class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreFragment fragment;
    public final boolean wasDark;

    public ThemeSwitchListener(MoreFragment fragment, boolean wasDark) {
        this.fragment = fragment;
        this.wasDark = wasDark;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean dark) {
        // The toggle is compared against the state when the view was built, so switching back to
        // that state writes nothing; if no activity is attached, only the preference is saved.
        if (this.wasDark != dark) {
            CacheManager.getPrefs().putBoolean2("_is_dark_theme_", dark);
            if (this.fragment.getActivity() != null) {
                MainActivity.startOnSecondTab = true;
                this.fragment.getActivity().recreate();
            }
        }
    }
}
