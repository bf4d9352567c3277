// Stand-in for SmartRefreshLayout 1.1's RefreshInternal interface: the callbacks a refresh layout
// gives its header (own code, written from the app's header).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called whenever the pulled distance changes; percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when a refresh starts. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when a refresh ends; returns the ms the header wants before it is hidden. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
