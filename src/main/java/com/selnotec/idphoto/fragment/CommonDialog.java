/*
 * Generic two-button dialog with a title and a message. The Builder stores both in the argument
 * Bundle, and onViewCreated copies them into the views. Cancel closes the dialog, while confirm
 * only calls the callback.
 */
package com.selnotec.idphoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnotec.idphoto.R;
import com.selnotec.idphoto.util.DebouncedClickListener;

public class CommonDialog extends DialogFragment {
    private Button cancelButton;
    private Button confirmButton;
    private TextView contentView;
    private TextView titleView;
    private OnConfirmListener callback;

    /**
     * Cancel dismisses; no callback is made.
     */
    public void onCancel() {
        dismiss();
    }

    /**
     * Confirm does not dismiss, so the callback must close the dialog if needed. Without a
     * callback, the tap does nothing.
     */
    public void onConfirm() {
        if (callback != null) {
            callback.success();
        }
    }

    public void setCallback(OnConfirmListener listener) {
        this.callback = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        contentView = view.findViewById(R.id.tv_content);
        titleView = view.findViewById(R.id.tv_title);
        cancelButton = view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onCancel();
            }
        });
        confirmButton = view.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                onConfirm();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the title and message keep their layout text.
        if (bundle == null) return;
        // The default applies only when "title" is missing or null. Builder always stores a title,
        // "" unless setTitle was called, so a built dialog shows an empty title by default.
        String title = bundle.getString("title", "温馨提示");
        String content = bundle.getString("content");
        titleView.setText(title);
        contentView.setText(content);
    }

    public interface OnConfirmListener {
        void success();
    }

    public static class Builder {
        /**
         * Empty defaults mean an unset title or content is shown as blank text.
         */
        private String title = "";
        private String content = "";

        /**
         * 设置标题
         * @param title 标题
         * @return 构造者
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         * @param content 内容
         * @return 构造者
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 构造 CommonDialog
         * @return CommonDialog
         */
        public CommonDialog build() {
            // Values travel in the argument Bundle, so they are still available when the fragment
            // is recreated.
            CommonDialog dialog = new CommonDialog();
            Bundle args = new Bundle();
            args.putString("title", this.title);
            args.putString("content", this.content);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
