/*
 * Binds a list of saved photo records to RecyclerView rows. Each row shows the decoded photo over
 * a background colour chosen by the record, the size's name, its pixel and millimetre dimensions,
 * and four action controls. The adapter does not act on delete, download, edit or share itself.
 * Each control passes the bound row position to the listener registered through the matching
 * setter. The record list is held by reference, so whoever changes it must call the RecyclerView
 * notify methods.
 */
package com.selnotec.idphoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.model.PhotoRecord;
import com.selnotec.idphoto.util.BitmapUtils;

import java.util.List;

/**
 * 我的照片适配器
 */
public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.RecyclerHolder> {
    private Context context;
    /**
     * Same list object the constructor received; it is never copied, and the caller owns its
     * contents.
     */
    private List<PhotoRecord> photos;
    private OnDeleteListener deleteListener;
    private OnEditListener editListener;
    private OnDownloadListener downloadListener;
    private OnShareListener shareListener;

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.editListener = listener;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * 自定义回调监听接口
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnDownloadListener {
        void onDownload(int position);
    }

    public interface OnEditListener {
        void onEdit(int position);
    }

    public interface OnShareListener {
        void onShare(int position);
    }

    public MyPhotoAdapter(Context context, List<PhotoRecord> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_show_myphotos, null);
        return new RecyclerHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        PhotoRecord photo = photos.get(position);
        // getBackgroundColor picks the background colour: 0 white, 1 blue, 2 red, 3 gray. Any other
        // value falls back to white.
        int bg = photo.getBackgroundColor();
        if (bg == 0) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (bg == 1) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else if (bg == 2) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (bg == 3) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        try {
            // Decoding, scale type, image, title and size text share one try block, so an
            // exception in any step prints its stack trace and skips the steps after it; the
            // background colour above and the click listeners below are still set.
            Bitmap bitmap = BitmapUtils.decodeFile(photo.getPhotoPath());
            holder.photoView.setScaleType(ImageView.ScaleType.FIT_END);
            holder.photoView.setImageBitmap(bitmap);
            // Without a size entry, the title and size lines are set to empty strings, which
            // clears text left in a recycled holder.
            holder.titleView.setText(photo.getPhotoSize() != null ? photo.getPhotoSize().getPhotoName() : "");
            // For example, 295 by 413 px and 25 by 35 mm give "295X413 px | 25X35 mm".
            holder.sizeView.setText(photo.getPhotoSize() != null ? (photo.getPhotoSize().getWidthPx()
                    + "X" + photo.getPhotoSize().getHeightPx() + " px | "
                    + photo.getPhotoSize().getWidthMm() + "X"
                    + photo.getPhotoSize().getHeightMm() + " mm") : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each lambda captures the position passed to this bind, and all four listeners are
        // replaced on every bind, so a recycled holder reports the row it now shows.
        holder.deleteView.setOnClickListener(view -> {
            deleteListener.onDelete(position);
        });
        holder.downloadButton.setOnClickListener(view -> {
            downloadListener.onDownload(position);
        });
        holder.editButton.setOnClickListener(view -> {
            editListener.onEdit(position);
        });
        holder.shareButton.setOnClickListener(view -> {
            shareListener.onShare(position);
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so binding does not search the view
     * hierarchy again.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView deleteView;
        public Button downloadButton;
        public FrameLayout background;
        public Button editButton;
        public Button shareButton;
        public TextView titleView;
        public TextView sizeView;
        private View rootView;

        public RecyclerHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            background = (FrameLayout) itemView.findViewById(R.id.fl_bg);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            downloadButton = itemView.findViewById(R.id.bt_down);
            editButton = itemView.findViewById(R.id.bt_edit);
            shareButton = itemView.findViewById(R.id.bt_share);
            titleView = itemView.findViewById(R.id.title);
            sizeView = itemView.findViewById(R.id.size);
        }

        public View getItemView() {
            return rootView;
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }
}
