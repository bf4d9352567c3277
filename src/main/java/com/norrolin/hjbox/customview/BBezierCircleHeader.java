/*
 * Draws a SmartRefreshLayout header on a blue background. The bottom edge of the background sags
 * with the drag, a white ball bounces up from that edge and spins an arc while refreshing, and at
 * the end the ball drops back into the edge. onMoving stores the header height and the drag
 * offset. onReleased runs a 1000 ms animator that moves dragOffset, pullProgress and circleCenterY
 * through a bounce and turns on the circle, then the wave, then the arc. onFinish animates
 * refreshProgress over 800 ms, and dispatchDraw paints each layer from these shared fields on
 * every frame.
 */
package com.norrolin.hjbox.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class BBezierCircleHeader extends InternalAbstract implements RefreshHeader {

    protected Paint backgroundPaint;
    protected Paint circlePaint;
    protected Path path;
    protected Paint arcPaint;
    protected boolean showWave;
    protected boolean showCircle;
    protected boolean showArc;
    protected float refreshProgress;//刷新完成动画的加载进度条
    protected float circleRadius;//修改圆的半径可实现动画圆缩放效果
    protected boolean animating = false;//是否正在拖动
    protected float dragOffset;//下拉偏移量
    protected float pullProgress;//下拉进度
    protected float headerHeight;//头部高度
    protected float circleCenterY;//圆心y坐标
    /**
     * Arc angles in degrees. drawArcSpinner keeps both within 0 to 359, and onReleased resets both
     * to 90 when the spinner starts.
     */
    protected int arcEnd = 90; // 进度条的弧度
    protected int arcStart = 90; // 进度条的 起始度数 最大360度
    protected boolean arcGrowing = true; //控制进度条的增长

    @SuppressLint("ResourceAsColor")
    public BBezierCircleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mSpinnerStyle = SpinnerStyle.Scale;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFF78BFF9);
        backgroundPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dp2px(2));
        path = new Path();
        this.setMinimumHeight(DensityUtil.dp2px(100));
    }

    public BBezierCircleHeader(Context context) {
        this(context, null);
    }

    public BBezierCircleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The layout editor never drags, so the preview fakes a refreshing state: on a 300 px tall
        // view the ball sits at y 150 with a radius of 50.
        if (isInEditMode()) {
            showCircle = true;
            showArc = true;
            headerHeight = height;
            arcEnd = 270;
            circleCenterY = headerHeight / 2;
            circleRadius = headerHeight / 6;
        }
        drawWaveBackground(canvas, width, height);
        drawPullCircle(canvas, width);
        drawRefreshCircle(canvas, width);
        drawArcSpinner(canvas, width);
        drawFinishAnimation(canvas, width);
        super.dispatchDraw(canvas);
    }

    private void drawWaveBackground(Canvas canvas, int width, int height) {
        float waveHeight = Math.min(headerHeight, height);
        if (dragOffset != 0) {
            path.reset();
            path.lineTo(width, 0);
            path.lineTo(width, waveHeight);
            // The control point lies 2·dragOffset below the edge, and a quadratic Bezier reaches
            // half of that at its middle. A dragOffset of 40 therefore bows the edge 40 px down at
            // width/2, and a negative offset during the bounce bows it up.
            path.quadTo(width / 2, waveHeight+dragOffset*2, 0, waveHeight);
            path.close();
            canvas.drawPath(path, backgroundPaint);
        } else {
            canvas.drawRect(0, 0, width, waveHeight, backgroundPaint);
        }

    }

    private void drawPullCircle(Canvas canvas, int width) {
        if (pullProgress > 0) {
            // The hump's ends move inward as the pull grows. With a radius of 50 on a 1080 px
            // view, pullProgress 0 spans 340 to 740 and 0.5 spans 415 to 665, with the peak
            // radius·pullProgress above the centre. From 0.9 on, the full ball is drawn instead.
            float xOffset = width / 2 - 4 * circleRadius + pullProgress * 3 * circleRadius;
            if (pullProgress < 0.9) {
                path.reset();
                path.moveTo(xOffset, circleCenterY);
                path.quadTo(width / 2, circleCenterY - 2 * circleRadius * pullProgress, width - xOffset, circleCenterY);
                canvas.drawPath(path, circlePaint);
            } else {
                canvas.drawCircle(width / 2, circleCenterY, circleRadius, circlePaint);
            }
        }
    }

    private void drawRefreshCircle(Canvas canvas, int width) {
        if (showCircle) {
            canvas.drawCircle(width / 2, circleCenterY, circleRadius, circlePaint);
            float waveProgress = (headerHeight + dragOffset) / headerHeight;
            drawRefreshWave(canvas, width, waveProgress);
        }
    }

    private void drawRefreshWave(Canvas canvas, int width, float waveProgress) {
        if (showWave) {
            float baseY = headerHeight+dragOffset;
            float waveStartY = circleCenterY + circleRadius * waveProgress / 2;
            // The neck leaves the rim at radius·waveProgress/2 below the centre, and x² +
            // (radius·waveProgress/2)² = radius² gives its x. The control points spread by
            // 3/4·radius·(1 - waveProgress), so the neck widens toward baseY as waveProgress falls
            // below 1.
            float offsetX = width / 2 + (float) Math.sqrt((circleRadius * circleRadius * (1 - waveProgress * waveProgress / 4)));
            float r = circleRadius * 3 / 4 * (1 - waveProgress);
            float controllerOffsetX = width / 2 + r;
            float controllerEndX = circleRadius + controllerOffsetX;
            path.reset();
            path.moveTo(offsetX, waveStartY);
            path.quadTo(controllerOffsetX, baseY, controllerEndX, baseY);
            path.lineTo(width - controllerEndX, baseY);
            path.quadTo(width - controllerOffsetX, baseY, width - offsetX, waveStartY);
            canvas.drawPath(path, circlePaint);
        }
    }

    private void drawArcSpinner(Canvas canvas, int width) {
        if (showArc) {
            float paintStroke = circleRadius + 2 * arcPaint.getStrokeWidth();
            // While growing, the end moves 10° and the start 3° per frame, so the sweep gains 7°:
            // from 90 and 90, one frame gives 93 and 100. Once the sweep reaches 270 the steps
            // swap and it shrinks by 7° per frame down to 10.
            int arcStartStep = arcGrowing ? 3 : 10;
            int arcEndStep = arcGrowing ? 10 : 3;
            arcStart += arcStartStep;
            arcEnd += arcEndStep;
            arcStart = arcStart % 360;
            arcEnd = arcEnd % 360;
            int sweep = arcEnd - arcStart;
            // After the modulo the end can wrap below the start: a start of 350 and an end of 20
            // give -330, which is corrected to 30.
            if (sweep < 0) sweep += 360;
            canvas.drawArc(new RectF(width / 2 - paintStroke, circleCenterY - paintStroke,
                    width / 2 + paintStroke, circleCenterY + paintStroke), arcStart,
                    sweep, false, arcPaint);
            if (sweep >= 270) {
                arcGrowing = false;
            } else if (sweep <= 10) {
                arcGrowing = true;
            }
            // Each draw schedules the next one, so the spinner turns for as long as showArc is
            // set, at a speed tied to the frame rate.
            invalidate();
        }
    }

    private void drawFinishAnimation(Canvas canvas, int width) {
        // refreshProgress runs through three phases. Below 0.3, a ring fades from full alpha to 0
        // while its radius grows from radius plus 2 strokes to radius plus 4 strokes.
        if (refreshProgress > 0) {
            int arcColor = arcPaint.getColor();

            if (refreshProgress < 0.3) {
                canvas.drawCircle(width / 2, circleCenterY, circleRadius, circlePaint);
                int alpha = (int) (255 * (1 - refreshProgress / 0.3f));
                int arcRadius = (int) (circleRadius + arcPaint.getStrokeWidth() * 2 * (1 + refreshProgress / 0.3f));
                int tempColor = ColorUtils.setAlphaComponent(arcColor, alpha);
                arcPaint.setColor(tempColor);
                canvas.drawArc(new RectF(width / 2 - arcRadius, circleCenterY - arcRadius
                        , width / 2 + arcRadius, circleCenterY + arcRadius), 0, 360, false, arcPaint);
            }
            arcPaint.setColor(arcColor);

            if (refreshProgress >= 0.3 && refreshProgress < 0.7) {
                // The ball falls linearly from header/2 to the edge. With a header of 300 and a
                // radius of 50, the neck appears once the centre reaches 200, at a refreshProgress
                // of about 0.43. showWave is set only around that one call.
                float moveProgress = (refreshProgress - 0.3f) / 0.4f;
                circleCenterY = (int) (headerHeight / 2 + (headerHeight - headerHeight / 2) * moveProgress);
                canvas.drawCircle(width / 2, circleCenterY, circleRadius, circlePaint);
                if (circleCenterY >= headerHeight - 2 * circleRadius) {
                    showWave =true;
                    drawRefreshWave(canvas,width,moveProgress);
                }
                showWave=false;
            }
            if (refreshProgress >= 0.7 && refreshProgress <= 1) {
                // In the last phase a hump on the edge spreads and flattens: its ends move from
                // radius to 3·radius either side of the centre, and its peak falls from radius/2
                // to 0.
                float dragProgress = (refreshProgress - 0.7f) / 0.3f;
                float xOffset = (int) (width / 2 - circleRadius - 2 * circleRadius * dragProgress);
                path.reset();
                path.moveTo(xOffset, headerHeight);
                path.quadTo(width / 2, headerHeight - circleRadius * (1 - dragProgress), width - xOffset, headerHeight);
                canvas.drawPath(path, circlePaint);
            }
        }

    }

    // 拖动时记录头部高度与下拉偏移量
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // animating stays set once a drag begins, so the layout's own spring moves keep updating
        // until onReleased clears it. Only the offset past the header counts, scaled by 0.8: an
        // offset of 350 with a header of 300 gives 40.
        if (isDragging||animating) {
            animating = true;
            this.headerHeight = headerHeight;
            this.dragOffset = Math.max(offset - headerHeight, 0)*0.8f;
        }
    }

    @Override
    public void onReleased(@NonNull final RefreshLayout refreshLayout, final int height, int maxDragHeight) {
        animating = false;
        this.headerHeight = height;
        this.circleRadius = height / 6;
        DecelerateInterpolator customInterpolator = new DecelerateInterpolator();
        // The overshoot is at most 0.8 of the release offset and never more than half the header,
        // so a dragOffset of 40 gives 32.
        final float maxDragOffset = Math.min(0.8f * dragOffset, headerHeight/2);//最大上弹高度
        // The values go from the release offset to flat, up by maxDragOffset and back, then up by
        // 0.4 of that and back.
        ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, 0, -10 / 10f * maxDragOffset, 0, -4 / 10f * maxDragOffset, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float bounceStartY;//圆圈开始回弹时的Y坐标
            float startY = 0;
            float offsetY = 0;//回弹进度
            int status = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //用于控制回弹的三段动画.
                float value = (float) animation.getAnimatedValue();
                // Status 0 waits for the edge to reach flat. In status 1 the ball hump rises with
                // the upswing, its centre |value| above the edge. When the upswing turns, status 2
                // swaps in the full ball with its neck.
                if (status == 0 && value <= 0) {
                    status = 1;
                    startY = Math.abs(value - dragOffset);
                }
                if (status == 1) {
                    offsetY = -value / maxDragOffset;
                    if (offsetY >= pullProgress) {
                        pullProgress = offsetY;
                        circleCenterY = headerHeight + value;
                        startY = Math.abs(value - dragOffset);
                    } else {
                        status = 2;
                        pullProgress = 0;
                        showCircle = true;
                        showWave = true;
                        bounceStartY = circleCenterY;
                    }
                }
                if (status == 2) {
                    if (circleCenterY > headerHeight / 2) {
                        // The ball climbs by startY each frame toward header/2, but never lags
                        // behind the straight path from bounceStartY that the animated fraction
                        // sets.
                        circleCenterY = Math.max(headerHeight / 2, circleCenterY - startY);
                        float offsetHeight = (headerHeight / 2 - bounceStartY) * animation.getAnimatedFraction();
                        offsetHeight = bounceStartY + offsetHeight;
                        if (circleCenterY > offsetHeight) {
                            circleCenterY = offsetHeight;
                        }
                    }
                }
                // dragOffset still holds the previous frame's value, so this fires on the first
                // falling frame after the neck appears, normally in the second dip.
                if (showWave && value < dragOffset) {
                    showArc = true;
                    showWave = false;
                    arcGrowing = true;
                    arcStart = 90;
                    arcEnd = 90;
                }
                // A new drag sets animating, and from then on this animator stops writing
                // dragOffset and redrawing.
                if (!animating) {
                    dragOffset = value;
                    invalidate();
                }
            }

        });
        animator.setInterpolator(customInterpolator);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        showCircle = false;
        showArc = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshProgress = (float) animation.getAnimatedValue();
                BBezierCircleHeader.this.invalidate();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(800);
        animator.start();
        // The layout waits this many milliseconds, the animator's duration, before closing the
        // header.
        return 800;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // The first colour sets the background and the second sets the ball and the arc. Any
        // further colours are ignored, and an empty call changes nothing.
        if (colors.length > 0) {
            backgroundPaint.setColor(colors[0]);
            if (colors.length > 1) {
                circlePaint.setColor(colors[1]);
                arcPaint.setColor(colors[1]);
            }
        }
    }

}
