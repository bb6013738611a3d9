/*
 * Lets the user choose a square part of an image file and hands it back as a new JPEG file.
 * initData decodes the file named by the "path" extra at a power-of-two sample size and gives it
 * to CropView. CropView fits the image to the screen and keeps the square frame inside the shown
 * image while it is dragged or pinched. The release button maps the frame back to bitmap pixels
 * through CropView.getCroppedBitmap, writes the result to a cache directory and finishes with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.mireno.ImageLibray;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.mireno.android.util.TXToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen: shows the image under the "path" extra with a square frame the user drags and
 * pinches, then saves the framed part as a JPEG and returns RESULT_OK with its "path".
 */
public class CropImageActivity extends BaseActivity {

    /** Longest side the source is decoded to, and the largest side of the saved crop. */
    private static final int MAX_DECODE_SIZE = 1280;
    /**
     * A crop whose side in bitmap pixels is larger than this is scaled to exactly this square; a
     * smaller crop keeps its size.
     */
    private static final int MAX_OUTPUT_SIZE = 480;

    private CropView cropView;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_crop_image, null);
    }

    @Override
    public void initView() {
        TextView btnBack = (TextView) findViewById(R.id.btnBack);
        TextView btnRelease = (TextView) findViewById(R.id.btnRelease);
        ((TextView) findViewById(R.id.txtTitle)).setText("裁剪图片");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
        // The view is made in code. The base class runs initView before initData, so the view
        // exists when initData hands it the bitmap.
        cropView = new CropView(this);
        ((FrameLayout) findViewById(R.id.flCrop)).addView(cropView);
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the long side fits: a 4000x3000 file gives 4000, then
        // 2000, then 1000, so sampleSize is 4 and the bitmap is about 1000x750. When the bounds
        // pass fails the sizes are -1 and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file is missing or cannot be decoded; the screen then closes before the
        // view ever gets a bitmap.
        if (bitmap == null) {
            TXToastUtil.getInstatnce().showMessage("图片读取失败");
            backPage();
            return;
        }
        cropView.setBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnRelease:
                saveCrop();
                break;
        }
    }

    private void saveCrop() {
        // Null until the view has a bitmap and has been laid out, so a tap before that does
        // nothing.
        Bitmap cropped = cropView.getCroppedBitmap();
        if (cropped == null) {
            return;
        }
        // getExternalCacheDir returns null when shared storage is not available, and the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A new name each time, so an image cache keyed by path never shows an older crop.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The finally block closes the stream even when compress throws.
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On a write failure no result is set and the screen stays open, so the user can try
            // again.
            TXToastUtil.getInstatnce().showMessage("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getPath());
        // The result must be set before finish for the caller to receive it.
        setResult(RESULT_OK, data);
        backPage();
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {

    }

    /**
     * Draws the bitmap fitted to the view with the area outside the square frame dimmed. One
     * finger moves the frame, two fingers resize it; it always stays inside the image.
     */
    private static class CropView extends View {

        /**
         * While this is null the view draws nothing, ignores touches and crops nothing.
         */
        private Bitmap bitmap;
        /**
         * Where the bitmap is drawn, in view pixels.
         */
        private final RectF imageRect = new RectF();
        /**
         * The crop square in view pixels, kept inside imageRect by moveFrameBy.
         */
        private final RectF frame = new RectF();
        /**
         * View pixels per bitmap pixel; it stays 0 until the first layout with a bitmap.
         */
        private float scale;
        /**
         * Last position of the dragging pointer, used to turn MOVE events into deltas.
         */
        private float lastX, lastY;
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint();
        private final ScaleGestureDetector scaleDetector;

        CropView(Context context) {
            super(context);
            // Translucent black laid over the image outside the frame.
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            // Stroke width of 2dp, turned into pixels for this screen.
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The new side is clamped between a fifth of the image's short side and the
                    // whole short side. With the image shown at 640x480 and a 384 frame, a factor
                    // of 1.5 gives 576, which is cut to 480; the smallest allowed side is 96.
                    float side = frame.width() * detector.getScaleFactor();
                    side = Math.max(Math.min(side, Math.min(imageRect.width(), imageRect.height())),
                            Math.min(imageRect.width(), imageRect.height()) / 5);
                    float cx = frame.centerX(), cy = frame.centerY();
                    // The frame grows or shrinks around its old centre, which can push an edge
                    // past the image.
                    frame.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
                    // A zero move runs only the clamping in moveFrameBy, which slides the frame
                    // back inside. The frame always fits, because its side is at most the image's
                    // short side.
                    moveFrameBy(0, 0);
                    return true;
                }
            });
        }

        /**
         * Called from initData before the view has a size, so layoutImage returns early here and
         * the real layout happens in onSizeChanged.
         */
        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            layoutImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Every size change refits the image and resets the frame to its default, dropping the
            // user's frame.
            layoutImage();
        }

        /** Fits the bitmap in the view and puts a frame of 4/5 of its short side in the middle. */
        private void layoutImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The smaller ratio is used so the whole bitmap fits, centred. A 1280x960 bitmap in a
            // 640x1000 view gives scale 0.5, an image 640x480 from y 260 to 740, and a frame side
            // of 384 at x 128, y 308.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float side = Math.min(w, h) * 4 / 5;
            frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }

        private void moveFrameBy(float dx, float dy) {
            // Each delta is clamped so the frame edges stay inside imageRect: with frame.right at
            // 512 and imageRect.right at 640, a drag of 200 moves only 128.
            dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
            dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            // The detector sees every event first, so isInProgress is current when the MOVE case
            // checks it.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a single finger with no pinch running drags. The last position is
                    // updated either way, so the next drag does not jump.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        moveFrameBy(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Picks index 1 when the first pointer lifts and index 0 otherwise, so
                    // dragging continues from a finger still down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    break;
            }
            // Returning true keeps this view receiving the rest of the gesture.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // Four strips surround the frame: full width above and below, frame height at the
            // sides, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }

        /** The framed part of the bitmap, at most MAX_OUTPUT_SIZE square. */
        Bitmap getCroppedBitmap() {
            // Scale 0 means there has been no layout yet, and dividing by it would give no valid
            // area.
            if (bitmap == null || scale == 0) {
                return null;
            }
            // View coordinates go back to bitmap pixels by removing the imageRect offset and
            // dividing by scale. In the example above, a frame at x 128, y 308 with side 384 gives
            // x 256, y 96 and side 768.
            int x = (int) ((frame.left - imageRect.left) / scale);
            int y = (int) ((frame.top - imageRect.top) / scale);
            int side = (int) (frame.width() / scale);
            // Truncation can leave x + side past the bitmap edge, so the side is cut to the pixels
            // that remain and kept at least 1.
            side = Math.max(1, Math.min(side, Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y)));
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, side, side);
            // The 768 side in the example is larger than 480, so the saved image is 480x480.
            if (side > MAX_OUTPUT_SIZE) {
                cropped = Bitmap.createScaledBitmap(cropped, MAX_OUTPUT_SIZE, MAX_OUTPUT_SIZE, true);
            }
            return cropped;
        }
    }
}
