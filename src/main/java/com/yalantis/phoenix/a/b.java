/*
 * Draws a pull-to-refresh scene of sky, sun and buildings as an Animatable drawable. percent is
 * the pull progress and places and scales each layer, and rotate spins the sun. Sizes come from
 * the parent's width, which is read after layout through post, and the bitmaps are scaled to
 * match. Until then draw does nothing. start runs an endlessly repeating one-second linear
 * animation on the parent that drives rotate from 0 to 1; stop clears it and resets both values.
 */
package com.yalantis.phoenix.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.yalantis.phoenix.PullToRefreshView;
import com.yalantis.phoenix.R;

public class b extends a_2 implements Animatable {

    private final static Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private Bitmap skyBitmap;
    private int screenWidth;
    private Animation sunAnimation;
    private Matrix matrix;
    /**
     * The sun is a fixed 100 by 100 pixels at every screen width.
     */
    private int sunSize = 100; // in pixels
    private Bitmap sunBitmap;
    private Bitmap buildingsBitmap;
    private float percent = 0f; // pull progress
    private float rotate = 0f; // sun rotation progress
    private float skyTopOffset;
    private int skyHeight;
    private float skyTravelDistance;
    private int buildingsHeight;
    private float buildingsStartOffset;
    private float buildingsEndOffset;
    private float buildingsTravelDistance;
    private float sunLeftOffset;
    private float sunTopOffset;
    private int verticalOffset;
    private PullToRefreshView parent;
    private boolean refreshing = false;

    public b(Context context, PullToRefreshView parent) {
        super(context, parent);

        this.parent = parent;

        matrix = new Matrix();

        setupAnimations();

        // Posting waits until the parent has been laid out, so getWidth is no longer zero.
        parent.post(new Runnable() {
            @Override
            public void run() {
                setupDimensions(parent.getWidth());
            }
        });
    }

    /**
     * Recomputes only when width is positive and has changed, so bitmaps are not decoded again for
     * the same width. With width 1080: skyHeight is 702, skyTopOffset 266.76, buildingsHeight 237
     * and sunLeftOffset 324. buildingsStartOffset is the drag distance minus 284.4,
     * buildingsEndOffset is the drag distance minus 308.1, and verticalOffset starts at minus the
     * drag distance.
     */
    public void setupDimensions(final int width) {
        if (width > 0 && width != screenWidth) {
            screenWidth = width;

            skyHeight = (int) (0.65f * screenWidth);
            skyTopOffset = 0.38f * skyHeight;
            skyTravelDistance = com.yalantis.phoenix.b.a_2.a(a(), 15);

            buildingsHeight = (int) (0.22f * screenWidth);
            buildingsStartOffset = parent.getTotalDragDistance() - 1.2f * buildingsHeight;
            buildingsEndOffset = parent.getTotalDragDistance() - 1.3f * buildingsHeight;
            buildingsTravelDistance = com.yalantis.phoenix.b.a_2.a(a(), 10);

            sunLeftOffset = 0.3f * screenWidth;
            sunTopOffset = 0.1f * parent.getTotalDragDistance();

            verticalOffset = -parent.getTotalDragDistance();

            createBitmaps();
        }
    }

