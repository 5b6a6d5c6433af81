// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout: a layout for XML wrapping one child,
// built on the support SwipeRefreshLayout, which does the pulling and draws the refresh spinner.
// autoRefresh/autoLoadMore call the listeners; the footer shows at the bottom while loading more.
// Layouts given no header or footer get them from the static default creators.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    // Named in full: OnRefreshListener alone is SwipeRefreshLayout's own.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull (not autoRefresh) arrives here.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After the XML child, so that the child stays the one that scrolls.
        if (refreshHeader == null && headerCreator != null) {
            setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        }
        if (refreshFooter == null && footerCreator != null) {
            setRefreshFooter(footerCreator.createRefreshFooter(getContext(), this));
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // The header is only stored and is never added as a child or drawn, unlike
        // SmartRefreshLayout, which adds the header's view and shows it while pulling. The spinner
        // seen here is SwipeRefreshLayout's own.
        refreshHeader = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        View view = footer.getView();
        view.setVisibility(loading ? VISIBLE : GONE);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        // The listener is called at once, inside this call, unlike SmartRefreshLayout, whose
        // autoRefresh first animates the header open and calls onRefresh only when that ends.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (loading) {
            return false;
        }
        // Loading more starts only through this call. Pulling up or scrolling to the bottom of the
        // list does not start it here, unlike SmartRefreshLayout, where either can start it.
        setLoading(true);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        setLoading(false);
        return this;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (refreshFooter != null && refreshFooter.getView().getVisibility() != GONE) {
            measureChild(refreshFooter.getView(), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshFooter != null && refreshFooter.getView().getVisibility() != GONE) {
            View view = refreshFooter.getView();
            int height = getMeasuredHeight();
            view.layout(0, height - view.getMeasuredHeight(), getMeasuredWidth(), height);
        }
    }
}
