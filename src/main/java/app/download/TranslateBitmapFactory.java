/*
 * Implements SmartRefreshLayout's default-footer hook by building a ClassicsFooter with the
 * Translate spinner style. The MyApp constructor argument is ignored and no state is kept; only
 * the context passed to each call is used.
 */
package app.download;

import android.content.Context;

import com.lorrenix.app.MyApp;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class TranslateBitmapFactory implements DefaultRefreshFooterCreator {

    public TranslateBitmapFactory(MyApp myApp) {

    }

    /**
     * Returns a new footer on each call, with the Translate spinner style.
     */
    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        return footer;
    }

}
