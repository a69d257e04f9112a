/*
 * Builds a progress dialog in code: a spinner and optional white text inside a rounded,
 * translucent box. The dialog window's own background is made transparent.
 */
package com.selnotec.idphoto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字，视图在代码中构建。调用方负责 show()。
 */
public class LoadingDialog {

    public static Dialog createDialog(Context context, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, while CommonUtils.dpToPx rounds: at density 2.625, 52.5 becomes 52
        // here but 53 there.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        // A null or empty message adds no text, so the spinner shows alone.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(0, (int) (10 * density), 0, 0);
            layout.addView(textView);
        }

        Dialog dialog = new Dialog(context);
        // This must run before setContentView; requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Touches outside the dialog do not close it. The back key still cancels it, because
        // setCancelable is not called.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
