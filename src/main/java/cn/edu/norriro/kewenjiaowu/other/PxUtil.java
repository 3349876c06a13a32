/*
 * Converts dp to pixels using the display metrics of the context's resources; for example, 16 dp
 * at density 2.0 gives 32 px.
 */
package cn.edu.norriro.kewenjiaowu.other;

import android.content.Context;
import android.util.TypedValue;

public class PxUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
