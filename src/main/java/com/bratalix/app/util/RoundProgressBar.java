/*
 * Draws a circular progress ring: setMax and setProgress store their values and invalidate, and
 * onDraw derives the stroke width and arc sweep from the view size and those values.
 */
package com.bratalix.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey track with an arc over it for progress of max, starting at the top and running
 * clockwise. The arc takes the colour given as android:color in the layout (green if none).
 */
public class RoundProgressBar extends View {

    private static final int TRACK = Color.rgb(0xE0, 0xE0, 0xE0);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int ringColor = Color.rgb(0x3F, 0x9B, 0x5A);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.color});
            ringColor = a.getColor(0, ringColor);
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps against the current max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half of it so the
        // stroke stays inside the view: a 200x200 view gets a 20px stroke on an oval from 10 to
        // 190.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(TRACK);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max > 0) {
            paint.setColor(ringColor);
            // The sweep starts at -90 degrees, twelve o'clock: progress 25 of max 100 sweeps 90
            // degrees, and a max of 0 or below draws only the track.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
