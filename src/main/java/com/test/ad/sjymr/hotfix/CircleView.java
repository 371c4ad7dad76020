/*
 * Draws a white disc filled from the bottom with blue water whose height setmWaterLevel sets as a
 * fraction from 0 to 1, topped by a sine wave. startWave turns on a redraw loop: each onDraw then
 * shifts the wave's phase and asks for another draw 30 ms later while the view is visible.
 */
package com.test.ad.sjymr.hotfix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度：圆内的水位（0..1）带一道移动的波浪
 */
public class CircleView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final Path mWavePath = new Path();

    private float mWaterLevel = 0f;
    private float mWaveOffset = 0f;
    /**
     * Nothing here sets it back to false, so once started the loop runs for as long as draws keep
     * happening while visible.
     */
    private boolean mWaving = false;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.WHITE);
        mWavePaint.setColor(Color.rgb(0x2E, 0xA0, 0xE8));
    }

    public void startWave() {
        mWaving = true;
        invalidate();
    }

    public void setmWaterLevel(float waterLevel) {
        // Clamps to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0, so the surface stays
        // within the disc.
        mWaterLevel = Math.max(0f, Math.min(1f, waterLevel));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // The save and restore pair keeps the circular clip from applying to anything drawn after
        // this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        canvas.drawCircle(w / 2f, h / 2f, radius, mCirclePaint);

        // 水面：振幅为半径的 1/10 的正弦波，随 mWaveOffset 向右移动
        float surface = h / 2f + radius - 2 * radius * mWaterLevel;
        // A level of exactly 0 or 1 gives a flat surface. On a 200 by 200 view the radius is 100,
        // so level 0.5 puts the surface at y 100 and the wave swings 10 px each way, while level 1
        // puts it at y 0.
        float amplitude = mWaterLevel > 0f && mWaterLevel < 1f ? radius / 10f : 0f;
        mWavePath.reset();
        // The polygon starts bottom-left, samples every 4 px and ends bottom-right, so closing it
        // fills everything below the surface.
        mWavePath.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            // Dividing x by w fits exactly one sine period across the view's width.
            mWavePath.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * x / w + mWaveOffset));
        }
        mWavePath.lineTo(w, h);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        if (mWaving && getVisibility() == VISIBLE) {
            // At 0.15 rad a frame the phase goes round once in about 42 frames, roughly 1.3 s at
            // 30 ms a frame.
            mWaveOffset += 0.15f;
            postInvalidateDelayed(30);
        }
    }
}
