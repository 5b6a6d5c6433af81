/*
 * Base preference screen that removes the space reserved for icons and the start padding of
 * category rows. It supplies PreferenceTreeAdapter as its list adapter. That adapter calls back
 * through the two static helpers, to clear icon space on changed preference subtrees and to strip
 * padding from bound category views.
 */
package app.settings.dialog;

import android.os.Build;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Lists the preferences through PreferenceTreeAdapter, which drops the reserved icon space.
     */
    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceTreeAdapter(this, preferenceScreen);
    }

    /**
     * Static bridge that PreferenceTreeAdapter uses for category rows.
     */
    public static void stripStartPaddingOf(BasePreferenceFragment basePreferenceFragment, View view) {
        basePreferenceFragment.stripStartPaddingTree(view);
    }

    /**
     * Calls setIconSpaceReserved(false) on the preference and then, depth first, on every
     * descendant of a group.
     */
    public final void disablePreferenceTree(Preference preference) {
        preference.setIconSpaceReserved(false);
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            int childCount = group.getPreferenceCount();
            for (int i = 0; i < childCount; i++) {
                disablePreferenceTree(group.getPreference(i));
            }
        }
    }

    /**
     * Static bridge that PreferenceTreeAdapter uses when the preference hierarchy changes.
     */
    public static void disableTreeOf(BasePreferenceFragment preferenceFragment, Preference preference) {
        preferenceFragment.disablePreferenceTree(preference);
    }

    /**
     * Only view groups change. Leaf views keep their padding. A group's start padding is zeroed
     * once per child, after that child's subtree is done, so a group with no children keeps its
     * padding.
     */
    public final void stripStartPaddingTree(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                stripStartPaddingTree(viewGroup.getChildAt(i));
                // From API 17 the start side follows the layout direction and end padding is kept;
                // earlier versions zero the left side and keep the right.
                if (Build.VERSION.SDK_INT >= 17) {
                    viewGroup.setPaddingRelative(0, viewGroup.getPaddingTop(), viewGroup.getPaddingEnd(), viewGroup.getPaddingBottom());
                } else {
                    viewGroup.setPadding(0, viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
                }
            }
        }
    }
}
