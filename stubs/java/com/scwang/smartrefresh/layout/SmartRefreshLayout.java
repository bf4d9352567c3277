// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout (own code, written from the app's
// callers): a header over one content child; pulling the content down past the header's height
// while it is at its top refreshes, pulling it up while it is at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, FINISHING = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final TextView footer;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private int spinner; // content offset: > 0 pulled down, < 0 pulled up
    private int headerHeight;
    private float downY;
    private boolean dragging;
    private boolean pullDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The footer is a fixed line of text here, while SmartRefreshLayout 1.1 uses
        // BallPulseFooter unless the app sets its own.
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(DensityUtil.dp2px(60));
        footer.setText("加载中…");
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // SmartRefreshLayout 1.1 uses BezierRadarHeader as its default header, not a line of text.
        setRefreshHeader(new TextHeader(context));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        headerHeight = 0;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        // As if pulled past the header and let go: the header hears the drag, and the refresh
        // listener runs after this call returns, so a caller's state set right after autoRefresh()
        // is what the refresh reads.
        moveSpinner(headerHeight() * 7 / 4, true);
        state = REFRESHING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING) {
                    return;
                }
                state = FINISHING;
                int hideAfter = header.onFinish(SmartRefreshLayout.this, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = IDLE;
                        moveSpinner(0, false);
                    }
                }, Math.max(hideAfter, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = IDLE;
                    moveSpinner(0, false);
                }
            }
        }, Math.max(delayed, 0));
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        int height = headerHeight();
        header.onReleased(this, height, maxDrag());
        moveSpinner(height, false);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        moveSpinner(-footer.getMeasuredHeight(), false);
        loadMoreListener.onLoadMore(this);
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (offset >= 0) {
            int height = headerHeight();
            header.onMoving(isDragging, height == 0 ? 0 : offset / (float) height, offset, height, maxDrag());
        }
        layoutChildren();
        invalidate();
    }

    private int headerHeight() {
        if (headerHeight == 0) {
            measureHeader(getMeasuredWidth());
        }
        return headerHeight;
    }

    private int maxDrag() {
        return headerHeight * 5 / 2;
    }

    private void measureHeader(int width) {
        View view = header.getView();
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = Math.max(view.getMeasuredHeight(), view.getMinimumHeight());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footer && child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int innerHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        measureHeader(innerWidth);
        footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (state == REFRESHING) {
            spinner = headerHeight;
        } else if (state == LOADING) {
            spinner = -footer.getMeasuredHeight();
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + Math.max(getMeasuredWidth() - left - getPaddingRight(), 0);
        int height = Math.max(getMeasuredHeight() - top - getPaddingBottom(), 0);
        View content = content();
        if (content != null) {
            content.layout(left, top + spinner, right, top + spinner + height);
        }
        View view = header.getView();
        SpinnerStyle style = header.getSpinnerStyle();
        if (style == SpinnerStyle.Scale) {
            view.layout(left, top, right, top + Math.max(spinner, 0));
        } else if (style == SpinnerStyle.FixedBehind) {
            view.layout(left, top, right, top + headerHeight);
        } else {
            view.layout(left, top + spinner - headerHeight, right, top + spinner);
        }
        int footerTop = top + spinner + height;
        footer.layout(left, footerTop, right, footerTop + footer.getMeasuredHeight());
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
                float dy = y - downY;
                if (!dragging && state == IDLE && Math.abs(dy) > touchSlop) {
                    pullDown = dy > 0;
                    View content = content();
                    // Loading more starts here only from an upward pull while the content is at
                    // its end. SmartRefreshLayout, with auto load more on by default, also starts
                    // it when the content is scrolled to its end.
                    dragging = content != null && (pullDown ? !content.canScrollVertically(-1)
                            : loadMoreListener != null && !content.canScrollVertically(1));
                    // The drag counts from where it starts, not from the first touch.
                    downY = y - (pullDown ? touchSlop : -touchSlop);
                    dy = y - downY;
                }
                if (dragging) {
                    // Here the content moves by half the finger's travel all the way up to the
                    // cap. SmartRefreshLayout damps the pull more and more once it passes the
                    // header's height.
                    int offset = (int) (dy / 2);
                    moveSpinner(pullDown ? Math.min(Math.max(offset, 0), maxDrag())
                            : Math.max(Math.min(offset, 0), -2 * footer.getMeasuredHeight()), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pullDown && headerHeight > 0 && spinner >= headerHeight) {
                        startRefresh();
                    } else if (!pullDown && -spinner >= footer.getMeasuredHeight()) {
                        startLoadMore();
                    } else {
                        moveSpinner(0, false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** The header used until the app sets its own: a line of text. */
    private static class TextHeader extends TextView implements RefreshHeader {

        TextHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setMinHeight(DensityUtil.dp2px(60));
            setTextColor(Color.DKGRAY);
            setText("下拉刷新");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) {
                setBackgroundColor(colors[0]);
            }
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                setText(percent >= 1 ? "松开刷新" : "下拉刷新");
            }
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
            setText("正在刷新…");
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 500;
        }
    }
}
