// Stand-in for tcking's ViewQuery, com.github.tcking.viewquery.ViewQuery (library not served): looks
// views up under a root by id and acts on the one last found.
package com.github.tcking.viewquery;

import android.view.View;
import android.widget.TextView;

public class ViewQuery {

    private final View rootView;
    private View view;

    public ViewQuery(View rootView) {
        this.rootView = rootView;
    }

    /** Makes the view with this id the current one (null when the root has none). */
    public ViewQuery id(int id) {
        view = rootView.findViewById(id);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) view;
    }

    public ViewQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }
}
