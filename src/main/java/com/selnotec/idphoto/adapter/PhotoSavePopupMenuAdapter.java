/*
 * Lists popup menu items as RecyclerView rows that show each item's title. The adapter is itself
 * the click listener for every row it creates. Binding stores the row position as a string tag on
 * the row view. A click reads that tag back and passes it, together with the view, to the
 * registered listener.
 */
package com.selnotec.idphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.R;

import java.util.List;

/**
 * 保存照片适配器
 */
public class PhotoSavePopupMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    public List<PopupMenuItem> items;
    private Context context;
    private PopupMenuItemClickListener listener = null;

    public interface PopupMenuItemClickListener {
        void onItemClick(View view, String value);
    }

    public PhotoSavePopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(PopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupMenuItem item = items.get(position);
        ListItemViewHolder itemViewHolder = (ListItemViewHolder) holder;
        itemViewHolder.titleView.setText(item.getTitle());
        // The tag is the position in string form, e.g. "2" for the third row, not the item's value
        // field; the String cast in onClick relies on it.
        itemViewHolder.itemView.setTag(position + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_photo_save,
                parent, false);
        ListItemViewHolder viewHolder = new ListItemViewHolder(item);
        // One listener per created row is enough because the tag carrying the position is
        // refreshed on every bind.
        item.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no listener is registered.
        if (listener != null) {
            listener.onItemClick(view, (String) view.getTag());
        }
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ListItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.pop_list_item);
        }
    }
}
