/*
 * Inflates a list row layout once, tags the inflated view with its holder, and gets the holder
 * back from the tag when the adapter hands the same view back for reuse. getView caches child
 * views by id, so each id is looked up with findViewById only once per row view. Callers go
 * through get, then getView, then return getConvertView to the list.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView/GridView 通用 ViewHolder：缓存 findViewById 结果，并以 tag 形式挂在 convertView 上。
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recover this holder from a recycled row. get casts the tag
        // without checking, so any convertView passed back must have come from this class.
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A reused row keeps the layout it was first inflated with, even if layoutId differs on
        // this call.
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A null result is stored as well, so an id that is not in the layout is looked up
            // again on every call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
