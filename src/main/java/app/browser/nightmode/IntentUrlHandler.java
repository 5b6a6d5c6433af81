package app.browser.nightmode;

import android.content.Intent;

public class IntentUrlHandler implements Runnable {
    public final TabManager manager;
    public final Intent intent;

    public IntentUrlHandler(TabManager tabManager, Intent intent) {
        this.manager = tabManager;
        this.intent = intent;
    }

    @Override
    public void run() {
        String dataString = null;
        if (intent != null) {
            dataString = this.intent.getDataString();
        }
        String url = dataString;
        if (url == null && intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            if ("android.intent.action.SEND".equals(action) && "text/plain".equals(type)) {
                url = intent.getStringExtra("android.intent.extra.TEXT");
            }
        }
        // Bundle.getInt returns 0 when URL_INTENT_ORIGIN is absent, so only an explicit value of 1
        // selects the current tab.
        boolean openInCurrentTab = (intent == null || intent.getExtras() == null) ? false : intent.getExtras().getInt("URL_INTENT_ORIGIN") == 1;
        if (openInCurrentTab && (url == null || !url.startsWith("file://"))) {
            BrowserTab currentTab = this.manager.tabModel.getCurrentTab();
            if (currentTab != null) {
                currentTab.loadUrl(url);
            }
        } else if (url == null) {
        } else {
            if (url.startsWith("file://")) {
                // Returns straight away: the tab is created later, in
                // FileUrlDialogListener.onClick.
                this.manager.view.setTabDialogListener(new FileUrlDialogListener(this, url));
                return;
            }
            this.manager.openNewTab(url, true);
            this.manager.restoring = true;
            BrowserTab lastTab = this.manager.tabModel.getLastTab(true);
            if (lastTab != null) {
                lastTab.fromIntent = true;
            }
        }
    }
}
