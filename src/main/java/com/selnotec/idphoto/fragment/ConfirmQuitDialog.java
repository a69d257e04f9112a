/*
 * Quit-confirmation dialog pinned to the bottom of the screen, full width and sized to its
 * content. Cancel closes it. Confirm calls the listener and leaves closing to it. Tapping outside
 * also closes it.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.util.DebouncedClickListener;

public class ConfirmQuitDialog extends AttachDialogFragment {
    private Button cancelButton;
    private Button confirmButton;
    private OnConfirmListener listener;

    public void onCancel() {
        dismiss();
    }

    /**
     * Does not dismiss; with no listener, confirm does nothing.
     */
    public void onConfirm() {
        if (listener != null) {
            listener.success();
        }
    }

    public void setListener(OnConfirmListener listener) {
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
        // The dialog and its window already exist when the view is created, so gravity is set on
        // the window attributes here.
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        //设置Dialog对齐位置，底部对齐
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //获取dialog的window窗口
        Window window = getDialog().getWindow();
        //去掉标题栏
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(wlp);
        View view = inflater.inflate(R.layout.fragment_comfirm, container);
        this.cancelButton = view.findViewById(R.id.bt_cancel);
        this.cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onCancel();
            }
        });
        this.confirmButton = view.findViewById(R.id.bt_confirm);
        this.confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onConfirm();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the window is showing, to stretch it across the screen while its
        // height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true); //外部点击取消
    }

    public interface OnConfirmListener {
        void success();
    }
}
