package com.calbetor.photoeffect;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//Các hàm làm việc với bộ nhớ: thư mục temp, tạo file, lấy đường dẫn và lưu ảnh
public class StorageUtils {

    /**
     * The app's temp folder on external storage, made when it is missing.
     */
    public static File getCacheDirectory() {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), AppConstant.APP_CACHE_FOLDER);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.d(AppConstant.LOG, "Cannot create " + cacheDir);
        }
        return cacheDir;
    }

    /**
     * A new empty file in directory named prefix + a unique part + suffix, or null when it can't
     * be made.
     */
    public static File createImageFile(String prefix, File directory, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, directory);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path behind a picked picture: a file Uri's own path, or the DATA column that the
     * content resolver gives for a content Uri. Null when there is none.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return getPathFromUri(uri, context);
    }

    //Lưu ảnh ra file JPEG
    public static void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
