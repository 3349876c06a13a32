// 广告库 AdRequest 的替身：只为让代码能编译，广告服务不再重建。
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
