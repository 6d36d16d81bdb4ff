/*
 * Stand-in for SimpleCropView's crop view (com.isseiaoki.simplecropview), which no registry here
 * serves. It shows its picture whole with a crop frame over it; dragging near a corner moves that
 * corner (any aspect in FREE, the one mode the app sets); getCroppedBitmap gives the part of the
 * picture inside the frame, in the picture's own pixels.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final int TOUCH_RADIUS_DP = 24;

    public enum CropMode {
        FREE
    }

    private Bitmap mBitmap;
    /** The frame in the picture's own pixels. */
    private final RectF mFrame = new RectF();
    private int mCorner = -1;
    private final Paint mPaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        mFrame.set(0, 0, bm.getWidth(), bm.getHeight());
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        int left = Math.round(mFrame.left);
        int top = Math.round(mFrame.top);
        return Bitmap.createBitmap(mBitmap, left, top,
                Math.max(1, Math.round(mFrame.right) - left), Math.max(1, Math.round(mFrame.bottom) - top));
    }

    /** Picture pixels to view pixels: the picture is shown whole, centred. */
    private float scale() {
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - mBitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - mBitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            float s = scale();
            canvas.drawRect(offsetX() + mFrame.left * s, offsetY() + mFrame.top * s,
                    offsetX() + mFrame.right * s, offsetY() + mFrame.bottom * s, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - offsetX()) / s;
        float y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners in order: top left, top right, bottom right, bottom left.
                float[] cornersX = {mFrame.left, mFrame.right, mFrame.right, mFrame.left};
                float[] cornersY = {mFrame.top, mFrame.top, mFrame.bottom, mFrame.bottom};
                float reach = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density / s;
                mCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(cornersX[i] - x, cornersY[i] - y) <= reach) {
                        mCorner = i;
                    }
                }
                return mCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                x = Math.max(0, Math.min(mBitmap.getWidth(), x));
                y = Math.max(0, Math.min(mBitmap.getHeight(), y));
                if (mCorner == 0 || mCorner == 3) {
                    mFrame.left = Math.min(x, mFrame.right - 1);
                } else if (mCorner >= 0) {
                    mFrame.right = Math.max(x, mFrame.left + 1);
                }
                if (mCorner == 0 || mCorner == 1) {
                    mFrame.top = Math.min(y, mFrame.bottom - 1);
                } else if (mCorner >= 0) {
                    mFrame.bottom = Math.max(y, mFrame.top + 1);
                }
                invalidate();
                return true;
            default:
                mCorner = -1;
                return true;
        }
    }
}
