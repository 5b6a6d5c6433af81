// Stand-in for SmartRefreshHeader's MaterialHeader (com.scwang.smartrefresh.header): the material
// spinner header, which the stand-in layout draws with the support library's pull spinner.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
    }
}
