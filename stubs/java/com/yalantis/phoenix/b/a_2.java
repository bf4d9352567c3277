// Stand-in for the Phoenix pull-to-refresh library's unit helper, under the short name that
// com.yalantis.phoenix.a.b calls (own code).
package com.yalantis.phoenix.b;

import android.content.Context;

public class a_2 {

    /** dp to pixels. */
    public static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
