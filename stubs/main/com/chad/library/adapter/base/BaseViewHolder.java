// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: small view setters on the item
// view; see README.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        // Looks the view up on every call; the library's holder caches views by id.
        ImageView imageView = itemView.findViewById(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        itemView.findViewById(viewId).setBackgroundResource(resId);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }
}
