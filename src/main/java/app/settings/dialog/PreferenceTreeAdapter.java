package app.settings.dialog;

import android.annotation.SuppressLint;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.View;

import com.lorrenix.app.R;

public class PreferenceTreeAdapter extends PreferenceGroupAdapter {
    public final BasePreferenceFragment owner;

    public PreferenceTreeAdapter(BasePreferenceFragment owner, PreferenceGroup rootGroup) {
        super(rootGroup);
        this.owner = owner;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onPreferenceHierarchyChange(Preference preference) {
        // A non-null preference and all of its descendants lose the reserved icon space.
        if (preference != null) {
            BasePreferenceFragment.disableTreeOf(this.owner, preference);
        }
        // The default handling then re-syncs the list once.
        super.onPreferenceHierarchyChange(preference);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        // Default binding runs first, so the padding and icon changes below are applied on top of
        // it.
        getItem(position).onBindViewHolder(holder);
        Preference preference = getItem(position);
        // Categories lose their start padding and skip the icon handling.
        if (preference instanceof PreferenceCategory) {
            BasePreferenceFragment.stripStartPaddingOf(this.owner, holder.itemView);
            return;
        }
        View iconFrame = holder.itemView.findViewById(R.id.icon_frame);
        if (iconFrame != null) {
            // The icon frame is hidden when there is no icon and shown otherwise, so recycled rows
            // stay correct.
            iconFrame.setVisibility(preference.getIcon() == null ? View.GONE : View.VISIBLE);
        }
    }
}
