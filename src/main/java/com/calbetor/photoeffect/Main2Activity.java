package com.calbetor.photoeffect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

/**
 * Màn hình start, cho phép chọn ảnh từ các nguồn khác nhau và đi đến màn hình edit ảnh
 */

public class Main2Activity extends AppCompatActivity {
    Bitmap selectedImage;
    ImageView bgImage;
    Button selectLibraryBtn;
    Button takePhotoBtn;
    Button selfieBtn;
    Button rateBtn;
    ImageView backGroundImage;
    /**
     * Set before the camera starts and read back when the result arrives. The photo is written to
     * this file, so the result handler uses this path rather than the returned intent.
     * The saved state keeps it, as the screen may be recreated while the camera app is in front.
     */
    private String capturedPhoto; //Chứa đường dẫn ảnh được chụp từ camera

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturedPhoto = savedInstanceState.getString("capturedPhoto");
        }

        setContentView(R.layout.activity_main2);
        this.setTitle("Photo Effect");

        //Ẩn thanh tiêu đe của màn hình
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        /**
         * Tạo sự kiện các cho các nút trên màn hình
         * Có 3 cách chọn ảnh là: camera, thư viện ảnh và selfie
         * Mỗi cách sẽ đi đến một màn hình chức năng riêng
         */

        backGroundImage = (ImageView) findViewById(R.id.bgImageView);

        selectLibraryBtn = (Button) findViewById(R.id.buttonLibrary);
        selectLibraryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Mở thư viện ảnh
                Intent pickPhoto = new Intent();
                // The MediaStore external images collection, so ACTION_PICK offers one image from
                // the gallery.
                pickPhoto.setData(Uri.parse("content://media/external/images/media"));
                pickPhoto.setAction(Intent.ACTION_PICK);
                startActivityForResult(pickPhoto, AppConstant.IMG_LIBRARY);

            }
        });
        takePhotoBtn = (Button) findViewById(R.id.buttonCamera);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Gọi camera của máy ảnh
                 * Lưu ảnh đã chọn lên thư mục temp
                 */
                takePhotoFromCamera();
            }
        });
        selfieBtn = (Button) findViewById(R.id.buttonSelfie);
        selfieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectionIntent = new Intent(Main2Activity.this, SelfieActivity.class);
                startActivity(selectionIntent);

            }
        });
        rateBtn = (Button) findViewById(R.id.settingBtn);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(AppConstant.LOG,"Rate App");
                Rate.showRateDialog(Main2Activity.this,null);
            }
        });
    }

    //Hàm gọi chức năng chụp hình từ phần cứng
    private void takePhotoFromCamera() {
        // Checked first so that, with no camera app installed, a message is shown instead of
        // launching an intent nothing can handle.
        if (!hasIntent(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
            Toast.makeText(getApplicationContext(),"Camera is not available", Toast.LENGTH_SHORT).show();
        }
        else {
            Intent capturePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Creates a PEF_-prefixed temp file in the cache folder. When it is null, no capture
            // starts and capturedPhoto keeps its previous value.
            File photoFile = StorageUtils.createImageFile(AppConstant.DEFAULT_FILE_PREFIX, StorageUtils.getCacheDirectory(), ".JPEG");
            if (photoFile == null) {
                Toast.makeText(getApplicationContext(),"Output null", Toast.LENGTH_SHORT).show();
            }
            else {
                capturedPhoto = photoFile.getAbsolutePath();
                // The camera app writes the full-size photo to this file instead of returning it
                // in the intent.
                capturePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                capturePhoto.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // If nothing resolves here, the click does nothing and shows no message.
                if (capturePhoto.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(capturePhoto, AppConstant.IMG_CAMERA);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturedPhoto", capturedPhoto);
    }

    //Gọi và xử lý các intent khác
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and no screen opens.
        if (resultCode == RESULT_OK) {
            Intent editorIntent;
            Bundle bundle;
            //Xử lý sau khi trả kết quả thành công từ các intent gọi bang startActivityForResult
            switch (requestCode) {
                case AppConstant.IMG_CAMERA:
                    bundle = new Bundle();
                    bundle.putString(AppConstant.SELECTED_PHOTO_URI,capturedPhoto);
                    editorIntent = new Intent(this, PhotoOptionActivity.class);
                    editorIntent.putExtras(bundle);
                    startActivity(editorIntent);
                    break;
                // Both branches pass a filesystem path under SELECTED_PHOTO_URI, because
                // PhotoOptionActivity decodes it with BitmapFactory.decodeFile.
                case AppConstant.IMG_LIBRARY:
                    //Lấy dữ liệu từ dataIntent
                    Uri selectedPhoto = data.getData();

                    //Lấy đường dẫn file và mở màn hình editor
                    String filePath = StorageUtils.getPathFromUri(selectedPhoto, Main2Activity.this);
                    bundle = new Bundle();
                    bundle.putString(AppConstant.SELECTED_PHOTO_URI,filePath);
                    editorIntent = new Intent(this, PhotoOptionActivity.class);
                    editorIntent.putExtras(bundle);
                    startActivity(editorIntent);
                    break;
            }
        }
    }


    //Kiểm tra có ứng dụng xử lý được action hay không
    private boolean hasIntent(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent it = new Intent(action);
        // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, which are the ones
        // an implicit intent can actually launch.
        List<ResolveInfo> lst = packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        return (lst.size() > 0);
    }
    //HÀM KHÔNG ĐƯỢC SỬ DỤNG
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }
}
