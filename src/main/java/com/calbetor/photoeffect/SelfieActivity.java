/*
 * Shows a live camera preview through GPUImage with a selectable filter, takes a photo, and saves
 * it through GPUImage with the current filter applied, then opens PhotoEditActivity on the saved
 * file. onCreate binds the preview surface and toolbar buttons and builds two hidden tile strips,
 * one for filters and one for beauty effects. Both strips replace the shared mFilter on mGPUImage.
 * The inner CameraLoader opens the camera in onResume, releases it in onPause and cycles it on
 * switch. A capture only happens while CameraLoader holds an open camera.
 */
package com.calbetor.photoeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The lifecycle drives the camera: onCreate only builds objects, onResume opens the camera and
 * onPause releases it, so every camera use sits between those two calls.
 */
public class SelfieActivity extends AppCompatActivity {

    /**
     * Toolbar buttons found in onCreate; each click listener forwards to one method of this
     * activity.
     */
    Button backBtn;
    Button switchBtn;
    Button captureBtn;
    Button selfieBtn;
    Button filterBtn;

    /**
     * Used to open cameras, read their facing and display orientation, and count them for
     * switching.
     */
    private CameraHelper mCameraHelper;

    /**
     * Renders the camera preview into surfaceView and saves captures; mFilter is the filter
     * currently set on it, replaced on each tile click.
     */
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    /**
     * Builds filters and beauty effects from their names and rotates captured bitmaps.
     */
    FilterLibrary filterLib;
    /**
     * Only its layout params are used; both strips take them so they cover the same area of the
     * screen.
     */
    RelativeLayout subToolLayout;

    /**
     * Both strips are created in code, not in the layout; the show methods keep at most one of
     * them visible.
     */
    HorizontalScrollView filterView;
    HorizontalScrollView magicSkinView;
    /**
     * In each list, a name's index is its tile button's id minus one, so the order here must match
     * the order the tiles are built in.
     */
    ArrayList<String> filterArr;
    ArrayList<String> beautyArr;
    /**
     * The tile now highlighted in dark gray; one field serves both strips, so a pick in either
     * strip un-highlights the last pick in the other.
     */
    RelativeLayout selectedLayout;
    Bitmap capturedImage;
    Button downBtn;
    /**
     * Parent that both strips are added to, on top of the layout's own views.
     */
    RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        mainLayout = (RelativeLayout) findViewById(R.id.selfieMainLayout);
        subToolLayout = (RelativeLayout) findViewById(R.id.subToolSelfieLayout);
        // GPUImage is bound to the surface here, before any camera exists;
        // CameraLoader.setUpCamera later feeds it the camera.
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
        filterLib = new FilterLibrary();
        // The base GPUImageFilter is the starting filter, so the preview is unfiltered until a
        // tile is picked.
        mFilter = new GPUImageFilter();
        mGPUImage.setFilter(mFilter);
        // The helper must exist before CameraLoader runs, since every open, info and orientation
        // query goes through it.
        mCameraHelper = new CameraHelper(this);

        // Only constructed; no camera is opened until onResume.
        mCamera = new CameraLoader();

