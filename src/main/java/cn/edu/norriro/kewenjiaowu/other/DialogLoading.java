/*
 * A builder collects a title, a message and a progress-bar flag. create then inflates the
 * dialog_loading layout, fills it, and hands it to DialogViews.setContent for a title-less window
 * and its width. The constructor is private, so the builder is the only way to get an instance. No
 * button is wired here, so closing the dialog is up to the caller.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.norriro.kewenjiaowu.R;

/**
 * 加载对话框：进度条、标题和内容。
 */
public class DialogLoading extends Dialog {

    private DialogLoading(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Screen width in pixels; the window becomes 80% of it.
         */
        private final int width;
        private String title;
        private String message;
        /**
         * Defaults to false, so the bar stays hidden unless showProgressBar(true) is called.
         */
        private boolean showProgressBar;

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

        public Builder showProgressBar(boolean show) {
            this.showProgressBar = show;
            return this;
        }

        public DialogLoading create() {
            DialogLoading dialog = new DialogLoading(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            // GONE rather than INVISIBLE, so a hidden bar takes no space in the layout.
            view.findViewById(R.id.dialog_loading_progress).setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
            ((TextView) view.findViewById(R.id.dialog_loading_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_loading_message)).setText(message);
            // Called last, after the title, message and bar state are already set on the view.
            DialogViews.setContent(dialog, view, width);
            return dialog;
        }
    }
}
