/*
 * Holds a list of items for a ListView-style adapter and refreshes attached views after each
 * change through notifyDataSetChanged. The list is created on the first add or addAll. getView
 * gets a ViewHolder for the row from layoutId and passes it, with the row's item and position, to
 * convert, which each subclass implements to fill the row. Subclasses therefore have to assign
 * layoutId before rows are drawn.
 */
package com.selnotec.idphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnotec.idphoto.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {
    protected Context context;

    protected List<T> items;

    /**
     * Layout resource passed to ViewHolder.get for every row; as an int field it stays 0 until a
     * subclass assigns it.
     */
    protected int layoutId;

    protected OnItemClickListener listener = null;

    public GenericListAdapter(Context context) {
        this.context = context;
    }

    public void add(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void setAllItems(List<T> src) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Copies src element by element, so later changes to src do not reach the adapter;
        // setItems then swaps in the copy.
        List<T> copy = new ArrayList<>(src.size());
        for (T item : src) {
            copy.add(item);
        }
        setItems(copy);
    }

    public void addAll(List<T> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Null or empty input adds nothing but still triggers a refresh.
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void removeAt(int position) {
        // Positions at or past the end are ignored, e.g. removeAt(3) on three items does nothing.
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        if (items != null && item != null) {
            // Removes only the first element equal to item by equals.
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list has been set.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an item's id changes when earlier items are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);


    /**
     * Keeps the given list itself, not a copy, so the caller's later edits show after the next
     * refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemsArray(T[] items) {
        List<T> list = new ArrayList<T>(items.length);
        for (T t : items) {
            list.add(t);
        }
        setItems(list);
    }

    public void setOnItemClickListener(
            OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }
}
