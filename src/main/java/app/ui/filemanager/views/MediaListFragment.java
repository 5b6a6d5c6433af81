/*
 * Shows video files in a recycler list and loads them with a background MediaLibrary query sorted
 * by sortOrder. run starts the query, and the VideoDataListener built for this fragment receives
 * the result, while loadData also turns the progress indicator on first. isSelectable maps sort
 * menu ids to sort orders and starts a new query only when the order changes. A static
 * needsRefresh flag makes the next onResume reload the list once.
 */
package app.ui.filemanager.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.NativeAdSlot;
import app.ui.fragment.ContentFragment;
import app.media.util.MediaLibrary;
import app.type.FileType;
import app.type.SortOrder;
import app.playlist.action.FileActionsPresenter;
import app.filemanager.adapter.VideoAdapter;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.lorrenix.app.R;

import java.util.ArrayList;

public class MediaListFragment extends ContentFragment {

    /**
     * The flag is static, so one value covers every instance. onResume clears it before reloading.
     */
    public static boolean needsRefresh;
    /**
     * The list starts sorted newest first, so choosing date descending on a new fragment starts no
     * query.
     */
    public SortOrder sortOrder = SortOrder.TIME_DESC;
    public VideoAdapter adapter;
    public TextView emptyView;
    public NativeAdSlot adLoader;
    public AnimatedRecyclerView recyclerView;

    public MediaListFragment() {
    }

    /**
     * Needs onCreateView to have run first, since adapter and emptyView are assigned there.
     */
    public static void updateEmptyView(MediaListFragment fragment) {
        if (fragment.adapter.isEmpty())
            fragment.emptyView.setVisibility(View.VISIBLE);
        else fragment.emptyView.setVisibility(View.GONE);
    }

    public static VideoAdapter getAdapter(MediaListFragment fragment) {
        return fragment.adapter;
    }

    public static MediaListFragment newInstance() {
        return new MediaListFragment();
    }

    public static void setProgressShown(MediaListFragment fragment, boolean show) {
        fragment.showProgress(show);
    }

    /**
     * Returns true only for a sort item that differs from the current order. Any other id returns
     * false at once, and a repeat of the current order returns false without a query.
     */
    @Override
    public boolean isSelectable(int id) {
        boolean doSort = false;

        switch (id) {
            case R.id.menu_date_asc: {
                if (sortOrder != SortOrder.TIME_ASC) {
                    sortOrder = SortOrder.TIME_ASC;
                    doSort = true;
                }
            }
            break;
            case R.id.menu_date_desc: {
                if (sortOrder != SortOrder.TIME_DESC) {
                    sortOrder = SortOrder.TIME_DESC;
                    doSort = true;
                }
            }
            break;
            case R.id.menu_name_asc: {
                if (sortOrder != SortOrder.NAME_ASC) {
                    sortOrder = SortOrder.NAME_ASC;
                    doSort = true;
                }
            }
            break;
            case R.id.menu_name_desc: {
                if (sortOrder != SortOrder.NAME_DESC) {
                    sortOrder = SortOrder.NAME_DESC;
                    doSort = true;
                }
            }
            break;
            default:
                return false;
        }

        // doSort stays false when the chosen order is already active, so no query is started in
        // that case.
        if (doSort) {
            run();
            return true;
        }

        return false;
    }

    @Override
    public void run() {
        // A new getter is built on each call, and its result goes to a VideoDataListener bound to
        // this fragment.
        new MediaLibrary.MediaGetter(FileType.FILE_VIDEO, sortOrder, new VideoDataListener(this)).execute();
    }

    @Override
    public void loadData() {
        // The progress indicator is turned on before the query, and this method does not turn it
        // off.
        showProgress(true);
        run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedState) {
        inflateView(inflater, container, R.layout.fragment_simple_list);

        emptyView = rootView.findViewById(R.id.textEmpty);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The adapter starts with an empty list, and rows appear only after a query result
        // arrives.
        adapter = new VideoAdapter(context, new ArrayList<>());
        adapter.presenter = new FileActionsPresenter(context, this);

        recyclerView.setAdapter(adapter);
        // Clicks are handled by VideoItemClickListener, which is set directly on the adapter's
        // field.
        adapter.clickListener = new VideoItemClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            // The flag is cleared before run starts the query, so a second resume does not start
            // another query unless the flag is set again.
            needsRefresh = false;
            run();
        }
    }
}
