/*
 * On each draw, rebuilds an oval clip path from the current size and padding, clips the canvas to
 * it, lets ImageView draw the picture and restores the canvas.
 */
package com.valvitix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Head image: an ImageView whose picture is cut to the oval that fits inside its padding, a
 * circle for a square view.
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Without the reset, each draw would add another oval to the path.
        mClipPath.reset();
        mClipPath.addOval(mBounds, Path.Direction.CW);
        // The saved state is restored after drawing, so the clip does not apply to anything drawn
        // later on this canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
