/*
 * Bottom-sheet menu offering two ways to save the ID photo. When the view is created, the two menu
 * items are added, an adapter is built over them, and its click handler is wired. Item tag "0" or
 * "1" is passed to the listener and the menu closes. The close area, or a tap outside, closes the
 * menu without a choice.
 */
package com.selnotec.idphoto.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.adapter.PhotoSavePopupMenuAdapter;
import com.selnotec.idphoto.adapter.PopupMenuItem;
import com.selnotec.idphoto.util.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoSavePopupMenuFragment extends AttachDialogFragment {
    /**
     * Created once in the constructor and filled by initItems; the adapter is given this list.
     */
    private List<PopupMenuItem> items;
    private PhotoSavePopupMenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * 关闭 dialog 的布局，点击后关闭
     */
    private LinearLayout closeLayout;

    /**
     * Must be set before an item is tapped; the click handler calls it without a null check.
     */
    protected OnMenuItemSelectedListener listener;

    public PhotoSavePopupMenuFragment() {
        this.items = new ArrayList<>();
    }

    /**
     * Index 0 is the spec-size download and index 1 is the HD download, which match the tags "0"
     * and "1" handled in setupAdapter.
     */
    private void initItems() {
        addItem("下载 规格尺寸 证件照");
        addItem("下载 高清尺寸 证件照");
        // Uses the activity set in onAttach, so this must run after attach.
        adapter = new PhotoSavePopupMenuAdapter(activity, items);
    }

    public static PhotoSavePopupMenuFragment newInstance() {
        return new PhotoSavePopupMenuFragment();
    }

    private void setupAdapter() {
        // Without an adapter, nothing is set on the RecyclerView and the list stays empty.
        if (adapter != null) {
            adapter.setOnItemClickListener(new PhotoSavePopupMenuAdapter.PopupMenuItemClickListener() {
                @Override
                public void onItemClick(View view, String tag) {
                    // Tags other than "0" and "1" are ignored. A non-numeric tag makes parseInt
                    // throw NumberFormatException.
                    switch (Integer.parseInt(tag)) {
                        case 0:
                            listener.onMenuItemSelected(0);
                            dismiss();
                            break;
                        case 1:
                            listener.onMenuItemSelected(1);
                            dismiss();
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public void addItem(String title) {
        PopupMenuItem item = new PopupMenuItem();
        item.setTitle(title);
        items.add(item);
    }

    public void setListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 风格
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is made transparent so only the layout's own background shows at the bottom.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        //设置Dialog对齐位置，底部对齐
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //获取dialog的window窗口
        Window window = getDialog().getWindow();
        //去掉标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(wlp);
        View view = inflater.inflate(R.layout.fragment_save_popup, container);
        this.recyclerView = view.findViewById(R.id.pop_list);
        layoutManager = new LinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize(true) means adapter changes do not resize the RecyclerView itself.
        this.recyclerView.setHasFixedSize(true);
        this.closeLayout = view.findViewById(R.id.closed_layout);
        this.closeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
            }
        });
        // initItems has to come first, because setupAdapter does nothing while adapter is null.
        initItems();
        setupAdapter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart, once the window exists, for full width and content height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true); //外部点击取消
    }

    public interface OnMenuItemSelectedListener {
        /**
         * Receives the item index boxed as an Integer, either 0 or 1.
         */
        void onMenuItemSelected(Object object);
    }
}
