// 圆角图片库 NiceImageView 的替身：news_item_image 布局按名字使用它，这里只是普通的 ImageView。
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    /**
     * Corner and border attributes are ignored here; the real NiceImageView draws them.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
