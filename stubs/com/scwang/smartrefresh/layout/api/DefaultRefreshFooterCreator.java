// Stand-in for SmartRefreshLayout 1.1's DefaultRefreshFooterCreator: makes the footer of a layout
// that is given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
