/*
 * Shows each photo size entry as a row with its name and its pixel and millimetre dimensions. It
 * uses a BaseQuickAdapter built from the layout id and data list that the caller supplies.
 */
package com.selnotec.idphoto.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.PhotoSizeEntity;

import java.text.MessageFormat;
import java.util.List;

public class NormalSizeAdapter extends BaseQuickAdapter<PhotoSizeEntity, BaseViewHolder> {

    public NormalSizeAdapter(int layoutResId, List<PhotoSizeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PhotoSizeEntity item) {
        TextView nameTv = helper.itemView.findViewById(R.id.tv_size_name);
        TextView sizeTv = helper.itemView.findViewById(R.id.tv_size);
        nameTv.setText(item.getPhotoName());
        // With 295, 413, 25 and 35 this gives "295x413px    25x35mm"; MessageFormat formats
        // numbers by locale, so 1200 shows as "1,200" in an English locale.
        sizeTv.setText(MessageFormat.format("{0}x{1}px    {2}x{3}mm",
                item.getWidthPx(), item.getHeightPx(),
                item.getWidthMm(), item.getHeightMm()));
    }
}
