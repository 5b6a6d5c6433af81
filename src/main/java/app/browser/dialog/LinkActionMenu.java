package app.browser.dialog;

import android.app.Activity;

import app.cache.CacheManager;
import app.download.dialog.StringListAdapter;
import app.media.util.DensityUtils;
import app.settings.AppSettings;
import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;

import java.util.Arrays;

import l.Interpolations;

/**
 * Builds the link context menus. The click listeners close them through the dialog field, which
 * each call replaces.
 */
public class LinkActionMenu {
    public c.a.a.h_2 dialog;

    public void showFullLinkMenu(Activity activity,  String url,  String extra) {
        // Label order sets the positions FullLinkMenuClickListener switches on; reordering one
        // means reordering the other.
        ItemListAdapter stringItemListAdapter = new StringListAdapter(activity, Arrays.asList(new String[]{"Open in new tab", "Open in new incognito tab", "Copy link", "Download"}), R.layout.history_dialog_list_item);
        stringItemListAdapter.onItemClickedListener = new FullLinkMenuClickListener(this, url, activity, extra);
        c.a.a.h_2.Builder builder = new c.a.a.h_2.Builder(activity);
        int colorRes =  (CacheManager.isDarkTheme() ? R.color.material_grey_900 : R.color.white);
        builder.ga = a.b.j.b.a_2.a(builder.a_3, colorRes);
        builder.a(stringItemListAdapter, null);
        // Must be stored before any item can be clicked, because the listener dismisses through
        // this field.
        this.dialog = new c.a.a.h_2(builder);
        this.dialog.h.a(dividerDecoration(activity, 16));
        this.dialog.show();
    }

    /**
     * The prompt names the location from AppSettings.getInstance(); the appSettings argument goes
     * only to the confirm callback.
     */
    public static void showSaveConfirm(Activity activity,  String url,  String fileName,  AppSettings appSettings,  String extra) {
        c.a.a.h_2.Builder builder = new c.a.a.h_2.Builder(activity);
        builder.b = builder.a_3.getText(R.string.string_download);
        builder.a(Interpolations.newBuilder("Save to \"").append(AppSettings.getInstance().getDownloadLocation()).append("\"").toString());
        builder.b(R.string.string_download);
        builder.A = new DownloadConfirmCallback(activity, appSettings, url, extra);
        builder.a(R.string.action_cancel);
        builder.b();
    }

    public void showLinkMenu(Activity activity,  String url) {
        // Label order sets the positions LinkMenuClickListener switches on; keep the two in step.
        ItemListAdapter stringItemListAdapter = new StringListAdapter(activity, Arrays.asList(new String[]{"Open in new tab", "Open in new incognito tab", "Copy link"}), R.layout.history_dialog_list_item);
        stringItemListAdapter.onItemClickedListener = new LinkMenuClickListener(this, url, activity);
        c.a.a.h_2.Builder builder = new c.a.a.h_2.Builder(activity);
        int colorRes =  (CacheManager.isDarkTheme() ? R.color.material_grey_900 : R.color.white);
        builder.ga = a.b.j.b.a_2.a(builder.a_3, colorRes);
        builder.a(stringItemListAdapter, null);
        this.dialog = new c.a.a.h_2(builder);
        this.dialog.h.a(dividerDecoration(activity, 16));
        this.dialog.show();
    }

    /**
     * The dp margin is converted to pixels and used for both the left and right insets, e.g. 16 dp
     * on each side.
     */
    public final c.s.a.i_2 dividerDecoration(Activity activity, int marginDp) {
        c.s.a.i_2.Builder dividerBuilder = new c.s.a.i_2.Builder(activity);
        int color = a.b.j.b.a_2.a(dividerBuilder.a, R.color.divider_primary);
        dividerBuilder.c = new c.s.a.d_2(dividerBuilder, color);
        dividerBuilder.e = new c.s.a.e_2(dividerBuilder, 1);
        int leftMargin = DensityUtils.dpToPx(marginDp);
        int rightMargin = DensityUtils.dpToPx(marginDp);
        dividerBuilder.i = new c.s.a.h_2(dividerBuilder, leftMargin, rightMargin);
        return dividerBuilder.a();
    }
}
