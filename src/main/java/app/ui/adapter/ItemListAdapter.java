/*
 * Generic RecyclerView adapter over a caller-held List of DT items. Its add, insert, set and
 * remove helpers change the list first and then send the matching range notification. The inner
 * ViewHolder turns row clicks and long clicks into position callbacks on the listener fields.
 * Subclasses supply onCreateViewHolder and onBindViewHolder and can inflate rows with
 * inflateItemView.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Keeps the caller's list by reference. Only changes made through these helpers are notified to
 * the RecyclerView, not direct edits to the list.
 */
public abstract class ItemListAdapter<T extends ItemListAdapter.ViewHolder, DT> extends BaseRecyclerAdapter<T> {
    public Context context;
    public OnItemActionListener actionListener;
    public OnItemClickedListener clickListener;
    public OnItemLongClickedListener longClickListener;
    /**
     * Set only by the three-argument constructor. With the two-argument one it stays 0, and
     * inflateItemView then has no layout to inflate.
     */
    public int layoutId;
    public List<DT> items;

    public ItemListAdapter(Context context, List<DT> items, int layoutId) {
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public ItemListAdapter(Context context, List<DT> items) {
        this.items = items;
        this.context = context;
    }

    public void setLongClickListener(OnItemLongClickedListener listener) {
        this.longClickListener = listener;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * attachToRoot is false so RecyclerView attaches the row itself, while the parent still
     * supplies the layout params.
     */
    public View inflateView(ViewGroup parent, int resId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(resId, parent, false);
    }

    public View inflateItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * @param item the item you want to update.
     */
    public void setItem(int position, DT item) {
        // Each mutator changes items first, then notifies the affected position and count.
        items.set(position, item);
        notifyItemRangeChanged(position, 1, null);
    }

    /**
     * indexOf must run before remove, because afterwards the removed item's old slot can no longer
     * be found. Both calls act on the first equal element.
     */
    public void removeItem(DT item) {
        int position = items.indexOf(item);
        items.remove(item);
        notifyItemRangeRemoved(position, 1);
    }

    /**
     * Uses the List.remove(int) index overload, so the position is removed, not an equal element.
     * An out-of-range position throws before any notification.
     */
    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The new item always lands at the end, so its position is the size after adding minus one.
     * For example, 4 items become 5 and position 4 is notified.
     */
    public void addItem(DT item) {
        items.add(item);
        int position = items.size() - 1;
        notifyItemRangeInserted(position, 1);
    }

    /**
     * List.add(position, item) shifts later items down one. The position may equal the size to
     * append.
     */
    public void insertItem(int position, DT item) {
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    public void addItems(List<DT> newItems) {
        // startPos is taken before addAll. For example, 10 existing plus 5 new gives start 10 and
        // count 5. A list that was empty takes notifyDataSetChanged without a range.
        int startPos = items.size();
        items.addAll(newItems);
        int itemCount = newItems.size();

        if (startPos == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPos, itemCount);
        }
    }

    /**
     * Non-static, so it reads the enclosing adapter's items and listener fields. The context
     * argument is not used.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(Context context, View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only positions inside items reach the listener.
            int position = getLayoutPosition();

            if (position >= 0 && position < items.size()) {
                if (clickListener != null) {
                    clickListener.onItemClicked(position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // getLayoutPosition returns -1 while the holder has no position during layout changes,
            // and the range check drops such presses.
            int position = getLayoutPosition();

            if (position >= 0 && position < items.size()) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClicked(position);
                }
            }

            // Returns true even with no listener set, so every long press is consumed and no click
            // follows it.
            return true;
        }

        /**
         * With attachListeners false, this holder adds no click or long-click listeners, so taps
         * on its view do not reach the adapter's listeners through it.
         */
        public ViewHolder(Context context, View view, boolean attachListeners) {
            super(view);

            if (!attachListeners) {
                return;
            }

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public interface OnItemActionListener {
        void onItemAction(int what, int position);
    }

    public interface OnItemLongClickedListener {
        void onItemLongClicked(int position);
    }
}
