/*
 * A RecyclerView that never intercepts touch events, so each touch carries on to its children. It
 * keeps its own touchSlop in step with setScrollingTouchSlop.
 */
package com.norrolin.hjbox.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView {
    private int lastPointerId = -1;
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts from the platform's default scaled slop, the same value that TOUCH_SLOP_DEFAULT
        // selects below.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 从不拦截触摸事件，交给子视图处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Only the two RecyclerView slop constants change touchSlop. Any other value leaves it as
        // it was, after the super call has handled it.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }

    }


}
