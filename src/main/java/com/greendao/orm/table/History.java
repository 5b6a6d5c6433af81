/*
 * Keeps browsing history rows of name, url and last-visit time, plus an optional icon.
 * visitHistoryItem either inserts a row or refreshes the time of the row with the same name.
 * getAll lists rows newest first, and search and findItemsContaining filter them by text for
 * suggestions. compareTo always returns 0, so the Collections.sort calls keep the database order.
 */
package com.greendao.orm.table;

import app.browser.history.HistoryItem;
import app.media.util.ListUtils;
import app.sugar.DbRecord;

import com.greendao.orm.model.ModelURL;
import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class History extends DbRecord implements Comparable<History> {
    public String icon;
    public String name;
    /**
     * Milliseconds of the latest visit; it is set on creation and refreshed by visitHistoryItem.
     */
    public Long time;
    public String url;

    public History() {
    }

    public History(String name, String url) {
        this.name = name;
        this.url = url;
        this.time = Long.valueOf(System.currentTimeMillis());
    }

    public static void deleteHistoryItem(String url) {
        // Removes every row with that exact url, not just the first.
        List items = find(History.class, "url=?", url);
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((History) it.next()).delete();
            }
        }
    }

    public static List<History> getAll() {
        try {
            List listAll = listAll(History.class, "time desc");
            // compareTo treats all rows as equal and this sort is stable, so the "time desc" order
            // from the query is kept.
            Collections.sort(listAll);
            return listAll;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures give null rather than an empty list; search checks for this with
            // ListUtils.isEmpty.
            return null;
        }
    }

    /**
     * Takes rows from the newest one onward until the count reaches limit. With five rows and
     * limit 3, count goes 1, 2, 3 and stops, giving three rows. With limit 0, one row is still
     * returned, because the check comes after the first add.
     */
    public static List<History> getAll(int limit) {
        List<History> result = new ArrayList();
        try {
            List<History> listAll = listAll(History.class, "time desc");
            Collections.sort(listAll);
            int count = 0;
            Iterator it = listAll.iterator();
            // At least one item is taken when any exist.
            do {
                if (!it.hasNext()) {
                    return result;
                }
                result.add((History) it.next());
            } while (++count < limit);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<ModelURL> search(String query) {
        List<ModelURL> result = new ArrayList();
        List<History> all = getAll();
        if (ListUtils.isEmpty(all)) {
            return result;
        }
        for (History history : all) {
            // Only the url is matched, without regard to case; the name is ignored here, unlike in
            // findItemsContaining.
            if (history.getUrl().toLowerCase().contains(query.toLowerCase())) {
                result.add(new ModelURL(0, history.getName(), history.getUrl(), history.getIcon(), 0, 0, 0));
            }
        }
        return result;
    }

    public static void visitHistoryItem(String url, String name) {
        // An earlier visit is found by page name, not url, so a second page with the same name
        // refreshes the old row and keeps its old url.
        List items = find(History.class, "name=?", name);
        if (ListUtils.isEmpty(items)) {
            new History(name, url).save();
            return;
        }
        History history = (History) items.get(0);
        history.time = Long.valueOf(System.currentTimeMillis());
        history.save();
    }

    @Override
    public int compareTo(History history) {
        return 0;
    }

    /** Returns up to five entries whose url or name contains the query. */
    public List<HistoryItem> findItemsContaining(String query) {
        // Locks on this instance, so concurrent calls on the same History object run one at a
        // time.
        synchronized (this) {
            List<HistoryItem> result = new ArrayList();
            if (query != null) {
                // Used as an SQL LIKE pattern, so "%" or "_" typed in the query act as wildcards.
                String pattern = "%" + query + "%";
                int i = 0;
                for (History history : find(History.class, "url like ? or name like ?", pattern, pattern)) {
                    HistoryItem historyItem = new HistoryItem();
                    String url = history.getUrl();
                    if (url == null) {
                        url = "";
                    }
                    // The url goes in title and the page name in name; null values become empty
                    // strings.
                    historyItem.title = url;
                    String name = history.getName();
                    if (name == null) {
                        name = "";
                    }
                    historyItem.name = name;
                    historyItem.rank = R.drawable.ic_browser_history;
                    result.add(historyItem);
                    i++;
                    // The count is checked after each add, so the loop stops once five items are
                    // collected.
                    if (i > 4) {
                        break;
                    }
                }
                return result;
            }
            return result;
        }
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
