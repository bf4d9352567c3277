// Stand-in for EasyPopup 1.1 (com.zyyoona7.popup): a builder over android.widget.PopupWindow that
// inflates a layout, hands it to an OnViewListener once in apply(), and dims the window behind
// while it shows.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private boolean dimEnable;
    private float dimValue = 0.7f;
    private OnViewListener onViewListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private boolean applied;
    private View dimmedRoot;
    private Drawable dimDrawable;

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    private EasyPopup() {
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow.setContentView(contentView);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    /**
     * A focusable popup takes the back key; with a background set, a touch outside dismisses it.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popupWindow.setFocusable(enable);
        popupWindow.setOutsideTouchable(enable);
        popupWindow.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    /**
     * dimValue runs from 0 (no dimming) to 1 (black).
     */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        onViewListener = listener;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public EasyPopup setWidth(int width) {
        popupWindow.setWidth(width);
        return this;
    }

    /**
     * Hands the inflated view to the OnViewListener, once.
     */
    public EasyPopup apply() {
        if (!applied) {
            applied = true;
            if (onViewListener != null && contentView != null) {
                onViewListener.initViews(contentView, this);
            }
        }
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        popupWindow.showAtLocation(parent, gravity, x, y);
        if (dimEnable) {
            dimBehind(parent.getRootView());
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    // A black drawable on the overlay of the window under the popup.
    private void dimBehind(View root) {
        clearDim();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha(Math.round(255 * dimValue));
        root.getOverlay().add(dimDrawable);
        dimmedRoot = root;
    }

    private void clearDim() {
        if (dimmedRoot != null) {
            dimmedRoot.getOverlay().remove(dimDrawable);
            dimmedRoot = null;
            dimDrawable = null;
        }
    }
}
