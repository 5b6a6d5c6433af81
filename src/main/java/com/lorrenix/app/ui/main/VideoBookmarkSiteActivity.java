/*
 * Lists suggested and user-saved sites in four vertical lists, each fed from one group of the
 * cached URL lists, and lets the user add a bookmark through a dialog. Each adapter gets its own
 * OnItemActionListenerImpl for the check and delete actions, plus its own click listener class.
 * The add button opens showAddDialog, whose Save button goes to BookmarkAddCallback. saveBookmark
 * fetches the site's icon and passes the name and url on to BookmarkSaveListener. The static
 * helpers give the listener classes access to these two steps.
 */
package com.lorrenix.app.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.greendao.orm.model.ModelURL;
import com.greendao.orm.table.UserURL;
import app.ads.AdManager;
import app.ads.BannerAd;
import app.ui.base.BaseAdActivity;
import app.cache.CacheManager;
import app.cache.UrlCache;
import app.web.util.IconFetcher;
import app.ui.main.events.BookmarkAddButtonListener;
import app.ui.main.events.BookmarkAddCallback;
import app.ui.main.events.BookmarkFourthItemClickListener;
import app.ui.main.events.BookmarkItemClickListener;
import app.ui.main.events.BookmarkSaveListener;
import app.ui.main.events.BookmarkSecondItemClickListener;
import app.ui.main.events.BookmarkThirdItemClickListener;
import app.home.adapter.BookmarkSiteAdapter;
import app.ui.adapter.ItemListAdapter;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoBookmarkSiteActivity extends BaseAdActivity {

	/**
	 * myWebsiteList shows the user's own sites, filled from the type-3 URLs. The other three lists
	 * show the default, type 1 and type 2 URLs from the cache.
	 */
	public RecyclerView topSiteList,videoList,musicList,myWebsiteList;
	public BookmarkSiteAdapter topSiteAdapter,videoAdapter,musicAdapter,myWebsiteAdapter;

    public View addButton;

	public void enterAnimation()
	{
		overridePendingTransition(R.anim.left_in, R.anim.anim_null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_null, R.anim.left_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        enterAnimation();
		setContentView(R.layout.activity_bookmark);

		setupToolbar("Suggested Sites",true);

        myWebsiteList = (RecyclerView) findViewById(R.id.recyclerMyWebsite);
        myWebsiteList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Nested scrolling is turned off for each list, so none of them scrolls on its own.
        myWebsiteList.setNestedScrollingEnabled(false);

		topSiteList = (RecyclerView) findViewById(R.id.recyclerTopSite);
		topSiteList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		topSiteList.setNestedScrollingEnabled(false);

		videoList = (RecyclerView) findViewById(R.id.recyclerVideo);
		videoList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		videoList.setNestedScrollingEnabled(false);

		musicList = (RecyclerView) findViewById(R.id.recyclerMusic);
		musicList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		musicList.setNestedScrollingEnabled(false);

        ArrayList<ModelURL> array3 = CacheManager.getUrlCache().getType3Urls();
		ArrayList<ModelURL> array0 = CacheManager.getUrlCache().getDefaultUrls();
		ArrayList<ModelURL> array1 = CacheManager.getUrlCache().getType1Urls();
		ArrayList<ModelURL> array2 = CacheManager.getUrlCache().getType2Urls();

        // Only the user's list is built with the extra true flag.
        myWebsiteAdapter = new BookmarkSiteAdapter(activity,array3,true);
		topSiteAdapter = new BookmarkSiteAdapter(activity,array0);
		videoAdapter = new BookmarkSiteAdapter(activity,array1);
		musicAdapter = new BookmarkSiteAdapter(activity,array2);

		myWebsiteList.setAdapter(myWebsiteAdapter);
        topSiteList.setAdapter(topSiteAdapter);
		videoList.setAdapter(videoAdapter);
		musicList.setAdapter(musicAdapter);

		// Each listener keeps its own adapter, so a position indexes into the list it came from.
		myWebsiteAdapter.actionListener = new OnItemActionListenerImpl(myWebsiteAdapter);
		topSiteAdapter.actionListener = new OnItemActionListenerImpl(topSiteAdapter);
		videoAdapter.actionListener = new OnItemActionListenerImpl(videoAdapter);
		musicAdapter.actionListener = new OnItemActionListenerImpl(musicAdapter);

		myWebsiteAdapter.clickListener = new BookmarkItemClickListener(this);
		topSiteAdapter.clickListener = new BookmarkSecondItemClickListener(this);
		videoAdapter.clickListener = new BookmarkThirdItemClickListener(this);
		musicAdapter.clickListener = new BookmarkFourthItemClickListener(this);

        addButton = findViewById(R.id.buttonActionAdd);
        addButton.setOnClickListener(new BookmarkAddButtonListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			default:
				return super.onOptionsItemSelected(item);
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_null, R.anim.left_out);
				return true;
		}
	}

	@Override
	public BannerAd createAdManager() {
		return AdManager.getBannerAd("videosite2");
	}

	public class OnItemActionListenerImpl implements ItemListAdapter.OnItemActionListener
	{
		public ItemListAdapter adapter;

		public OnItemActionListenerImpl(ItemListAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void onItemAction(int what,int position) {
			// The position indexes the adapter's current items. That is why the delete branch
			// swaps in a fresh list before notifying.
			ModelURL item = (ModelURL) adapter.items.get(position);
			// Tapping the check icon toggles whether the URL is suggested, and any other action id
			// goes to the delete branch.
			if(what == R.id.imageCheck)
			{
				if(CacheManager.getUrlCache().isSuggested(item))
				{
                    UrlCache urlCache = CacheManager.getUrlCache();
                    // Remove the URL only when it is found in the list
                    Iterator<String> iterator = urlCache.suggestedUrls.iterator();
                    while (iterator.hasNext())
                    {
                        if (TextUtils.equals(iterator.next(), item.getUrl()))
                        {
                            urlCache.suggestedUrls.remove(item.getUrl());
                            CacheManager.getPrefs().putObjectList(urlCache.suggestKey, urlCache.suggestedUrls);
                            break;
                        }
                    }
				}
				else
				{
                    CacheManager.getUrlCache().markSuggested(item);
				}
				// Rebinds just that row, so its check icon reflects the new state.
				adapter.notifyItemChanged(position, null);
			}
			else
			{
                // Deletes by URL, then reloads the whole cache so the type-3 group reflects the
                // deletion.
                UserURL.deleteItem(item.getUrl());
                CacheManager.getUrlCache().loadUrls();
                ArrayList<ModelURL> array3 = CacheManager.getUrlCache().getType3Urls();
                // Only the user's-site adapter is refreshed here, whichever adapter the action
                // came from.
                myWebsiteAdapter.items = array3;
                myWebsiteAdapter.notifyDataSetChanged();
			}
		}
	}

    public final void showAddDialog()
    {
        View layout = LayoutInflater.from(this).inflate(R.layout.browser_bookmark_edit_dialog, null);
        final EditText nameEdit = (EditText) layout.findViewById(R.id.textName);
        final EditText urlEdit = (EditText) layout.findViewById(R.id.textUrl);

        MaterialDialog.Builder mbuilder = new MaterialDialog.Builder(this);
        mbuilder.title("Add to Bookmark");
        mbuilder.cancelable(true);
        // Passing false keeps the custom view from being wrapped in the dialog's own scroll view.
        mbuilder.customView(layout, false);

        mbuilder.positiveText(R.string.save);
        // The callback receives both fields, so it can read their text when Save is pressed.
        mbuilder.onPositive(new BookmarkAddCallback(this, nameEdit, urlEdit));
        mbuilder.negativeText(R.string.action_cancel);
        MaterialDialog dialog = mbuilder.build();
        dialog.show();
    }

    public final void saveBookmark(String name,String url)
    {
        // The bookmark is not stored here. The name and url go to BookmarkSaveListener, which is
        // the listener for the icon fetch.
        IconFetcher.fetchIcon(url, new BookmarkSaveListener(this,name,url));
    }

    public static void openAddDialog(VideoBookmarkSiteActivity activity) {
        activity.showAddDialog();
    }

    public static void saveBookmarkFrom(VideoBookmarkSiteActivity activity, String name, String url) {
        activity.saveBookmark(name, url);
    }
}
