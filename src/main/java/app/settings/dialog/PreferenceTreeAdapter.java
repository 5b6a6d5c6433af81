package app.settings.dialog;

import a.b.k.f.A;
import a.b.k.f.v;

import android.annotation.SuppressLint;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrenix.app.R;

public class PreferenceTreeAdapter extends v {
    public final BasePreferenceFragment owner;

    public PreferenceTreeAdapter(BasePreferenceFragment owner, PreferenceGroup rootGroup) {
        super(rootGroup);
        this.owner = owner;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void a(Preference preference) {
        // A non-null preference is disabled together with all of its descendants.
        if (preference != null) {
            BasePreferenceFragment.disableTreeOf(this.owner, preference);
        }
        // Removing j before posting it again keeps repeated calls from queuing several runs.
        this.h.removeCallbacks(this.j);
        this.h.post(this.j);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void b(RecyclerView.ViewHolder holder, int position) {
        A holderImpl = (A) holder;
        // Default binding runs first, so the padding and icon changes below are applied on top of
        // it.
        c(position).a(holderImpl);
        Preference preference = c(position);
        // Categories lose their start padding and skip the icon handling.
        if (preference instanceof PreferenceCategory) {
            BasePreferenceFragment.stripStartPaddingOf(this.owner, holderImpl.b);
            return;
        }
        View iconFrame = holderImpl.b.findViewById(R.id.icon_frame);
        if (iconFrame != null) {
            // The icon frame is hidden when f() is null and shown otherwise, so recycled rows stay
            // correct.
            iconFrame.setVisibility(preference.f() == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void b(A holder, int position) {
        // Same steps as the RecyclerView.ViewHolder overload above.
        c(position).a(holder);
        Preference preference = c(position);
        if (preference instanceof PreferenceCategory) {
            BasePreferenceFragment.stripStartPaddingOf(this.owner, holder.b);
            return;
        }
        View iconFrame = holder.b.findViewById(R.id.icon_frame);
        if (iconFrame != null) {
            iconFrame.setVisibility(preference.f() == null ? View.GONE : View.VISIBLE);
        }
    }
}
