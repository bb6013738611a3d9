// Stand-in for com.github.mikephil.charting.charts.Chart of MPAndroidChart.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart view: it draws its data plainly (the legend, then the chart in the room left), shows
 * the no-data text while it has none, and on a tap selects the value under the finger and tells
 * the listener. Animations grow the drawing in along x and/or y.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected float mPhaseX = 1f, mPhaseY = 1f;
    /**
     * This flag is off by default here, whereas the library's bar and line charts start with
     * highlight-per-drag on.
     */
    protected boolean mHighlightPerDragEnabled = false;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private OnChartValueSelectedListener mSelectionListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mDragged;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Draws the data inside content (the view less its padding and the legend).
     */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /**
     * The value drawn nearest the touch point, or null.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Draws again from the data, after its entries changed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * The description is kept but never drawn here, whereas the library draws its text at the
     * lower right while it is enabled.
     */
    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Kept for drag flings; this chart shows its whole range and is not dragged.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        // The value is stored as given, whereas the library clamps it to between 0 and just below
        // 1.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Highlights the first of highs, or nothing for null; the listener is not told.
     */
    public void highlightValues(Highlight[] highs) {
        // The library highlights every entry of the array; here, any after the first are dropped.
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) {
                mPhaseX = (float) a.getAnimatedValue();
            } else {
                mPhaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        drawLegend(canvas, content);
        drawChart(canvas, content);
    }

    /**
     * One row of colour marks and labels, one per labelled data set; unless drawn inside, its
     * room is taken from content.
     */
    private void drawLegend(Canvas canvas, RectF content) {
        // This legend ignores orientation and word wrap, which the library honours when it lays
        // out its entries.
        if (!mLegend.isEnabled()) {
            return;
        }
        float form = Utils.convertDpToPixel(8f);
        float gap = Utils.convertDpToPixel(4f);
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float width = 0f;
        for (IDataSet<?> set : mData.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                width += form + gap + mTextPaint.measureText(set.getLabel()) + mLegend.getXEntrySpace();
            }
        }
        if (width == 0f) {
            return;
        }
        float rowHeight = Math.max(form, mLegend.getTextSize()) + 2 * gap;
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float centerY = top ? content.top + rowHeight / 2 : content.bottom - rowHeight / 2;
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? content.left
                : mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? content.right - width
                : content.centerX() - width / 2;
        for (IDataSet<?> set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, centerY, form / 2, mPaint);
            } else {
                canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, mPaint);
            }
            x += form + gap;
            canvas.drawText(set.getLabel(), x, centerY + mLegend.getTextSize() / 3, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + mLegend.getXEntrySpace();
        }
        if (!mLegend.isDrawInsideEnabled()) {
            if (top) {
                content.top += rowHeight;
            } else {
                content.bottom -= rowHeight;
            }
        }
    }

    /**
     * A tap selects the value under it (tapping the selected one again, or no value, selects
     * none); with highlight-per-drag a drag selects as it goes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || !mData.isHighlightEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged && mHighlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(mHighlight)) {
                        select(h);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    select(h == null || h.equalTo(mHighlight) ? null : h);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void select(Highlight h) {
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        mHighlight = e == null ? null : h;
        invalidate();
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
    }
}
