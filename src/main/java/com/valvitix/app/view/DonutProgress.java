/*
 * Sets up its three paints once in the constructor, with stroke and text sizes in dp. setProgress
 * stores a value and requests a redraw. onDraw fits a square ring in the middle of the view, draws
 * the grey full circle, then overlays the blue arc and the centred label.
 */
package com.valvitix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress out of 100, the percentage written
 * in its middle.
 */
public class DonutProgress extends View {

    private static final int MAX = 100;

    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private int mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        // 6 dp; at density 2 the ring is 12 px thick.
        mUnfinishedPaint.setStrokeWidth(6 * density);
        mUnfinishedPaint.setColor(Color.rgb(221, 221, 221));
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(6 * density);
        mFinishedPaint.setColor(Color.rgb(32, 151, 243));
        mTextPaint.setColor(Color.rgb(51, 51, 51));
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the progress out of 100 and redraws. */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so pulling the oval in by half the stroke keeps the
        // ring inside the view.
        float inset = mFinishedPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Width 200, height 120, stroke 12: size is 120, inset 6, so the bounds are 46,6 to
        // 154,114.
        mRingBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(mRingBounds, mUnfinishedPaint);
        // -90 degrees is the top of the ring; progress 45 sweeps 360*45/100 = 162 degrees
        // clockwise.
        canvas.drawArc(mRingBounds, -90, 360f * mProgress / MAX, false, mFinishedPaint);
        // ascent is negative and descent positive, so subtracting half their sum puts the text's
        // middle on the view's centre line.
        float textY = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", getWidth() / 2f, textY, mTextPaint);
    }
}
