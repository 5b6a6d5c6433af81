/*
 * Implements SmartRefreshLayout's default-header hook by building a ClassicsHeader with the
 * Translate spinner style. The MyApp constructor argument is ignored and no state is kept; only
 * the context passed to each call is used.
 */
package app.download;

import android.content.Context;

import com.lorrenix.app.MyApp;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class TranslateEngineFactory implements DefaultRefreshHeaderCreator {

    public TranslateEngineFactory(MyApp myApp) {

    }

    /**
     * Returns a new ClassicsHeader on each call, with the Translate spinner style.
     */
    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        ClassicsHeader header = new ClassicsHeader(context);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        return header;
    }

}
