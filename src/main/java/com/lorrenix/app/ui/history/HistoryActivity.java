/*
 * Shows the stored browsing history in a list and routes taps, long presses, the per-item menu and
 * the clear-all action to separate listener classes that each receive this activity. Those
 * listeners reach back into it through the static getters for the adapter, the open item menu and
 * the fromBrowser flag. onCreate has to run before any listener fires, because it builds the
 * adapter. showItemMenu stores the dialog that getDialog later returns.
 */
package com.lorrenix.app.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.table.History;
import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.download.dialog.StringListAdapter;
import app.ui.history.listener.ClearHistoryListener;
import app.ui.history.listener.HistoryItemClickListener;
import app.ui.history.listener.HistoryItemLongClickListener;
import app.ui.history.listener.HistoryMenuListener;
import app.ui.history.adapter.HistoryAdapter;
import com.lorrenix.app.R;

import java.util.Arrays;
import java.util.List;

public class HistoryActivity extends BaseAdActivity {

    public RecyclerView recyclerView;
    public HistoryAdapter historyAdapter;
    public MaterialDialog itemMenuDialog;
    /**
     * True unless the launching intent carries FROM_BROWSER set to false. The constructor and
     * onCreate both default it to true.
     */
    public boolean fromBrowser;

    // Static access points used by the history listeners
    public static HistoryAdapter getAdapter(HistoryActivity activity) {
        return activity.historyAdapter;
    }

    public static boolean isFromBrowser(HistoryActivity activity) {
        return activity.fromBrowser;
    }

    /**
     * Returns null until showItemMenu has run once. After that it holds the most recently built
     * item menu.
     */
    public static MaterialDialog getDialog(HistoryActivity activity) {
        return activity.itemMenuDialog;
    }

    public HistoryActivity() {
        // The handler is created here but not kept
        new Handler();
        fromBrowser = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activiy_simple_list);
        setupToolbar("History",true);

        // newIntent below writes this same key, so the two strings must stay identical.
        fromBrowser = getIntent().getBooleanExtra("FROM_BROWSER",true);

        recyclerView = setupRecyclerView(R.id.recyclerView,createDivider(0));

        // Loads every stored history row once here and hands that list to the adapter.
        List<History> items = History.getAll();

        historyAdapter = new HistoryAdapter(activity,items);
        historyAdapter.clickListener = new HistoryItemClickListener(this);
        historyAdapter.setLongClickListener(new HistoryItemLongClickListener(this));
        recyclerView.setAdapter(historyAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.menu_clear:
                // With an empty adapter the menu item shows no dialog, but returning true still
                // reports it as handled.
                if(!historyAdapter.isEmpty()) {
                    MaterialDialog.Builder md = new MaterialDialog.Builder(activity);
                    md.content("Clear all history?");
                    md.positiveText("Clear");
                    md.negativeText("Cancel");

                    // Nothing is cleared unless the user confirms, and the clearing happens inside
                    // ClearHistoryListener.
                    md.onPositive(new ClearHistoryListener(this));
                    md.show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BannerAd createAdManager() {
        return AdManager.getBannerAd("history");
    }

    public static Intent newIntent(Context context, boolean fromBrowser)
    {
        Intent intent = new Intent(context,HistoryActivity.class);
        intent.putExtra("FROM_BROWSER",fromBrowser);
        return intent;
    }

    public void showItemMenu(History item, int index)
    {
        // The order of these four labels decides which position each option has in the dialog
        // list.
        final List<String> items = Arrays.asList("Open in new tab","Open in new incognito tab","Delete item","Bookmark this");
        StringListAdapter adapter = new StringListAdapter(activity,items,R.layout.history_dialog_list_item);
        // The history entry and its index in the history list travel with the listener, so the
        // chosen option can target that entry.
        adapter.clickListener = new HistoryMenuListener(this,item,index);

        MaterialDialog.Builder md = new MaterialDialog.Builder(activity);
        md.adapter(adapter,null);
        // Stored in the field before show, so getDialog returns this dialog while it is open.
        itemMenuDialog = md.build();
        itemMenuDialog.getRecyclerView().addItemDecoration(createDivider(16));
        itemMenuDialog.show();
    }
}
