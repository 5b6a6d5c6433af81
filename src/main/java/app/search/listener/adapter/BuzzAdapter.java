/*
 * Binds a list of strings to rows of the search_item_buzz layout, one text view per row. The base
 * ItemListAdapter holds the context and items and inflates each row; this subclass wraps the
 * inflated row in its own holder and writes the word when the row is bound.
 */
package app.search.listener.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ItemListAdapter;

import com.lorrenix.app.R;

import java.util.ArrayList;
import java.util.List;

public class BuzzAdapter extends ItemListAdapter {
    /**
     * Filled with six fixed colours in the constructor, in the order they are added; the list is
     * public and mutable.
     */
    public ArrayList<Integer> colors;

    public BuzzAdapter(Context context, List list) {
        super(context, list, R.layout.search_item_buzz);
        this.colors = new ArrayList();
        this.colors.add(Integer.valueOf(Color.parseColor("#70DBC4")));
        this.colors.add(Integer.valueOf(Color.parseColor("#FFB15B")));
        this.colors.add(Integer.valueOf(Color.parseColor("#FF979A")));
        this.colors.add(Integer.valueOf(Color.parseColor("#8DD256")));
        this.colors.add(Integer.valueOf(Color.parseColor("#83CEFF")));
        this.colors.add(Integer.valueOf(Color.parseColor("#A88DE5")));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int num) {
        return new ViewHolder(this.context, inflateItemView(viewGroup));
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int num) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Each item must be a String, or this cast throws ClassCastException.
        String word = (String) this.items.get(num);
        ViewHolder.getNameView(holder).setText(word);
    }

    /**
     * Finds the text view once, when the row is created, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends app.ui.adapter.ItemListAdapter.ViewHolder {
        public TextView nameView;

        public ViewHolder(Context context, View view) {
            super(context, view);
            this.nameView = view.findViewById(R.id.textName);
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }
    }
}
