package app.browser.nightmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import app.web.util.BundleWriter;
import app.web.util.Utils;

import com.anthonycr.bonsai.Completable;
import com.lorrenix.app.MyApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab model: the normal and incognito tab lists, the current tab, the closed tabs, and the
 * saved tab file (SAVED_TABS.parcel) the tabs are restored from.
 */
public class TabState {

    public interface TabNumberChangedListener {
        void onTabNumberChanged();
    }

    public static final String SAVED_TABS = "SAVED_TABS.parcel";

    public final Context context = MyApp.appContext;
    public final List<BrowserTab> normalTabs = new ArrayList<>();
    public final List<BrowserTab> incognitoTabs = new ArrayList<>();
    /** Every tab, normal and incognito. */
    public final List<BrowserTab> tabs = new ArrayList<>();
    /** Saved state of the closed tabs. */
    public final List<Bundle> closedTabs = new ArrayList<>();
    public TabNumberChangedListener tabNumberListener;
    public BrowserTab pendingResult;
    public boolean initialized = false;
    public final List<Runnable> postedTasks = new ArrayList<>();

    public List<BrowserTab> listOf(boolean incognito) {
        return incognito ? incognitoTabs : normalTabs;
    }

    public BrowserTab getCurrent() {
        return pendingResult;
    }

    public BrowserTab getCurrentTab() {
        return pendingResult;
    }

    /** The current tab's position in its own list, or -1. */
    public int getCurrentIndex() {
        return pendingResult == null ? -1 : indexOf(pendingResult);
    }

    public int getSelectedIndex() {
        return getCurrentIndex();
    }

    /** The position of the tab that back leaves, the current one. */
    public int getPreviousIndex() {
        return getCurrentIndex();
    }

    public int countTabs(boolean incognito) {
        return listOf(incognito).size();
    }

    public int getTabCount(boolean incognito) {
        return countTabs(incognito);
    }

    public int indexOf(BrowserTab tab) {
        return tab == null ? -1 : listOf(tab.incognito).indexOf(tab);
    }

    public int indexOf(BrowserTab tab, boolean incognito) {
        return listOf(incognito).indexOf(tab);
    }

    public BrowserTab getTab(int index, boolean incognito) {
        List<BrowserTab> list = listOf(incognito);
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public BrowserTab findTab(int index, boolean incognito) {
        return getTab(index, incognito);
    }

    /** Makes the tab at index the current tab and returns it. */
    public BrowserTab getTabAt(int index, boolean incognito) {
        BrowserTab tab = getTab(index, incognito);
        if (tab != null) {
            pendingResult = tab;
        }
        return tab;
    }

    public int lastIndex(boolean incognito) {
        return countTabs(incognito) - 1;
    }

    public int getLastIndex(boolean incognito) {
        return lastIndex(incognito);
    }

    public BrowserTab getLastTab(boolean incognito) {
        return getTab(lastIndex(incognito), incognito);
    }

    public synchronized BrowserTab newTab(Activity activity, String url, boolean incognito) {
        BrowserTab tab = new BrowserTab(activity, url, incognito);
        listOf(incognito).add(tab);
        tabs.add(tab);
        if (pendingResult == null) {
            pendingResult = tab;
        }
        notifyTabNumber();
        return tab;
    }

    /**
     * Removes and destroys tab index of the given mode. When it was the current tab, the next tab
     * (or the one before it) of that mode becomes current; the result tells whether it was.
     */
    public synchronized boolean removeTab(int index, boolean incognito) {
        List<BrowserTab> list = listOf(incognito);
        BrowserTab tab = getTab(index, incognito);
        if (tab == null) {
            return false;
        }
        boolean wasCurrent = tab == pendingResult;
        if (wasCurrent) {
            if (list.size() == 1) {
                pendingResult = null;
            } else if (index < list.size() - 1) {
                pendingResult = list.get(index + 1);
            } else {
                pendingResult = list.get(index - 1);
            }
        }
        list.remove(index);
        tabs.remove(tab);
        if (!incognito) {
            Bundle state = new Bundle();
            state.putString("url", tab.getUrl());
            closedTabs.add(state);
        }
        tab.destroy();
        notifyTabNumber();
        return wasCurrent;
    }

    public void notifyTabNumber() {
        if (tabNumberListener != null) {
            tabNumberListener.onTabNumberChanged();
        }
    }

    public void setTabNumberChangedListener(TabNumberChangedListener listener) {
        this.tabNumberListener = listener;
    }

    /** Runs the task once the tabs are restored, at once if they already are. */
    public void post(Runnable runnable) {
        if (initialized) {
            runnable.run();
        } else {
            postedTasks.add(runnable);
        }
    }

    public synchronized Completable restore(Activity activity, Intent intent, boolean incognito) {
        return Completable.create(new ResultCallback(this, intent, incognito, activity));
    }

    /** Destroys every tab and empties the lists. */
    public synchronized void release() {
        for (BrowserTab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        normalTabs.clear();
        incognitoTabs.clear();
        pendingResult = null;
        initialized = false;
    }

    /** Marks the restore finished and runs the tasks posted meanwhile. */
    public void clear() {
        initialized = true;
        List<Runnable> tasks = new ArrayList<>(postedTasks);
        postedTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Opens url in a new tab of the mode. A normal open first brings back the tabs of the saved
     * file; with nothing restored and no url, one empty tab is opened. The last tab becomes current.
     */
    public synchronized void openUrl(Activity activity, String url, boolean incognito) {
        if (!incognito) {
            for (String savedUrl : readSavedUrls()) {
                newTab(activity, savedUrl, false);
            }
        }
        if (!TextUtils.isEmpty(url) || countTabs(incognito) == 0) {
            newTab(activity, url, incognito);
        }
        getTabAt(lastIndex(incognito), incognito);
    }

    /** Saves the normal tabs' URLs to SAVED_TABS.parcel. */
    public void preloadTabs() {
        Bundle bundle = new Bundle();
        ArrayList<String> urls = new ArrayList<>();
        for (BrowserTab tab : normalTabs) {
            String url = tab.getUrl();
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        bundle.putStringArrayList("urls", urls);
        MyApp.singleThreadExecutor.execute(new BundleWriter(context, SAVED_TABS, bundle));
    }

    /** The URLs of the saved file, which is deleted once read. */
    public List<String> readSavedUrls() {
        File file = new File(context.getFilesDir(), SAVED_TABS);
        List<String> urls = new ArrayList<>();
        if (!file.exists()) {
            return urls;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            new DataInputStream(stream).readFully(data);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            Bundle bundle = parcel.readBundle(getClass().getClassLoader());
            parcel.recycle();
            if (bundle != null && bundle.getStringArrayList("urls") != null) {
                urls.addAll(bundle.getStringArrayList("urls"));
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            Utils.closeQuietly(stream);
            file.delete();
        }
        return urls;
    }

    public void setNetworkConnected(boolean connected) {
        for (BrowserTab tab : tabs) {
            if (tab.webView != null) {
                tab.webView.setNetworkAvailable(connected);
            }
        }
    }
}
