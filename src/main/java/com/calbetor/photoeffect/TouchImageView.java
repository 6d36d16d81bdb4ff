/*
 * Displays a picture fitted and centred in the view, with pinch zoom and one-finger panning done
 * by editing a single Matrix that is passed to setImageMatrix. Setting a bitmap or a size change
 * refits the picture through showWhole, which also resets zoom. onTouchEvent scales by the change
 * in spread between the first two pointers, and pans only while zoom is above 1. lastX, lastY and
 * lastSpan carry the previous finger position and spread from one event to the next.
 */
package com.calbetor.photoeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows its picture whole. Two fingers pinch it from 1x up to 4x, and one finger drags it while
 * it is zoomed. A new picture shows whole again.
 */
public class TouchImageView extends ImageView {
    static final float MAX_ZOOM = 4f;

    Matrix touchMatrix = new Matrix();
    /**
     * Scale over the fitted picture, kept from 1 to MAX_ZOOM, so the matrix need not be read back.
     */
    float zoom = 1f;
    float lastX;
    float lastY;
    float lastSpan;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies the image matrix only in MATRIX mode.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        showWhole();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        showWhole();
    }

    //Đặt ảnh vừa khung, ở giữa view
    private void showWhole() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        // Before layout the size is 0; onSizeChanged calls this again once the size is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        touchMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(touchMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays carries on the drag from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // The new zoom is the old zoom times the spread ratio, clamped: zoom 2 with
                    // the spread going from 100 to 150 gives 3, and a spread of 300 would cap at
                    // 4.
                    float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * span / lastSpan));
                    lastSpan = span;
                    // At 1x the picture is refitted, which also drops any leftover pan.
                    if (newZoom == 1f) {
                        showWhole();
                        break;
                    }
                    // postScale stacks on the current matrix, so it takes the ratio: 2 to 3 gives
                    // 1.5, about the fingers' midpoint.
                    float scale = newZoom / zoom;
                    zoom = newZoom;
                    touchMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (zoom > 1f) {
                    touchMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                setImageMatrix(touchMatrix);
                break;
            default:
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
