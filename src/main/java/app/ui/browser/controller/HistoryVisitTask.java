/*
 * Runnable that records a visit with its URL and title through History.visitHistoryItem.
 */
package app.ui.browser.controller;

import android.database.sqlite.SQLiteException;

import com.greendao.orm.table.History;
import com.lorrenix.app.ui.browser.BrowserActivity;

public class HistoryVisitTask implements Runnable
{
    public final String url;
    public final String title;
    
    public HistoryVisitTask(final BrowserActivity activity, final String url, final String title) {
        this.url = url;
        this.title = title;
    }
    
    @Override
    public void run() {
        try {
            History.visitHistoryItem(this.url, this.title);
        }
        catch (IllegalStateException | NullPointerException | SQLiteException ex) {}
    }
}
