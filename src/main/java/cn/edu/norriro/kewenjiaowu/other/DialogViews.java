/*
 * Package-private helpers shared by DialogLoading, DialogMessage and TipDialog: one prepares the
 * window, the other wires a button that closes its dialog.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 三个对话框共用的部分：设置内容视图和宽度，以及按钮的点击处理。
 */
final class DialogViews {

    private DialogViews() {
    }

    /**
     * 无标题栏，宽度为屏幕的 80%，高度随内容变化
     */
    static void setContent(Dialog dialog, View view, int screenWidth) {
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Example: a screenWidth of 1080 gives a window 864 px wide, with the height fitting the
        // content.
        dialog.getWindow().setLayout((int) (screenWidth * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 点击按钮时先关闭对话框，再执行监听器
     */
    static void bindButton(Dialog dialog, Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing first means a listener that opens another dialog or finishes the activity
            // does not run while this one is still showing.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
