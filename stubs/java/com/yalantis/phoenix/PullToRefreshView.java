// Stand-in for the Phoenix pull-to-refresh library's PullToRefreshView (own code, written from
// com.yalantis.phoenix.a.b): a layout around one content child. Pulling the content down while it
// is at its top reveals the sky-and-city drawable behind it; a pull past the drag distance refreshes.
package com.yalantis.phoenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.phoenix.a.b;
import com.yalantis.phoenix.b.a_2;

public class PullToRefreshView extends ViewGroup {

    private final ImageView refreshView;
    private final b drawable;
    private final int totalDragDistance;
    private final int touchSlop;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset; // how far the content is moved down
    private int drawableWidth;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        totalDragDistance = a_2.a(context, 120);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = new ImageView(context);
        drawable = new b(context, this);
        refreshView.setImageDrawable(drawable);
        addView(refreshView);
    }

    public int getTotalDragDistance() {
        return totalDragDistance;
    }

    /** true holds the content at the drag distance and turns the sun; false puts it back. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            drawable.a(1f, true);
            // The stub jumps the content straight to the new offset, where the library's view
            // animates it there.
            moveTo(totalDragDistance);
            drawable.start();
        } else {
            drawable.stop();
            moveTo(0);
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        View target = target();
        if (target != null) {
            target.offsetTopAndBottom(delta);
        }
        drawable.a(delta);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(width - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(height - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = refreshView.getMeasuredWidth();
        int height = refreshView.getMeasuredHeight();
        refreshView.layout(left, top, left + width, top + height);
        View target = target();
        if (target != null) {
            target.layout(left, top + offset, left + width, top + offset + height);
        }
        if (width > 0 && width != drawableWidth) {
            // A new width resets the drawable's offset to fully hidden, so the current one is
            // applied again.
            drawableWidth = width;
            drawable.setupDimensions(width);
            drawable.a(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View target = target();
                if (!dragging && !refreshing && y - downY > touchSlop
                        && target != null && !target.canScrollVertically(-1)) {
                    dragging = true;
                    downY = y;
                }
                if (dragging) {
                    float pulled = Math.max(y - downY, 0) / 2;
                    drawable.a(pulled / totalDragDistance, true);
                    moveTo((int) Math.min(pulled, totalDragDistance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if ((y - downY) / 2 > totalDragDistance) {
                        // The library's view calls its OnRefreshListener when a release passes the
                        // drag distance; this stub has no listener at all, so a refresh started by
                        // a pull is not reported to anyone.
                        setRefreshing(true);
                    } else {
                        drawable.a(0f, true);
                        // The library animates the content back to the top here; the stub moves it
                        // there in one step.
                        moveTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }
}
