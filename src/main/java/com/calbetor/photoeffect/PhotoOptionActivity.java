package com.calbetor.photoeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shows the chosen photo upright according to its EXIF orientation and opens the editor. Expects a
 * file path extra under SELECTED_PHOTO_URI.
 */
public class PhotoOptionActivity extends AppCompatActivity {

    TouchImageView imageView;
    Button editButton;
    Button shareButton;
    Button saveButton;
    Button backButton;
    Bitmap currentImage;
    Bitmap originImage;
    Matrix rotateMatrix;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_option);
        getWindow().getDecorView().setBackgroundColor(Color.GRAY);

        //Ẩn thanh tiêu đe của màn hình
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        //Chuẩn bị ảnh
        imageView = (TouchImageView) findViewById(R.id.touchImageView);
        editButton = (Button) findViewById(R.id.buttonEdit);

        /**
         * GetIntent
         * Đường dẫn của ảnh được mở lên để chỉnh sửa
         * Khởi tạo ảnh gốc.
         * Tiến hành chỉnh sửa ảnh gốc để đồng nhất hống nhất về chiều ảnh và máy ảnh.
         */
        imagePath = getIntent().getExtras().getString(AppConstant.SELECTED_PHOTO_URI);
        Log.d(AppConstant.LOG, "Image path" + imagePath);
        originImage = BitmapFactory.decodeFile(imagePath);
        // A file that can't be read closes the screen.
        if (originImage == null) {
            finish();
            return;
        }
        try {
            // Must run after decoding, because it reads originImage and imagePath and replaces
            // originImage with a rotated copy.
            fixImageOrientation();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both fields refer to the same bitmap from here on.
        currentImage = originImage;
        imageView.setImageBitmap(originImage);

        //Sự kiện bấm nút Edit. Chuyển sang màn hình chỉnh sửa ảnh
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(AppConstant.LOG, "GO EDIT IMAGE");
                Intent intent = new Intent(PhotoOptionActivity.this, PhotoEditActivity.class);
                // The editor gets the path, not the rotated bitmap, so it reads the file again
                // itself.
                intent.putExtra(AppConstant.SELECTED_PHOTO_URI,imagePath);
                startActivityForResult(intent, AppConstant.GO_EDIT_IMAGE);
            }
        });

        //Sự kiện bấm nút back
        backButton = (Button) findViewById(R.id.buttonMenu);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the editor is only logged, and the shown image is not reloaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.GO_EDIT_IMAGE:
                    Log.d(AppConstant.LOG, "Back to option success");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Rotates originImage clockwise by 90, 180 or 270 degrees according to the EXIF orientation
     * tag. Any other value, including the -1 used when the tag is missing, leaves rotateMatrix as
     * identity and the image unrotated.
     * A file that can't be opened is left as it is.
     */
    private void fixImageOrientation() throws IOException, FileNotFoundException {
        /**
         * Các ảnh sau khi chụp hay chọn từ thư viện ảnh có thể bị xoay ngang theo chiều màn hình theo phone hoặc landscape.
         * Bởi vì ảnh thường được tạo theo chiều dọc nên khi xoay màn cẳn phải xoay gảo ảnh.
         * Hàm này sẽ xoay ngược ảnh lại để đảm bảo ảnh giống như chụp là đúng.
         */
        ExifInterface imageExif = null;
        try {
            imageExif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int orientation = imageExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        rotateMatrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                // Example: a 4000x3000 image tagged ROTATE_90 becomes 3000x4000 after the copy
                // below.
                rotateMatrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateMatrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateMatrix.postRotate(180);
                break;
            default:
                break;
        }
        Log.d(AppConstant.LOG,"Orientation " + orientation);
        // The true argument turns on filtering so rotated pixels are smoothed rather than sampled
        // nearest.
        originImage = Bitmap.createBitmap(originImage, 0, 0, originImage.getWidth(), originImage.getHeight(), rotateMatrix, true);
    }

    /**
     * Applies whatever rotation fixImageOrientation last stored in rotateMatrix, which may be 0,
     * 90, 180 or 270 degrees. Call it only after that method has run.
     */
    private Bitmap rotateByOrientation(Bitmap oldImage) throws IOException {
        Bitmap outputImage = Bitmap.createBitmap(oldImage, 0, 0, oldImage.getWidth(), oldImage.getHeight(), rotateMatrix, true);
        return outputImage;
    }


}
