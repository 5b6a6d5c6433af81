// Stand-in for SmartRefreshLayout 1.1's RefreshHeader. The stand-in layout draws the support
// library's pull spinner itself, so a header only has to be of this type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
