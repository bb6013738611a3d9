/*
 * Sizes every child to the same square, derived from its own width, and places child i in column i
 * modulo the row length and in row i divided by it. Its height is measured from the number of
 * rows.
 */
package com.valvitix.app.photopickup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as square cells, a set number to a row, with set gaps between them; as
 * tall as its rows.
 */
public class SimpleGrid extends ViewGroup {

    /**
     * Must stay above zero, since both cellSize and the row count divide by it.
     */
    private int maxItemPerRow = 4;
    private int itemMarginHor;
    private int itemMarginVer;

    public SimpleGrid(Context context) {
        super(context);
    }

    public SimpleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxItemPerRow(int maxItemPerRow) {
        this.maxItemPerRow = maxItemPerRow;
        requestLayout();
    }

    /** Gap between the cells of a row, in dp. */
    public void setItemMarginHor(int dp) {
        itemMarginHor = dp2px(dp);
        requestLayout();
    }

    /** Gap between rows, in dp. */
    public void setItemMarginVer(int dp) {
        itemMarginVer = dp2px(dp);
        requestLayout();
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 7 dp at density 2.0 gives 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int cellSize() {
        int inner = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Splits the width left after padding and gaps equally among the cells. With 400 px, no
        // padding, four per row and 14 px gaps, a cell is (400 - 42) / 4 = 89 px.
        return (inner - itemMarginHor * (maxItemPerRow - 1)) / maxItemPerRow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is set first because cellSize reads getMeasuredWidth; the height is replaced
        // at the end.
        setMeasuredDimension(width, 0);
        int cell = cellSize();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // Ceiling division: five children at four per row make two rows.
        int rows = (count + maxItemPerRow - 1) / maxItemPerRow;
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            height += rows * cell + (rows - 1) * itemMarginVer;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % maxItemPerRow) * (cell + itemMarginHor);
            int top = getPaddingTop() + (i / maxItemPerRow) * (cell + itemMarginVer);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
