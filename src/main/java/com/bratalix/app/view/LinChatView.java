/*
 * Draws a line chart whose data and layout all come from static fields of LinCommon, which are
 * read again on each onDraw. initValue fixes the measured size, while the chart's bottom comes
 * from LinCommon.viewHeight and its left edge from LinCommon.YWidth. xOf places point i in the
 * middle of its raceWidth-wide column, and yOf maps a value linearly between the lowest and
 * highest scale marks. Axis labels and series points both use these, so they line up.
 */
package com.bratalix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratalix.app.util.LinCommon;

/**
 * A line chart drawn from LinCommon's fields: the y axis with its scale marks and grid lines,
 * the x axis with two label lines under each point, and each series of DataSeries as a polyline
 * with dots in its colour of dataColor.
 */
public class LinChatView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public LinChatView(Context context) {
        super(context);
    }

    /** Sets the size the chart takes. */
    public void initValue(int w, int h) {
        width = w;
        height = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view measures to exactly the size given to initValue, whatever the parent allows,
        // and is 0 by 0 before that call.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);

        int[] scale = LinCommon.yScaleArray;
        float top = textSize;
        float bottom = LinCommon.viewHeight;
        float left = LinCommon.YWidth;
        // The value range runs from the first to the last scale entry; a null or empty scale gives
        // 0 to 100.
        float low = scale == null || scale.length == 0 ? 0 : scale[0];
        float high = scale == null || scale.length == 0 ? 100 : scale[scale.length - 1];

        // y axis: a grid line and a label for each scale mark
        paint.setTextAlign(Paint.Align.RIGHT);
        if (scale != null) {
            for (int value : scale) {
                float y = yOf(value, low, high, top, bottom);
                paint.setColor(LinCommon.xyScaleColor);
                canvas.drawLine(left, y, getWidth(), y, paint);
                paint.setColor(LinCommon.yScaleColor);
                canvas.drawText(String.valueOf(value), left - 2 * density, y + textSize / 3, paint);
            }
        }
        paint.setColor(LinCommon.xyScaleColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, getWidth(), bottom, paint);

        // x axis: two label lines under each point
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(LinCommon.xScaleColor);
        // The point count comes from xScaleArray alone; xScaleArray1 adds an optional second label
        // line and may be shorter or null.
        int points = LinCommon.xScaleArray == null ? 0 : LinCommon.xScaleArray.length;
        for (int i = 0; i < points; i++) {
            float x = xOf(i);
            if (LinCommon.xScaleArray[i] != null) {
                canvas.drawText(LinCommon.xScaleArray[i], x, bottom + textSize + 4 * density, paint);
            }
            if (LinCommon.xScaleArray1 != null && i < LinCommon.xScaleArray1.length
                    && LinCommon.xScaleArray1[i] != null) {
                canvas.drawText(LinCommon.xScaleArray1[i], x, bottom + 2 * textSize + 8 * density, paint);
            }
        }

        // the series
        paint.setStrokeWidth(2 * density);
        for (int s = 0; s < LinCommon.DataSeries.size(); s++) {
            float[] data = LinCommon.DataSeries.get(s);
            if (data == null) {
                continue;
            }
            // A series past the end of dataColor keeps the paint's current colour, which is that
            // of the series before it or the x-label colour.
            if (LinCommon.dataColor != null && s < LinCommon.dataColor.length) {
                paint.setColor(LinCommon.dataColor[s]);
            }
            for (int i = 0; i < data.length; i++) {
                float x = xOf(i);
                float y = yOf(data[i], low, high, top, bottom);
                if (i > 0) {
                    canvas.drawLine(xOf(i - 1), yOf(data[i - 1], low, high, top, bottom), x, y, paint);
                }
                // A line joins each point to the one before it, then a dot of radius barWidth/2
                // marks the point.
                canvas.drawCircle(x, y, LinCommon.barWidth / 2f, paint);
            }
        }
    }

    private float xOf(int index) {
        // For example, with YWidth 40, space 10 and raceWidth 60, point 0 sits at x 80 and point 1
        // at x 140.
        return LinCommon.YWidth + LinCommon.space + LinCommon.raceWidth * (index + 0.5f);
    }

    private float yOf(float value, float low, float high, float top, float bottom) {
        if (high <= low) {
            return bottom;
        }
        // With low 0, high 100, top 20 and bottom 220, the value 25 lands at 220 - 0.25 * 200 =
        // 170; a flat or inverted range puts every value on the bottom line.
        return bottom - (value - low) / (high - low) * (bottom - top);
    }
}
