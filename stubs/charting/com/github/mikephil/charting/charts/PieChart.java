// Stand-in for com.github.mikephil.charting.charts.PieChart of MPAndroidChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/**
 * Slices in proportion to their values, clockwise from the rotation angle, around a hole that
 * can hold a centre text; the selected slice moves out by its set's selection shift. Rotating by
 * touch is kept as a setting only.
 */
public class PieChart extends Chart<PieData> {

    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,##0.0");

    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = Utils.convertDpToPixel(12f);
    private Typeface mCenterTextTypeface = Typeface.DEFAULT;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    private boolean mDrawHole = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;

    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /**
     * @param percent of the pie's radius
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /**
     * A light ring from the hole out to this percent of the radius.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    /**
     * @param size in dp
     */
    public void setCenterTextSize(float size) {
        mCenterTextSize = Utils.convertDpToPixel(size);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /**
     * Entry labels on the slices; the entries here carry none.
     */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /**
     * @param angle where the first slice starts, in degrees clockwise from 3 o'clock
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * Value texts show each slice's share of the total in percent.
     */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            total += Math.abs(set.getEntryForIndex(j).getY());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        mCenterX = content.centerX();
        mCenterY = content.centerY();
        mRadius = Math.min(content.width(), content.height()) / 2 - set.getSelectionShift();
        if (mRadius <= 0) {
            return;
        }
        float hole = mDrawHole ? mRadius * mHoleRadius / 100 : 0f;
        float total = total(set);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(mData.getValueTextSize());
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; total > 0 && j < set.getEntryCount(); j++) {
            float value = Math.abs(set.getEntryForIndex(j).getY());
            float sweep = value / total * 360f * mPhaseY;
            float gap = (float) Math.toDegrees(set.getSliceSpace() / mRadius);
            double middle = Math.toRadians(angle + sweep / 2);
            float shift = mHighlight != null && (int) mHighlight.getX() == j ? set.getSelectionShift() : 0f;
            float cx = mCenterX + (float) Math.cos(middle) * shift, cy = mCenterY + (float) Math.sin(middle) * shift;
            float drawn = Math.min(Math.max(sweep - gap, 0f), 359.99f);
            Path path = new Path();
            path.arcTo(new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius), angle + gap / 2, drawn);
            if (hole > 0) {
                path.arcTo(new RectF(cx - hole, cy - hole, cx + hole, cy + hole), angle + gap / 2 + drawn, -drawn);
            } else {
                path.lineTo(cx, cy);
            }
            path.close();
            mPaint.setColor(set.getColor(j));
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled() && mData.getValueTextSize() > 0) {
                float r = (mRadius + hole) / 2;
                // Adds " %" itself with a fixed one-decimal pattern; MPAndroidChart passes the
                // percentage to the data set's value formatter, which adds a sign only if it is a
                // PercentFormatter.
                String text = mUsePercentValues ? VALUE_FORMAT.format(value / total * 100) + " %" : VALUE_FORMAT.format(value);
                canvas.drawText(text, cx + (float) Math.cos(middle) * r, cy + (float) Math.sin(middle) * r, mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, hole, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextSize(mCenterTextSize);
            mTextPaint.setTypeface(mCenterTextTypeface);
            // Always black in this stub; MPAndroidChart takes the colour from setCenterTextColor,
            // which is black by default.
            mTextPaint.setColor(Color.BLACK);
            // Lines break only at newlines and are not fitted to the hole, unlike MPAndroidChart,
            // which lays the centre text out to the hole's width.
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mCenterTextSize * 1.2f;
            float y = mCenterY - lineHeight * (lines.length - 1) / 2 + mCenterTextSize / 3;
            for (String line : lines) {
                canvas.drawText(line, mCenterX, y, mTextPaint);
                y += lineHeight;
            }
            mTextPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * The slice under the touch: x is its index, y its value.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        if (mRadius <= 0 || total <= 0 || Math.hypot(x - mCenterX, y - mCenterY) > mRadius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        float fromStart = ((angle - mRotationAngle) % 360 + 360) % 360;
        float end = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            end += Math.abs(set.getEntryForIndex(j).getY()) / total * 360f;
            if (fromStart < end) {
                Highlight h = new Highlight(j, set.getEntryForIndex(j).getY(), 0);
                h.setDraw(x, y);
                return h;
            }
        }
        return null;
    }
}
