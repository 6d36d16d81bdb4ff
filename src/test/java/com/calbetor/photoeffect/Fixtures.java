package com.calbetor.photoeffect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The tests' own input pictures and touches. */
final class Fixtures {
    static final int LEFT = Color.rgb(200, 120, 80);
    static final int RIGHT = Color.rgb(60, 90, 200);
    static final int BOTTOM = Color.rgb(40, 170, 70);

    /**
     * A JPEG whose top three quarters are LEFT on the left half and RIGHT on the right, and whose
     * bottom quarter is BOTTOM, tagged with the Exif orientation unless 0.
     */
    static File jpeg(File file, int width, int height, int orientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, y >= height * 3 / 4 ? BOTTOM : x < width / 2 ? LEFT : RIGHT);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Whether the colour at each corner (4 pixels in) is, in order: top left, top right, bottom left, bottom right. */
    static boolean corners(Bitmap bitmap, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        int right = bitmap.getWidth() - 5;
        int bottom = bitmap.getHeight() - 5;
        return near(topLeft, bitmap.getPixel(4, 4)) && near(topRight, bitmap.getPixel(right, 4))
                && near(bottomLeft, bitmap.getPixel(4, bottom)) && near(bottomRight, bitmap.getPixel(right, bottom));
    }

    /** The row of tiles in a strip that an activity built. */
    static ViewGroup tiles(View strip) {
        return (ViewGroup) ((ViewGroup) strip).getChildAt(0);
    }

    /** Taps the button of the tile at index in a strip. */
    static void tap(View strip, int index) {
        ((ViewGroup) tiles(strip).getChildAt(index)).getChildAt(0).performClick();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether two colours match within a JPEG's error. */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 12
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
    }

    /** A touch event with one pointer for each (x, y) pair; pointer index 1 for the POINTER actions. */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
