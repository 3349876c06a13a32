/*
 * A builder collects a title, a message, a button label and a listener. create inflates
 * dialog_message, fills the two text views, wires the button through DialogViews.bindButton and
 * sizes the window through DialogViews.setContent. Because bindButton dismisses before calling the
 * listener, the caller's code runs with the dialog already closing. A null listener still leaves a
 * button that closes the dialog.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.norriro.kewenjiaowu.R;

/**
 * 消息对话框：标题、内容和一个按钮，点击按钮后关闭并执行监听器。
 */
public class DialogMessage extends Dialog {

    private DialogMessage(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Pixels; the window width becomes 80% of this value.
         */
        private final int screenWidth;
        private String title;
        private String message;
        private String buttonText;
        private View.OnClickListener buttonListener;

        // messageLength 不参与布局，对话框高度随内容变化
        public Builder(Context context, int screenWidth, int messageLength) {
            this.context = context;
            this.screenWidth = screenWidth;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The label and listener are stored together; calling this again replaces both.
         */
        public Builder setEnterButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public DialogMessage create() {
            DialogMessage dialog = new DialogMessage(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
            ((TextView) view.findViewById(R.id.dialog_message_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_message_text)).setText(message);
            // If setEnterButton was never called, the button shows empty text but still closes the
            // dialog.
            DialogViews.bindButton(dialog, view.findViewById(R.id.dialog_message_button), buttonText, buttonListener);
            DialogViews.setContent(dialog, view, screenWidth);
            return dialog;
        }
    }
}
