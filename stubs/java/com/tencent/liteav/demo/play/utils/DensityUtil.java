// Stand-in for the super player's DensityUtil (Tencent LiteAV player kit): unit conversion.
package com.tencent.liteav.demo.play.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
