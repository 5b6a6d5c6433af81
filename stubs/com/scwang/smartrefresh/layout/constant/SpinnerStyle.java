// Stand-in for SmartRefreshLayout 1.1's SpinnerStyle: the one style the app sets.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
