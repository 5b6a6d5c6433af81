/*
 * Builds the "More" tab: a list of five setting entries, a dark theme switch, a version label and
 * three shortcut rows for history, playlists and watch later. Taps on the list go to
 * SettingsItemClickListener by position, the switch goes to ThemeSwitchListener, and the shortcut
 * rows go to this fragment's onClick. The feedback entry comes back here through
 * openFeedbackDialog, which builds the input dialog whose result FeedbackInputListener handles.
 */
package app.settings.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.InterstitialAdSlot;
import app.cache.CacheManager;
import app.settings.dialog.adapter.SettingItemAdapter;
import app.ui.fragment.BaseFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.R;
import com.lorrenix.app.ui.bookmark.BookmarkActivity;
import com.lorrenix.app.ui.history.HistoryActivity;
import com.lorrenix.app.ui.main.filemanager.FMActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView settingsList;
    public SettingItemAdapter adapter;
    public SwitchCompat themeSwitch;
    public LinearLayout playlistsLayout;
    public LinearLayout historyLayout;
    public LinearLayout watchLaterLayout;
    public TextView versionText;
    /**
     * Backing list for the adapter; its order sets the positions that SettingsItemClickListener
     * switches on.
     */
    public List<SettingItem> items = new ArrayList<>();

    /**
     * Icon resource and title for one row of the list.
     */
    public class SettingItem {
        public int iconRes;
        public String title;

        public SettingItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    /**
     * Static entry point that SettingsItemClickListener uses for position 4.
     */
    public static void openFeedbackDialog(MoreFragment moreFragment) {
        moreFragment.showFeedbackDialog();
    }

    public final void showFeedbackDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
        builder.title(builder.getContext().getText(R.string.feedback));
        builder.positiveText(R.string.submit);
        builder.negativeText(R.string.cancel);
        builder.inputType(131073);
        // The false flag is material-dialogs' allowEmptyInput, so an empty field cannot be
        // submitted.
        builder.input(
            builder.getContext().getText(R.string.feedback_hint),
            builder.getContext().getText(R.string.feedback_prefill),
            false,
            new FeedbackInputListener(this));
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // The slot is looked up on every click but shown only after opening history or watch
        // later; the playlists row opens the file manager with no interstitial.
        InterstitialAdSlot interstitialAdSlot = AdManager.interstitialAds.get("general");
        switch (view.getId()) {
            case R.id.layoutHistory:
                startActivity(HistoryActivity.newIntent(this.context, false), null);
                if (interstitialAdSlot != null) {
                    interstitialAdSlot.showIfReady();
                    return;
                }
                return;
            case R.id.layoutPlaylists:
                FMActivity.start(this.context, 3);
                return;
            case R.id.layoutWatchLater:
                startActivity(BookmarkActivity.createIntent(context, (long) 0, false), null);
                if (interstitialAdSlot != null) {
                    interstitialAdSlot.showIfReady();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_more);
        // The list is cleared first because onCreateView can run again for the same fragment, and
        // without this a second set of five rows would be appended.
        this.items.clear();
        // This order must match the switch in SettingsItemClickListener: settings 0, rate 1, share
        // 2, privacy 3, feedback 4.
        this.items.add(new SettingItem(R.drawable.ic_settings_outline, getResources().getString(R.string.string_settings)));
        this.items.add(new SettingItem(R.drawable.ic_rating, getResources().getString(R.string.rate_us)));
        this.items.add(new SettingItem(R.drawable.ic_share, getResources().getString(R.string.share_with_friends)));
        this.items.add(new SettingItem(R.drawable.ic_privacy_policy, getResources().getString(R.string.privacy_policy)));
        this.items.add(new SettingItem(R.drawable.ic_feedback, getResources().getString(R.string.feedback)));
        this.settingsList = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        this.themeSwitch = (SwitchCompat) this.rootView.findViewById(R.id.switchTheme);
        this.versionText = (TextView) this.rootView.findViewById(R.id.textVersion);
        this.versionText.setText("version: 1.0.2");
        this.settingsList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.settingsList.setNestedScrollingEnabled(false);
        this.adapter = new SettingItemAdapter(this.context, this.items);
        this.settingsList.setAdapter(this.adapter);
        this.adapter.clickListener = new SettingsItemClickListener(this);
        // The state is captured before setChecked, and the listener is attached only after
        // setChecked, so the first check does not fire it; ThemeSwitchListener compares later
        // toggles against this captured value.
        boolean wasDark = CacheManager.isDarkTheme();
        this.themeSwitch.setChecked(CacheManager.isDarkTheme());
        this.themeSwitch.setOnCheckedChangeListener(new ThemeSwitchListener(this, wasDark));
        this.playlistsLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutPlaylists);
        this.historyLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutHistory);
        this.watchLaterLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutWatchLater);
        this.playlistsLayout.setOnClickListener(this);
        this.historyLayout.setOnClickListener(this);
        this.watchLaterLayout.setOnClickListener(this);
        return this.rootView;
    }
}
