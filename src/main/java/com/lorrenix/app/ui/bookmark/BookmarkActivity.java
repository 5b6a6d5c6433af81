/*
 * Lists the bookmarks of one folder and reloads them from storage on every resume. It also opens a
 * context menu and an edit dialog for a chosen bookmark. The folder id and a browser flag arrive
 * as intent extras written by createIntent. The static instances list records each created screen
 * so that closeAllInstances can finish them together. Static accessors hand the adapter, the flag,
 * the dialog and the edit action to other classes given the activity.
 */
package com.lorrenix.app.ui.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.adapter.ItemListAdapter;
import app.ui.base.BaseAdActivity;
import app.ui.bookmark.BookmarkActionListener;
import app.ui.bookmark.BookmarkEditListener;
import app.ui.bookmark.BookmarkItemClickListener;
import app.ui.bookmark.BookmarkItemLongClickListener;
import app.ui.bookmark.BookmarkMoreClickListener;
import app.ui.bookmark.adapter.BookmarkAdapter;
import app.download.dialog.StringListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.Bookmark;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkActivity extends BaseAdActivity {

    // Every open bookmark screen, so they can all be finished together
    public static List<BookmarkActivity> instances;
    /**
     * Holds the most recent context menu, replaced on each showContextMenu call.
     */
    public MaterialDialog dialog;
    /**
     * Taken from the PARAM extra. A missing or null value becomes 0.
     */
    public Long folderId;
    /**
     * Defaults to true when the FROM_BROWSER extra is absent.
     */
    public boolean fromBrowser = true;
    public BookmarkAdapter adapter;
    public RecyclerView recyclerView;

    // Static access points used by the bookmark listeners
    public static BookmarkAdapter getAdapter(BookmarkActivity activity) {
        return activity.adapter;
    }

    public static boolean isFromBrowser(BookmarkActivity activity) {
        return activity.fromBrowser;
    }

    public static void finishAll(BookmarkActivity activity) {
        activity.closeAllInstances();
    }

    public static MaterialDialog getDialog(BookmarkActivity activity) {
        return activity.dialog;
    }

    public static void showEditDialogFor(BookmarkActivity activity, Bookmark bookmark) {
        activity.showEditDialog(bookmark);
    }

    /**
     * onCreate adds each screen to instances, and creates that list when it is missing. Start the
     * screen through this intent.
     */
    public static Intent createIntent(Context context, Long folderId, boolean fromBrowser) {
        Intent intent = new Intent(context, BookmarkActivity.class);
        intent.putExtra("PARAM", folderId);
        intent.putExtra("FROM_BROWSER", fromBrowser);
        // Creating the list here as well as in onCreate makes it exist even before the first
        // screen has been created.
        if (instances == null) {
            instances = new ArrayList<>();
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activiy_simple_list);
        setupToolbar("Bookmarks", true);

        folderId = getIntent().getLongExtra("PARAM", 0L);
        fromBrowser = getIntent().getBooleanExtra("FROM_BROWSER", true);

        recyclerView = findRecyclerView(R.id.recyclerView);
        // Starts empty. onResume fills it, so the first load happens only after this method
        // returns.
        adapter = new BookmarkAdapter(activity, new ArrayList<>());
        adapter.clickListener = new BookmarkItemClickListener(BookmarkActivity.this);
        adapter.setLongClickListener(new BookmarkItemLongClickListener(BookmarkActivity.this));
        adapter.moreClickListener = new BookmarkMoreClickListener(BookmarkActivity.this);
        recyclerView.setAdapter(adapter);

        if (instances == null) {
            instances = new ArrayList<>();
        }
        // Each screen adds itself once here and removes itself in onDestroy.
        instances.add(this);
    }

    @Override
    public void onDestroy() {
        if (instances != null) {
            instances.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the folder again on every resume makes changes made while this screen was hidden
        // appear when it returns.
        List<Bookmark> all = Bookmark.getAll(folderId);
        adapter.items = all;
        adapter.notifyDataSetChanged();
    }

    @Override
    public BannerAd createAdManager() {
        // Requests the banner registered under the key bookmark.
        return AdManager.getBannerAd("bookmark");
    }

    public final void closeAllInstances() {
        // finish() only schedules destruction, and onDestroy runs later. This loop therefore
        // iterates without the list changing underneath it. The later remove calls find the list
        // already cleared and change nothing.
        for (BookmarkActivity instance : instances) {
            try {
                // An exception from one screen is swallowed so that the remaining screens are
                // still finished.
                instance.finish();
            } catch (Exception e) {
                // Do nothing
            }
        }
        instances.clear();
    }

    public void showContextMenu(Bookmark item, int position) {
        String[] array = {"Open in new tab", "Open in new incognito tab", "Edit bookmark", "Delete bookmark"};
        ItemListAdapter itemListAdapter = new StringListAdapter(activity, Arrays.asList(array), R.layout.history_dialog_list_item);
        // The listener receives the bookmark and its adapter position along with the activity.
        itemListAdapter.clickListener = new BookmarkActionListener(this, item, position);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.adapter(itemListAdapter, null);

        // Keeping the built dialog in the field makes it reachable through getDialog.
        dialog = builder.build();
        // Adds a divider decoration between the menu rows.
        dialog.getRecyclerView().addItemDecoration(createDivider(16));
        dialog.show();
    }

    public final void showEditDialog(Bookmark bookmark) {
        // Inflated without a parent because the dialog supplies the container.
        View inflate = LayoutInflater.from(this).inflate(R.layout.browser_bookmark_edit_dialog, null);

        EditText name = (EditText) inflate.findViewById(R.id.textName);
        EditText url = (EditText) inflate.findViewById(R.id.textUrl);
        // Filling the fields with the current name and URL means Save keeps them unless the user
        // edits them.
        name.setText(bookmark.getName());
        url.setText(bookmark.getUrl());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(builder.getContext().getText(R.string.title_edit_bookmark));
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        // The false argument keeps MaterialDialogs from wrapping the view in a scroll view.
        builder.customView(inflate, false);
        builder.positiveText(R.string.save);
        // The listener holds the two EditText fields and the bookmark, so their text at the moment
        // Save is pressed is available to it. Unlike the context menu, this dialog is not kept in
        // a field.
        builder.onPositive(new BookmarkEditListener(this, name, url, bookmark));
        builder.negativeText(R.string.action_cancel);
        builder.build().show();
    }
}
