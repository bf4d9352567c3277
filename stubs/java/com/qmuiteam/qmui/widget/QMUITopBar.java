// Stand-in for QMUI Android (com.qmuiteam.qmui.widget): a plain top bar with a centred title, a
// back arrow button on the left and text buttons on the right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {

    private static final int BAR_COLOR = 0xFF303F9F;
    private static final int PRESSED_COLOR = 0x40FFFFFF;

    private final TextView titleView;

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(BAR_COLOR);
        }
        setMinimumHeight(dp(48));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = dp(64);
        lp.rightMargin = dp(64);
        addView(titleView, lp);
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    public ImageButton addLeftBackImageButton() {
        // The back button gets no view id here, while QMUI gives it its own left-back id.
        ImageButton button = new ImageButton(getContext());
        button.setImageDrawable(backArrow());
        button.setBackground(pressable());
        button.setContentDescription("back");
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(button, lp);
        return button;
    }

    public Button addRightTextButton(int textRes, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        button.setBackground(pressable());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each right button aligns to the parent's right edge here, so a second one lies over the
        // first. QMUI places each new right button to the left of the one added before it.
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(button, lp);
        return button;
    }

    // A white triangle pointing left.
    private Drawable backArrow() {
        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(7, 12);
        path.lineTo(15, 19);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setColor(Color.WHITE);
        arrow.setIntrinsicWidth(dp(24));
        arrow.setIntrinsicHeight(dp(24));
        return arrow;
    }

    // Clear, and lighter while pressed.
    private Drawable pressable() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PRESSED_COLOR));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return background;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
