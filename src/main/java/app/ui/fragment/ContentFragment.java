/*
 * Supplies no-op defaults for selection, refresh and ActionCallback.run, so subclasses override
 * only what they need; nothing is selectable by default.
 */
package app.ui.fragment;

import app.playlist.callback.ActionCallback;

public class ContentFragment extends BaseFragment implements ActionCallback {

    public boolean isSelectable(int pos) {
        return false;
    }

    public void refresh() {

    }

    @Override
    public void run() {

    }
}
