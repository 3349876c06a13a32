// 广告库 AdView 的替身：只为让代码和布局能编译、能加载，广告服务不再重建，loadAd 什么也不加载。
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing; the real AdView requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
