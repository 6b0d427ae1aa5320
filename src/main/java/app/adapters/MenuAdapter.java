/*
 * Supplies overflow menu rows to a list view from a MenuItemData list that setItems swaps in. A
 * new row gets a ContextMenuHolder that inflates its view. A recycled row gets its holder back
 * from the view's tag. In both cases the holder is rebound to the item at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.MenuItemData;
import viewholder.ContextMenuHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an overflow menu, each shown by a ContextMenuHolder.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private List<MenuItemData> items = new ArrayList<>();

    public MenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MenuItemData> items) {
        // The list is kept by reference, and notifying redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContextMenuHolder holder;
        if (convertView == null) {
            holder = new ContextMenuHolder(context);
            // The recycled branch below reads the holder from the view's tag, so the inflated view
            // must carry its holder there.
            holder.inflateView(position, convertView, parent, inflater);
        } else {
            holder = (ContextMenuHolder) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return holder.getView();
    }
}
