// Stand-in for the Phoenix pull-to-refresh library's base refresh drawable, under the short name
// that its sibling com.yalantis.phoenix.a.b extends (own code, written from that caller).
package com.yalantis.phoenix.a;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.yalantis.phoenix.PullToRefreshView;

public abstract class a_2 extends Drawable {

    private final Context context;

    public a_2(Context context, PullToRefreshView parent) {
        this.context = context;
    }

    /** The context the drawable loads its art from. */
    public Context a() {
        return context;
    }

    /** The pull progress, 1 at the full drag distance; invalidate redraws at once. */
    public abstract void a(float percent, boolean invalidate);

    /** The content moved down by offset pixels (up if negative). */
    public abstract void a(int offset);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
