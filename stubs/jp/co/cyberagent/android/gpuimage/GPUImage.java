/*
 * Stand-in for GPUImage for Android (jp.co.cyberagent.android.gpuimage), which renders only
 * through OpenGL ES 2.0, and no machine here has that. This one does the same work on the CPU with
 * android.graphics, with only the members that the app calls. The live GL preview is a renderer,
 * which is not rebuilt: the surface view gets a renderer that draws nothing.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
    private final Context mContext;
    private GPUImageFilter mFilter = new GPUImageFilter();
    private Bitmap mImage;

    public GPUImage(Context context) {
        mContext = context;
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /** A new bitmap: the image with the filter applied. The image itself stays as it was. */
    public Bitmap getBitmapWithFilterApplied() {
        return mFilter.apply(mImage);
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }

    /**
     * Writes the bitmap, filtered, as a JPEG to Pictures/folderName/fileName on external storage,
     * has the media scanner scan it and hands the listener the file's Uri.
     */
    public void saveToPictures(Bitmap bitmap, String folderName, String fileName, OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        File file = new File(folder, fileName);
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            mFilter.apply(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
        listener.onPictureSaved(Uri.fromFile(file));
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
