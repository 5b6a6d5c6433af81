/*
 * Maps taps on the More tab's list to actions by position, in the same order MoreFragment adds its
 * rows: settings screen, rating flow, sharing the app, privacy policy page and feedback dialog.
 * Any other position does nothing.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.Intent;

import app.media.base.features.rating.MainLauncher;
import app.ui.adapter.ItemListAdapter;
import app.media.util.SettingsOpener;

import com.lorrenix.app.R;
import com.lorrenix.app.ui.main.MainActivity;
import com.lorrenix.app.ui.main.settings.SettingsActivity;
import com.lorrenix.app.ui.main.settings.SimpleWebActivity;

public class SettingsItemClickListener implements ItemListAdapter.OnItemClickedListener {
    public final MoreFragment fragment;

    public SettingsItemClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(int position) {
        switch (position) {
            case 0:
                this.fragment.openActivity(SettingsActivity.class);
                return;
            case 1:
                // Uses the static MainActivity instance rather than this fragment's own activity.
                MainLauncher.open(MainActivity.instance);
                return;
            case 2:
                // Share with friends
                MoreFragment moreFragment = this.fragment;
                Context context = moreFragment.context;
                String string = moreFragment.requireContext().getResources().getString(R.string.app_name);
                moreFragment = this.fragment;
                Object[] objArr = new Object[1];
                objArr[0] = "https://play.google.com/store/apps/details?id=com.example.videoapp";
                // The share text comes from the share_desc resource, with the store link filled in
                // as its only format argument, and the app name is passed as the title argument.
                SettingsOpener.share(context, string, moreFragment.requireContext().getResources().getString(R.string.share_desc, objArr));
                return;
            case 3:
                // Privacy policy
                moreFragment = this.fragment;
                // The static flag is set to false before the start, so SimpleWebActivity sees
                // false when it launches for this entry.
                SimpleWebActivity.showingTerms = false;
                moreFragment.startActivity(new Intent(moreFragment.context, SimpleWebActivity.class), null);
                return;
            case 4:
                MoreFragment.openFeedbackDialog(this.fragment);
                return;
            default:
                return;
        }
    }
}