        backBtn = (Button) findViewById(R.id.buttonSelfieBack);
        switchBtn = (Button) findViewById(R.id.buttonSwitch);
        captureBtn = (Button) findViewById(R.id.buttonCapture);
        filterBtn = (Button) findViewById(R.id.buttonFilterS);
        selfieBtn = (Button) findViewById(R.id.buttonSeflieS);
        downBtn = (Button) findViewById(R.id.buttonDown);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfieActivity.this.finish();
            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });

        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterView();
            }
        });

        selfieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelfieView();
            }
        });

        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
            }
        });
        // Built last because both read subToolLayout's params and add themselves to mainLayout,
        // both of which are set above.
        createFilterScrollView();
        createBeautyScrollView();
    }

    public void captureImage() {
        // Without an open camera, as before onResume or after a failed open, the tap does nothing.
        if (mCamera.mCameraInstance == null) {
            return;
        }
        Camera.Parameters params = mCamera.mCameraInstance.getParameters();
        // The rotation is set on the parameters before takePicture so it applies to the JPEG this
        // capture delivers. The camera is the one CameraLoader currently holds, so this needs
        // onResume to have opened it; with none open, nothing is taken.
        params.setRotation(180);
        mCamera.mCameraInstance.setParameters(params);
        // These sizes are only logged; no picture size is set.
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        for(Camera.Size size : sizes) {
            Log.i("ASDF", "Supported: "+size.width+"x"+size.height);
        }
        // Only the JPEG callback is passed. Preview stops once the picture is taken and is
        // restarted only after the filtered copy is saved, or when the raw file can't be written.
        mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, final Camera camera) {
                // A timestamped path under the shared Pictures folder; null only when the folder
                // can't be created.
                final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                if (pictureFile == null) {
                    Log.d("Debug", "Error creating media file, check storage permissions");
                    return;
                }
                FileOutputStream fos = null;
                try {
                    // The raw JPEG is written to disk first so that BitmapFactory can decode it
                    // from the file below.
                    fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                } catch (FileNotFoundException e) {
                    Log.d("Debug", "File not found: " + e.getMessage());
                    camera.startPreview();
                    return;
                } catch (IOException e) {
                    Log.d("Debug", "Error accessing file: " + e.getMessage());
                    try { fos.close(); } catch (IOException ignored) { }
                    camera.startPreview();
                    return;
                }
                // The decoded bitmap is rotated 90 degrees before saving, on top of the 180 set on
                // the parameters.
                Bitmap myBitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                Bitmap fixBitmap = filterLib.rotateDegree(myBitmap, 90);
                // Logging only; it asks about camera id 0 whatever camera is in use.
                Log.d("Debug","Camera Orientation " + mCameraHelper.getCameraDisplayOrientation(SelfieActivity.this, 0));
                final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
                // Rendering drops to on-demand while GPUImage saves, and the callback below turns
                // continuous rendering back on.
                view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // Saved under the Photo Effect folder, with a name built from the current time in
                // milliseconds.
                mGPUImage.saveToPictures(fixBitmap, "Photo Effect", System.currentTimeMillis() + ".jpg",
                        new GPUImage.OnPictureSavedListener() {
                            @Override
                            public void onPictureSaved(Uri uri) {
                                // Turns the content Uri of the saved copy into a file path, which
                                // the editor receives as an extra.
                                String path = StorageUtils.getRealPathFromUri(SelfieActivity.this, uri);
                                Log.d("Debug", "uri path: " + path);
                                Intent intent = new Intent(SelfieActivity.this, PhotoEditActivity.class);
                                intent.putExtra(AppConstant.SELECTED_PHOTO_URI, path);
                                startActivityForResult(intent, AppConstant.GO_EDIT_IMAGE);
                                // The raw JPEG is deleted once the filtered copy exists, so only
                                // the saved copy is left.
                                pictureFile.delete();
                                // Preview restarts on the same camera passed to onPictureTaken,
                                // after the editor has been started.
                                camera.startPreview();
                                view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            }
                        });
            }
        });
    }

    /**
     * Pick the IMG_/.jpg or VID_/.mp4 naming in getOutputMediaFile.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(int type){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Any type other than the two constants gives null, which the caller treats like a storage
        // failure.
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    private CameraLoader mCamera;

    /**
     * Owns the single open Camera. It is opened in onResume, released in onPause, and cycled by
     * switchCamera. mCameraInstance is null between release and the next open, and when the
     * camera could not be opened.
     */
    private class CameraLoader {

        /**
         * Kept across pause and resume, so onResume reopens whichever camera was last in use.
         */
        public int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        public void onResume() {
            setUpCamera(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            // Example with two cameras: id 1 becomes (1 + 1) % 2 = 0 and id 0 becomes 1; with one
            // camera it stays 0. The old camera is released first, because a camera already held
            // can't be opened again.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
            Log.d("Debug", "Switch camera " + mCurrentCameraId);
        }

        private void setUpCamera(final int id) {
            // On failure mCameraInstance stays null and GPUImage gets no camera, so the preview
            // stays empty until a later open succeeds.
            mCameraInstance = getCameraInstance(id);
            if (mCameraInstance == null) {
                return;
            }
            Camera.Parameters parameters = mCameraInstance.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only where the camera lists it; otherwise its
            // default focus mode stays.
            if (focusModes
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCameraInstance.setParameters(parameters);
            // Display rotation and facing go to GPUImage, so the preview is rotated to the screen
            // and mirrored only for a front camera.
            int orientation = mCameraHelper.getCameraDisplayOrientation(
                    SelfieActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing
                    == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // GPUImage takes over the camera here and drives the preview from it.
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        /**
         * A safe way to get an instance of the Camera object.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                // Any exception from opening is caught and logged, and null comes back; callers
                // check for null.
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Debug", e.getMessage());
            }
            return c;
        }

        private void releaseCamera() {
            if (mCameraInstance == null) {
                return;
            }
            // Any preview callback is detached before release, and nulling the field lets
            // captureImage and a second release see that no camera is held.
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }

    }

    /**
     * Public entry for the switch button; the actual cycling lives in CameraLoader.
     */
    public void switchCamera() {
        mCamera.switchCamera();
    }


    @Override
    protected void onResume() {
        // The camera opens only after super.onResume, each time the activity returns to the
        // foreground.
        super.onResume();
        mCamera.onResume();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, so it is free once the activity leaves the
        // foreground.
        mCamera.onPause();
        super.onPause();
    }

    /**
     * These three only change visibility; the current filter and the highlighted tile stay as they
     * are.
     */
    public void showFilterView() {
        filterView.setVisibility(View.VISIBLE);
        magicSkinView.setVisibility(View.INVISIBLE);
    }

    public void showSelfieView() {
        filterView.setVisibility(View.INVISIBLE);
        magicSkinView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        filterView.setVisibility(View.INVISIBLE);
        magicSkinView.setVisibility(View.INVISIBLE);
    }

    public void createFilterScrollView() {
        filterArr = new ArrayList<String>();
        filterArr.add("Original");
        filterArr.add("Vignette");
        filterArr.add("Sierra");
        filterArr.add("Toaster");
        filterArr.add("Aqua");
        filterArr.add("NashVill");
        filterArr.add("Process");
        filterArr.add("Warm");
        filterArr.add("Green");
        filterArr.add("Violet");
        filterArr.add("Cold");
        filterArr.add("B&W");
        filterArr.add("SepiaTone");
        Log.d("Debug", "Create filter list " + filterArr.size());

        // The strip is built in code, and the scroll bar is hidden so only the tiles show.
        filterView = new HorizontalScrollView(this);
        filterView.setHorizontalScrollBarEnabled(false);

        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        filterView.setLayoutParams(viewLayout);
        filterView.setBackgroundColor(Color.BLACK);

        final LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        // Sizes in dp (60 tile width, 4 margin, 50 button) converted to pixels for this display.
        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());

        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous highlight, which may sit in either strip.
                if ( selectedLayout != null) {
                    selectedLayout.setBackgroundColor(Color.BLACK);
                }

                // Buttons get ids i + 1, so the index is id - 1; the third tile, id 3, maps to
                // "Sierra".
                int index = v.getId() - 1;
                String filterName = filterArr.get(index);

                Log.d("Debug", "Select Filter " + filterArr.get(index));

                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;

                // The new filter replaces mFilter on GPUImage, so it applies to the live preview
                // and to the next saved capture.
                mFilter = filterLib.getFilterByFilterName(filterName,SelfieActivity.this);
                mGPUImage.setFilter(mFilter);
            }
        };

        for (int i = 0; i < filterArr.size(); i++) {
            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    tilepx,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            lp.setMargins(marginpx,marginpx,marginpx,marginpx);
            tile.setLayoutParams(lp);


            Button filterBtn = new Button(this);
            // Icons are found by name, filter_1 through filter_13, in list order; a missing name
            // gives 0, and a background resource of 0 leaves the button with no background.
            String uri = "drawable/filter_" +(i+1);
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());

            filterBtn.setBackgroundResource(imageResource);

            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0,marginpx,0,0);
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");
            // Ids run 1..n in both strips; each tile is its own RelativeLayout, so the label's
            // BELOW rule finds the button in its own tile.
            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            TextView filterText =new TextView(this);
            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The label sits under the button, centered, with a small left margin.
            tx.setMargins(marginpx,0,0,0);
            tx.addRule(RelativeLayout.BELOW, filterBtn.getId());
            tx.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterText.setTextSize(12);
            filterText.setText(filterArr.get(i));

            filterText.setTextColor(Color.WHITE);
            filterText.setLayoutParams(tx);

            tile.addView(filterBtn);
            tile.addView(filterText);
            // Tiles are appended left to right in list order, which keeps the id-to-index mapping
            // valid.
            arr.addView(tile);
        }
        filterView.addView(arr);
        mainLayout.addView(filterView);
        // Hidden until showFilterView is called.
        filterView.setVisibility(View.INVISIBLE);
    }

    public void createBeautyScrollView() {
        // Same scheme as the filter list: tile button ids are index + 1, and the click handler
        // maps them back to these names.
        beautyArr = new ArrayList<String>();
        beautyArr.add("None");
        beautyArr.add("Snow White");
        beautyArr.add("Rosy");
        beautyArr.add("Sweet");
        beautyArr.add("Sunshine");
        beautyArr.add("Fancy");
        beautyArr.add("Ping Girl");
        beautyArr.add("Lady");

        magicSkinView = new HorizontalScrollView(this);
        magicSkinView.setHorizontalScrollBarEnabled(false);

        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        magicSkinView.setLayoutParams(viewLayout);
        magicSkinView.setBackgroundColor(Color.BLACK);

        final LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());

        // Same logic as the filter handler, but the name is resolved through
        // getBeautyByFilterName.
        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( selectedLayout != null) {
                    selectedLayout.setBackgroundColor(Color.BLACK);
                }

                // Example: the second tile has id 2 and maps to index 1, "Snow White".
                int index = v.getId() - 1;
                String filterName = beautyArr.get(index);

                Log.d("Debug", "Select beauty " + beautyArr.get(index));

                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;

                // A beauty effect replaces any filter picked from the other strip, since both
                // write the same mFilter.
                mFilter = filterLib.getBeautyByFilterName(filterName, SelfieActivity.this);
                mGPUImage.setFilter(mFilter);
            }
        };

        for (int i = 0; i < beautyArr.size(); i++) {
            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    tilepx,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            lp.setMargins(marginpx,marginpx,marginpx,marginpx);
            tile.setLayoutParams(lp);


            Button filterBtn = new Button(this);

            // Every beauty tile uses the same sample drawable; only the labels tell them apart.
            filterBtn.setBackgroundResource(R.drawable.sample);

            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0,marginpx,0,0);
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");
            // These ids overlap the filter strip's ids, which is fine because lookups stay within
            // each tile and each list.
            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            TextView filterText =new TextView(this);
            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            tx.setMargins(marginpx,0,0,0);
            tx.addRule(RelativeLayout.BELOW, filterBtn.getId());
            tx.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterText.setTextSize(12);
            filterText.setText(beautyArr.get(i));

            filterText.setTextColor(Color.WHITE);
            filterText.setLayoutParams(tx);

            tile.addView(filterBtn);
            tile.addView(filterText);
            arr.addView(tile);
        }
        magicSkinView.addView(arr);
        mainLayout.addView(magicSkinView);
        // This strip stays hidden until showSelfieView is called.
        magicSkinView.setVisibility(View.INVISIBLE);
    }
}
