/*
 * Shows one horizontal row of clothing icons. DressAdapter binds each Integer item as an image
 * resource and highlights the item equal to its selectedItem. setData loads one of three
 * MenuDataProvider id lists by type. A click or setDressValue updates selectedItem, rebinds the
 * row and reports the choice to the listener with type 0.
 */
package com.selnotec.idphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnotec.idphoto.R;
import com.selnotec.idphoto.util.MenuDataProvider;

public class DressItemView extends FrameLayout {
    private DressAdapter adapter;
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View contentView;
    protected OnDressSelectListener listener;

    public interface OnDressSelectListener {
        void onSelect(int type, Object value);
    }

    public DressItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.widget_item_dress, null);
        addView(contentView);

        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager =  new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DressAdapter();
        recyclerView.setAdapter(adapter);
        onViewsReady();
    }

    private void onViewsReady() {
    }

    class DressAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        private int selectedPosition = 0;
        /**
         * Holds an item value rather than a position, so the highlight follows the id; at its
         * starting 0 it matches only an item whose value is 0.
         */
        private int selectedItem = 0;

        public DressAdapter() {
            super(R.layout.list_item_dress);
        }

        @Override
        public void convert(BaseViewHolder holder, Integer item) {
            holder.setImageResource(R.id.iv_icon, item);
            // item is unboxed here, so the highlight compares int values.
            if (item == selectedItem) {
                holder.setBackgroundRes(R.id.root_view, R.drawable.bg_type_selected);
            } else {
                holder.setBackgroundRes(R.id.root_view, R.drawable.bg_type_normal);
            }

            // Replaced on each bind, so the click always reports the item the holder currently
            // shows.
            holder.getConvertView().setOnClickListener(view -> onItemClick(holder, item, view));
        }

        public void onItemClick(BaseViewHolder holder, Integer item, View view) {
            selectedPosition = holder.getAdapterPosition();
            selectedItem = item;
            // Rebinds every row, so the old highlight is cleared and the new one drawn, before the
            // listener is told.
            notifyDataSetChanged();
            if (listener == null) {
                return;
            }

            // The first item in the row reports 0 instead of its resource id; every other item
            // reports its own id.
            if (holder.getLayoutPosition() == 0) {
                listener.onSelect(0, 0);
            } else {
                listener.onSelect(0, item);
            }
        }
    }

    public void setData(int type) {
        // Types 0, 1 and 2 pick the three lists; any other type leaves the current data unchanged.
        if (type == 0) {
            adapter.setNewData(MenuDataProvider.getMaleDressIds());
        } else if (type == 1) {
            adapter.setNewData(MenuDataProvider.getFemaleDressIds());
        } else if (type == 2) {
            adapter.setNewData(MenuDataProvider.getChildDressIds());
        }
    }

    public void setDressValue(int value) {
        adapter.selectedItem = value;
        adapter.notifyDataSetChanged();
        if (listener == null) {
            return;
        }
        // The listener is told of the preset value even though no click occurred.
        listener.onSelect(0, adapter.selectedItem);
    }

    public void setOnViewClickListener(OnDressSelectListener l) {
        this.listener = l;
    }
}