    private void createBitmaps() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        skyBitmap = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.sky, options);
        // Replaces the decoded bitmap with a copy scaled to the full width and skyHeight.
        skyBitmap = Bitmap.createScaledBitmap(skyBitmap, screenWidth, skyHeight, true);

        buildingsBitmap = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.buildings, options);
        // Must give the same height as buildingsHeight, which is computed above from the same 0.22
        // factor.
        buildingsBitmap = Bitmap.createScaledBitmap(buildingsBitmap, screenWidth, (int) (0.22f * screenWidth), true);

        sunBitmap = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.sun, options);
        sunBitmap = Bitmap.createScaledBitmap(sunBitmap, sunSize, sunSize, true);
    }

    @Override
    public void a(float percent, boolean invalidate) {
        setPercent(percent);

        if (invalidate) {
            setRotate(percent);
        }
    }

    @Override
    public void a(int offset) {
        // Offsets add up. The visible height is the drag distance plus verticalOffset, so it grows
        // from zero as the view is pulled.
        verticalOffset += offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until setupDimensions has run with a positive width.
        if (screenWidth <= 0) {
            return;
        }

        final int saveCount = canvas.save();

        canvas.translate(0, verticalOffset);
        // The clip top -verticalOffset cancels the translate, so the visible area always begins at
        // the drawable's top edge.
        canvas.clipRect(0, -verticalOffset, screenWidth, parent.getTotalDragDistance());

        drawSky(canvas);
        drawSun(canvas);
        drawBuildings(canvas);

        canvas.restoreToCount(saveCount);
    }

    private void drawSky(Canvas canvas) {
        matrix.reset();

        float skyScale = 1.05f;

        // Progress is the absolute pull value clamped to at most 1.
        float progress = Math.min(1, Math.abs(percent));
        float extraOffset = (progress - 0.5f);

        if (extraOffset > 0) {
            // At or below half progress the scale stays 1.05. Above it the scale shrinks linearly:
            // 0.75 gives about 1.025, and 1 gives about 1.0.
            skyScale = 1.05f - (extraOffset / 0.5f) * 0.049999952f;
        }

        // Shifts left by half the extra width so the scaled sky stays centered. At width 1080 and
        // scale 1.05 this is -27 pixels.
        float translationX = -(screenWidth * skyScale - screenWidth) / 2;
        // At zero progress the sky sits a full drag distance lower and rises as the pull grows.
        // The last term removes half the extra height that the scale adds.
        float translationY = (1f - progress) * parent.getTotalDragDistance() - skyTopOffset -
                skyHeight * (skyScale - 1f) / 2;

        translationY += progress * skyTravelDistance;

        // Scale is applied before translate, so the translations are in unscaled screen pixels.
        matrix.postScale(skyScale, skyScale);
        matrix.postTranslate(translationX, translationY);

        canvas.drawBitmap(skyBitmap, matrix, null);
    }

    private void drawBuildings(Canvas canvas) {
        matrix.reset();

        float buildingsScale = 1.2f;

        float progress = Math.min(1, Math.abs(percent));
        float extraOffset = (progress - 0.5f);
        float translationYStart = buildingsStartOffset;
        float buildingsTravelNow = 0;

        if (extraOffset > 0) {
            // Buildings grow from 1.2 at half progress to about 1.3 at full progress.
            buildingsScale = 1.2f + (extraOffset / 0.5f) * 0.099999905f;
            // Above half progress the start offset moves down by up to 0.1 of buildingsHeight,
            // about 23.7 pixels for a height of 237.
            translationYStart = buildingsStartOffset - (extraOffset / 0.5f) * (buildingsEndOffset - buildingsStartOffset);
            buildingsTravelNow = (1f - (extraOffset / 0.5f)) * buildingsTravelDistance;
        } else {
            // The travel rises linearly to the full distance at half progress, then falls back to
            // zero at full progress. At progress 0.25 it is half the distance.
            buildingsTravelNow = progress / 0.5f * buildingsTravelDistance;
        }

        float translationX = -(screenWidth * buildingsScale - screenWidth) / 2;
        float translationY = translationYStart + (1f - progress) * parent.getTotalDragDistance() - buildingsHeight * (buildingsScale - 1f) / 2;

        translationY += buildingsTravelNow;

        matrix.postScale(buildingsScale, buildingsScale);
        matrix.postTranslate(translationX, translationY);

        canvas.drawBitmap(buildingsBitmap, matrix, null);
    }

    private void drawSun(Canvas canvas) {
        matrix.reset();

        // Unlike the other layers, the sun uses the raw percent, which is not clamped. Values
        // above 1 are damped, so 2 becomes 1.1.
        float progress = percent;

        if (progress > 1f) {
            progress = (progress + 9f) / 10f;
        }

        // Subtracting verticalOffset undoes the canvas translate, so the sun's position follows
        // progress rather than the accumulated offset.
        float translationY = sunTopOffset + parent.getTotalDragDistance() / 2 * (1f - progress) - verticalOffset;
        float translationX = sunLeftOffset;

        // faster spin while pulled past half
        float rotateFactor = 1.2f;

        // Above half progress the sun shrinks from scale 1 to 0.75 at full progress, moves further
        // down by a factor of 2 minus scale, and spins faster.
        float extraOffset = (progress - 0.5f);

        if (extraOffset > 0) {
            float offsetPart = extraOffset / 0.5f;

            float scale = 1f - offsetPart * 0.25f;
            float scaleAdd = scale * sunSize / 2f;

            // The pre-calls make the matrix scale first and translate afterwards. The x shift of
            // half the size times (1 - scale) keeps the sun's center at translationX plus half the
            // size.
            matrix.preTranslate(sunSize / 2f - scaleAdd + translationX, (2f - scale) * translationY);
            matrix.preScale(scale, scale);

            translationX += sunSize / 2f;
            // Moves the rotation pivot to the center of the scaled sun.
            translationY = (2f - scale) * translationY + sunSize / 2f * scale;

            rotateFactor = 1.2f + offsetPart * 0.29999995f;
        } else {
            matrix.postTranslate(translationX, translationY);

            translationX += sunSize / 2f;
            translationY += sunSize / 2f;
        }

        // While refreshing, the sun turns the other way at factor 1. The animation moves rotate
        // from 0 to 1 each second, which gives one full turn per second.
        float rotateDegrees = (refreshing ? -360 : 360) * rotate;
        matrix.postRotate((refreshing ? 1f : rotateFactor) * rotateDegrees, translationX, translationY);

        canvas.drawBitmap(sunBitmap, matrix, null);
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRotate(float rotation) {
        rotate = rotation;
        invalidateSelf();
    }

    public void resetOriginals() {
        setPercent(0f);
        setRotate(0f);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The bottom passed in is ignored, and the height is forced to skyHeight. That height is
        // zero until setupDimensions has run.
        super.setBounds(left, top, right, top + skyHeight);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // Reset makes each refresh start the spin from rotate 0.
        sunAnimation.reset();
        refreshing = true;
        parent.startAnimation(sunAnimation);
    }

    @Override
    public void stop() {
        // Clearing the animation stops the rotate updates before percent and rotate are reset to 0
        // and a redraw is requested.
        parent.clearAnimation();
        refreshing = false;
        resetOriginals();
    }

    private void setupAnimations() {
        // The animation changes no view transform; it only feeds its interpolated time into
        // setRotate.
        sunAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setRotate(interpolatedTime);
            }
        };
        sunAnimation.setRepeatCount(Animation.INFINITE);
        sunAnimation.setRepeatMode(Animation.RESTART);
        sunAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        sunAnimation.setDuration(1000L);
    }
}
