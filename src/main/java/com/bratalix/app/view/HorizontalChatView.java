/*
 * Draws a horizontal bar chart whose rows come from the ySteps labels and the progress values.
 * Setters that change text size, bar thickness or row data call requestLayout, so that onMeasure
 * recomputes the height as rows times rowHeight; show and max only invalidate. onDraw measures the
 * widest label to place the left edge of the bars, keeps room for the value text when it is shown,
 * and scales each value against max.
 */
package com.bratalix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bars, one row per label: the label on the left, then a bar whose length is its
 * value over max, then the value when shown. Text size is in sp, bar thickness in dp.
 */
public class HorizontalChatView extends View {

    private static final int BAR = Color.rgb(0x4C, 0xAF, 0x50);
    private static final int TEXT = Color.DKGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private int max;
    private int textSize = 12;
    private int barWidth = 12;
    private List<String> ySteps = new ArrayList<String>();
    private int[] progress = new int[0];

    public HorizontalChatView(Context context) {
        super(context);
    }

    /** Whether each bar's value is written after it. */
    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        requestLayout();
    }

    public void setYSteps(List<String> ySteps) {
        this.ySteps = ySteps;
        requestLayout();
    }

    public void setProgress(int[] progress) {
        this.progress = progress;
        requestLayout();
    }

    private float rowHeight() {
        float density = getResources().getDisplayMetrics().density;
        // A row is the taller of the bar thickness and the text height, plus 12dp of spacing: at
        // density 2, scaledDensity 2, barWidth 12 and textSize 12, that is max(24, 24) + 24 =
        // 48px.
        return Math.max(barWidth * density, textPx()) + 12 * density;
    }

    private float textPx() {
        return textSize * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row count is the larger of the label and value counts, so extra labels still reserve
        // height even though onDraw draws rows only for progress entries.
        int height = (int) Math.ceil(rowHeight() * Math.max(ySteps.size(), progress.length));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(textPx());
        float labelWidth = 0;
        for (String label : ySteps) {
            labelWidth = Math.max(labelWidth, paint.measureText(label == null ? "" : label));
        }
        float barLeft = labelWidth + 8 * density;
        // When values are shown, the width of max written out plus 8dp is kept free at the right;
        // the bars share what remains, never less than zero.
        float valueWidth = show ? paint.measureText(String.valueOf(max)) + 8 * density : 0;
        float barSpace = Math.max(0, getWidth() - barLeft - valueWidth);
        float row = rowHeight();
        float thickness = barWidth * density;
        for (int i = 0; i < progress.length; i++) {
            float middle = row * i + row / 2;
            paint.setColor(TEXT);
            if (i < ySteps.size() && ySteps.get(i) != null) {
                // The baseline sits a third of the text size below the row middle, which centres
                // the glyphs roughly on the bar.
                canvas.drawText(ySteps.get(i), 0, middle + textPx() / 3, paint);
            }
            // Values are clamped to 0..max before scaling: with barSpace 300, max 50 and value 20,
            // the bar is 120px long; a max of 0 gives no bar.
            float length = max > 0 ? barSpace * Math.max(0, Math.min(progress[i], max)) / max : 0;
            paint.setColor(BAR);
            canvas.drawRect(barLeft, middle - thickness / 2, barLeft + length, middle + thickness / 2, paint);
            if (show) {
                paint.setColor(TEXT);
                canvas.drawText(String.valueOf(progress[i]), barLeft + length + 4 * density,
                        middle + textPx() / 3, paint);
            }
        }
    }
}
