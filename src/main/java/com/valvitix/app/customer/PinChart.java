package com.valvitix.app.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart of the dispatch states: slices drawn from angles that add up to 360 degrees, each in
 * its own colour with its label on it, swept in clockwise from the top by start(). The middle
 * stays empty for the text the screen lays over it.
 */
public class PinChart extends View {

	private List<Float> angles = new ArrayList<Float>();
	private List<String> labels = new ArrayList<String>();
	private List<String> colors = new ArrayList<String>();
	/**
	 * Degrees swept so far; it grows by step each frame until the whole ring is drawn.
	 */
	private float sweptAngle = 360;
	private int step;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PinChart(Context context) {
		this(context, null);
	}

	public PinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * The three lists run in parallel: slice i has angles[i] degrees, shows labels[i] and is
	 * filled with colors[i] ("#rrggbb").
	 */
	public void setData(List<Float> angles, List<String> labels, List<String> colors) {
		this.angles = angles;
		this.labels = labels;
		this.colors = colors;
	}

	/**
	 * Draws the ring again from empty, sweeping speed degrees a frame.
	 */
	public void start(int speed) {
		step = speed;
		sweptAngle = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float ringWidth = size / 5;
		// The stroke is centred on the oval, so the oval is inset by half the ring's width.
		float radius = (size - ringWidth) / 2;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		ringPaint.setStrokeWidth(ringWidth);

		float startAngle = -90;
		float left = sweptAngle;
		for (int i = 0; i < angles.size() && left > 0; i++) {
			float angle = angles.get(i);
			ringPaint.setColor(Color.parseColor(colors.get(i)));
			canvas.drawArc(oval, startAngle, Math.min(angle, left), false, ringPaint);
			// A label is shown once its whole slice is drawn, at the middle of the slice.
			if (left >= angle) {
				double middle = Math.toRadians(startAngle + angle / 2);
				float x = cx + (float) (radius * Math.cos(middle));
				float y = cy + (float) (radius * Math.sin(middle)) - (textPaint.ascent() + textPaint.descent()) / 2;
				canvas.drawText(labels.get(i), x, y, textPaint);
			}
			startAngle += angle;
			left -= angle;
		}
		if (sweptAngle < 360) {
			sweptAngle = Math.min(360, sweptAngle + step);
			postInvalidateOnAnimation();
		}
	}
}
