/*
 * Base for RecyclerView adapters whose ViewHolder type is left to subclasses. Each instance
 * creates its own SparseBooleanArray when constructed.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static String TAG = BaseRecyclerAdapter.class.getSimpleName();
    private SparseBooleanArray expandList;

    public BaseRecyclerAdapter() {
        this.expandList = new SparseBooleanArray();
    }
}
