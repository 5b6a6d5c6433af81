/*
 * Shows link context menus as MaterialDialog lists whose background follows the dark-theme flag.
 * One menu includes a download entry and the other does not, and each is wired to a click listener
 * that closes it through the dialog field. Choosing download opens a confirmation naming the
 * download location, whose positive button starts the permission and download flow.
 */
package app.browser.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import app.cache.CacheManager;
import app.download.dialog.StringListAdapter;
import app.media.util.DensityUtils;
import app.settings.AppSettings;
import app.ui.adapter.ItemListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrenix.app.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Arrays;

import util.Interpolations;

public class LinkActionMenu {
    /**
     * Dialog last built by either menu method; the click listeners dismiss it through here, so
     * opening a second menu replaces the reference to the first.
     */
    public MaterialDialog dialog;

    public void showFullLinkMenu(Activity activity,  String url,  String extra) {
        // Label order sets the positions FullLinkMenuClickListener switches on: 0 new tab, 1
        // incognito, 2 copy, 3 download.
        ItemListAdapter stringItemListAdapter = new StringListAdapter(activity, Arrays.asList(new String[]{"Open in new tab", "Open in new incognito tab", "Copy link", "Download"}), R.layout.history_dialog_list_item);
        stringItemListAdapter.clickListener = new FullLinkMenuClickListener(this, url, activity, extra);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        int colorRes =  (CacheManager.isDarkTheme() ? R.color.material_grey_900 : R.color.white);
        builder.backgroundColor(ContextCompat.getColor(builder.getContext(), colorRes));
        builder.adapter(stringItemListAdapter, null);
        this.dialog = builder.build();
        // The divider is added through the built dialog's list view, so this must come after
        // build().
        this.dialog.getRecyclerView().addItemDecoration(dividerDecoration(activity, 16));
        this.dialog.show();
    }

    /**
     * Static, so it needs no menu instance; the path shown comes from the settings singleton,
     * while the appSettings argument is only passed on to the confirm callback.
     */
    public static void showSaveConfirm(Activity activity,  String url,  String fileName,  AppSettings appSettings,  String extra) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(builder.getContext().getText(R.string.string_download));
        builder.content(Interpolations.newBuilder("Save to \"").append(AppSettings.getInstance().getDownloadLocation()).append("\"").toString());
        builder.positiveText(R.string.string_download);
        builder.onPositive(new DownloadConfirmCallback(activity, appSettings, url, extra));
        builder.negativeText(R.string.action_cancel);
        builder.show();
    }

    public void showLinkMenu(Activity activity,  String url) {
        // Same positions as the full menu without download, matching the cases in
        // LinkMenuClickListener.
        ItemListAdapter stringItemListAdapter = new StringListAdapter(activity, Arrays.asList(new String[]{"Open in new tab", "Open in new incognito tab", "Copy link"}), R.layout.history_dialog_list_item);
        stringItemListAdapter.clickListener = new LinkMenuClickListener(this, url, activity);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        int colorRes =  (CacheManager.isDarkTheme() ? R.color.material_grey_900 : R.color.white);
        builder.backgroundColor(ContextCompat.getColor(builder.getContext(), colorRes));
        builder.adapter(stringItemListAdapter, null);
        this.dialog = builder.build();
        this.dialog.getRecyclerView().addItemDecoration(dividerDecoration(activity, 16));
        this.dialog.show();
    }

    /**
     * Builds a 1px divider in the primary divider color, inset by marginDp converted to pixels on
     * both the left and right.
     */
    public final HorizontalDividerItemDecoration dividerDecoration(Activity activity, int marginDp) {
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(activity);
        int color = ContextCompat.getColor(activity, R.color.divider_primary);
        dividerBuilder.color(color);
        dividerBuilder.size(1);
        int leftMargin = DensityUtils.dpToPx(marginDp);
        int rightMargin = DensityUtils.dpToPx(marginDp);
        dividerBuilder.margin(leftMargin, rightMargin);
        return dividerBuilder.build();
    }
}
