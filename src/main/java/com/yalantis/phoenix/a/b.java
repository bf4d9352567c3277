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

    private final static Interpolator a = new LinearInterpolator();
    private Bitmap s; // sky bitmap
    private int f; // drawable width
    private Animation d; // sun rotation animation
    private Matrix c;
    private int n = 100; // sun size in pixels
    private Bitmap t; // sun bitmap
    private Bitmap u; // buildings bitmap
    private float q = 0f; // pull progress
    private float r = 0f; // sun rotation progress
    private float h; // sky top offset
    private int g; // sky height
    private float i; // sky travel distance
    private int j; // buildings height
    private float k; // buildings start offset
    private float l; // buildings end offset
    private float m; // buildings travel distance
    private float o; // sun left offset
    private float p; // sun top offset
    private int e; // vertical drawing offset
    private PullToRefreshView b;
    private boolean v = false; // refreshing

    public b(Context context, PullToRefreshView parent) {
        super(context, parent);

        b = parent;

        c = new Matrix();

        d();

        // Posted so that the width is read after layout. Until a positive width arrives, draw()
        // returns without painting.
        b.post(new Runnable() {
            @Override
            public void run() {
                b.this.b(b.getWidth());
            }
        });
    }

    /**
     * Sizes and bitmaps are rebuilt only for a new positive width. For a width of 1000: sky height
     * 650, sky top offset 247, buildings height 220, sun left offset 300.
     */
    public void b(final int width) {
        if (width > 0 && width != this.f) {
            this.f = width;

            g = (int) (0.65f * this.f);
            h = 0.38f * g;
            i = com.yalantis.phoenix.b.a_2.a(a(), 15);

            j = (int) (0.22f * this.f);
            k = b.getTotalDragDistance() - 1.2f * j;
            l = b.getTotalDragDistance() - 1.3f * j;
            m = com.yalantis.phoenix.b.a_2.a(a(), 10);

            o = 0.3f * this.f;
            p = 0.1f * b.getTotalDragDistance();

            // Starts one full drag distance up. Together with the clip in draw(), nothing is
            // visible until offsets accumulate.
            e = -b.getTotalDragDistance();

            c();
        }
    }

    private void c() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        s = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.sky, options);
        s = Bitmap.createScaledBitmap(s, f, g, true);

        u = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.buildings, options);
        // Must give the same height as j, which is computed above from the same 0.22 factor.
        u = Bitmap.createScaledBitmap(u, f, (int) (0.22f * f), true);

        t = BitmapFactory.decodeResource(a().getResources(),
                R.drawable.sun, options);
        t = Bitmap.createScaledBitmap(t, n, n, true);
    }

    @Override
    public void a(float percent, boolean invalidate) {
        a(percent);

        if (invalidate) {
            b(percent);
        }
    }

    @Override
    public void a(int offset) {
        // Offsets add up. The visible height is the drag distance plus e, so it grows from zero as
        // the view is pulled.
        e += offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas c) {
        if (f <= 0) {
            return;
        }

        final int saveCount = c.save();

        c.translate(0, e);
        // The clip top -e cancels the translate, so the visible area always begins at the
        // drawable's top edge.
        c.clipRect(0, -e, f, b.getTotalDragDistance());

        a(c);
        c(c);
        b(c);

        c.restoreToCount(saveCount);
    }

    // sky
    private void a(Canvas c) {
        Matrix matrix = this.c;

        matrix.reset();

        float skyScale = 1.05f;

        float progress = Math.min(1, Math.abs(this.q));
        float extraOffset = (progress - 0.5f);

        // Past half progress the sky zooms out from 1.05 to about 1.0 at full progress.
        if (extraOffset > 0) {
            skyScale = 1.05f - (extraOffset / 0.5f) * 0.049999952f;
        }

        float translationX = -(f * skyScale - f) / 2;
        float translationY = (1f - progress) * b.getTotalDragDistance() - h -
                g * (skyScale - 1f) / 2;

        translationY += progress * i;

        matrix.postScale(skyScale, skyScale);
        matrix.postTranslate(translationX, translationY);

        c.drawBitmap(s, matrix, null);
    }

    // buildings
    private void b(Canvas c) {
        Matrix matrix = this.c;

        matrix.reset();

        float buildingsScale = 1.2f;

        float progress = Math.min(1, Math.abs(this.q));
        float extraOffset = (progress - 0.5f);
        float translationYStart = k;
        float buildingsTravelNow = 0;

        // Past half progress the buildings grow from 1.2 to about 1.3. Their start moves down by
        // up to 0.1 of their height, 22 px for a height of 220, and their travel shrinks back to
        // zero.
        if (extraOffset > 0) {
            buildingsScale = 1.2f + (extraOffset / 0.5f) * 0.099999905f;
            translationYStart = k - (extraOffset / 0.5f) * (l - k);
            buildingsTravelNow = (1f - (extraOffset / 0.5f)) * m;
        } else {
            buildingsTravelNow = progress / 0.5f * m;
        }

        float translationX = -(f * buildingsScale - f) / 2;
        float translationY = translationYStart + (1f - progress) * b.getTotalDragDistance() - j * (buildingsScale - 1f) / 2;

        translationY += buildingsTravelNow;

        matrix.postScale(buildingsScale, buildingsScale);
        matrix.postTranslate(translationX, translationY);

        c.drawBitmap(u, matrix, null);
    }

    // sun
    private void c(Canvas c) {
        Matrix matrix = this.c;

        matrix.reset();

        float progress = this.q;

        // Overshoot beyond 1 is damped to a tenth, so a progress of 2 acts as 1.1.
        if (progress > 1f) {
            progress = (progress + 9f) / 10f;
        }

        // Subtracting e undoes the canvas translate, so the sun's position follows progress rather
        // than the accumulated offset.
        float translationY = p + b.getTotalDragDistance() / 2 * (1f - progress) - e;
        float translationX = o;

        // faster spin while pulled past half
        float rotateFactor = 1.2f;

        float extraOffset = (progress - 0.5f);

        // Past half progress the sun shrinks to 0.75 at full progress. It stays centred on its
        // pivot, and the spin factor rises from 1.2 to about 1.5.
        if (extraOffset > 0) {
            float offsetPart = extraOffset / 0.5f;

            float scale = 1f - offsetPart * 0.25f;
            float scaleAdd = scale * this.n / 2f;

            matrix.preTranslate(this.n / 2f - scaleAdd + translationX, (2f - scale) * translationY);
            matrix.preScale(scale, scale);

            translationX += this.n / 2f;
            translationY = (2f - scale) * translationY + this.n / 2f * scale;

            rotateFactor = 1.2f + offsetPart * 0.29999995f;
        } else {
            matrix.postTranslate(translationX, translationY);

            translationX += this.n / 2f;
            translationY += this.n / 2f;
        }

        // While refreshing, the sun turns the opposite way at factor 1, one full turn per
        // animation cycle.
        float rotateDegrees = (v ? -360 : 360) * r;
        matrix.postRotate((v ? 1f : rotateFactor) * rotateDegrees, translationX, translationY);

        c.drawBitmap(t, matrix, null);
    }

    public void a(float percent) {
        q = percent;
    }

    public void b(float rotation) {
        this.r = rotation;
        invalidateSelf();
    }

    public void b() {
        a(0f);
        b(0f);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The height is always forced to the sky height, whatever bottom is passed in.
        super.setBounds(left, top, right, top + g);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        d.reset();
        v = true;
        b.startAnimation(d);
    }

    @Override
    public void stop() {
        // The animation is cleared before the flag drops, then progress and rotation are reset to
        // 0 and the drawable is redrawn.
        b.clearAnimation();
        v = false;
        b();
    }

    private void d() {
        d = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                b.this.b(interpolatedTime);
            }
        };
        // Rotation runs from 0 to 1 linearly every 1000 ms and restarts without end until stop().
        d.setRepeatCount(Animation.INFINITE);
        d.setRepeatMode(Animation.RESTART);
        d.setInterpolator(a);
        d.setDuration(1000L);
    }
}
