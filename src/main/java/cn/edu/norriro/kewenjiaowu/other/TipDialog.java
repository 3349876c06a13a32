/*
 * A builder gathers a title, a course name as the message, a details block and two labelled
 * buttons. create inflates dialog_tip, fills three text views, binds both buttons through
 * DialogViews.bindButton, and sizes the window with DialogViews.setContent. Each button closes the
 * dialog before running its own listener, so either choice ends the dialog.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.norriro.kewenjiaowu.R;

/**
 * 课程信息对话框：标题、课程名、课程明细，确定和取消两个按钮。
 */
public class TipDialog extends Dialog {

    private TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final int width;
        private String title;
        private String message;
        /**
         * Built only by setMessages; otherwise it stays null and the details view shows nothing.
         */
        private String details;
        private String enterText;
        private String cancelText;
        private View.OnClickListener enterListener;
        private View.OnClickListener cancelListener;

        // height 不参与布局，对话框高度随内容变化
        public Builder(Context context, int width, int height) {
            this.context = context;
            this.width = width;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setEnterButton(String text, View.OnClickListener listener) {
            this.enterText = text;
            this.enterListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Joins the six values into a six-line block with fixed labels; for example, xf "3" and
         * zdrs "60" produce the lines "学分：3" and "容量：60", and a null argument appears as the text
         * "null".
         */
        public Builder setMessages(String kclbmc, String xms, String jxbmc, String xf, String pkrs, String zdrs) {
            this.details = "课程类别：" + kclbmc
                    + "\n学时：" + xms
                    + "\n教学班：" + jxbmc
                    + "\n学分：" + xf
                    + "\n已选人数：" + pkrs
                    + "\n容量：" + zdrs;
            return this;
        }

        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            ((TextView) view.findViewById(R.id.dialog_tip_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_tip_message)).setText(message);
            ((TextView) view.findViewById(R.id.dialog_tip_details)).setText(details);
            // The buttons are bound separately; a null listener on either one still closes the
            // dialog.
            DialogViews.bindButton(dialog, view.findViewById(R.id.dialog_tip_enter), enterText, enterListener);
            DialogViews.bindButton(dialog, view.findViewById(R.id.dialog_tip_cancel), cancelText, cancelListener);
            // The window is set up last, as in the other two dialogs.
            DialogViews.setContent(dialog, view, width);
            return dialog;
        }
    }
}
