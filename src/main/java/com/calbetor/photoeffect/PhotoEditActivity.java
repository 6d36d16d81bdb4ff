/*
 * Loads one photo from a file path passed in the launching intent, lets the user preview and
 * commit edits with a set of tools, then saves and shares the result. Two bitmaps carry the edit
 * state: currentImage holds every committed change, and each tool draws a preview from
 * currentImage into editedImage, so previews never stack until Apply makes the preview the new
 * currentImage. The usedTool string records which tool panel is open and decides how Apply and the
 * shared strength bar behave. onCreate must create the FilterLibrary and find subToolLayout before
 * the generated tile rows are built, because the rows load resources through the library and copy
 * that layout's position. Done writes currentImage next to the source file, asks the media scanner
 * to index it, and opens a share chooser whose return may show a rate dialog.
 */
package com.calbetor.photoeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * All views and bitmaps are fields so the anonymous listeners built in onCreate can reach views
 * that are looked up further down the same method. The listeners read these fields only when
 * clicked, and by then onCreate has assigned them all.
 */
public class PhotoEditActivity extends AppCompatActivity {

    // Main view
    RelativeLayout mainLayout;
    /**
     * Each generated scroll row reuses this layout's LayoutParams object, so every row occupies
     * the same spot on screen as this layout.
     */
    RelativeLayout subToolLayout;
    /**
     * Holds Cancel, Apply and the strength bar. It is visible only while a tool panel is open.
     */
    RelativeLayout applyBar;
    TextView titleTextView;
    Button backBtn;
    Button doneBtn;
    TouchImageView imageView;

    // Path
    String imagePath;
    /**
     * Folder of the source photo. Done also writes the edited copy into it.
     */
    String imagePathFolder;
    /**
     * Base name of the source file. Done appends "_edited.jpg" to it.
     */
    String fileName;

    // Bitmap
    Bitmap originalImage;
    /**
     * The committed image. Cancel redraws it, every tool builds its preview from it, and Done
     * saves it.
     */
    Bitmap currentImage;
    /**
     * The preview of the open tool. Apply makes it currentImage, so whatever was last drawn here
     * is what gets committed.
     */
    Bitmap editedImage;

    // Apply section
    Button noApplyBtn;
    Button applyBtn;
    /**
     * Shared strength control for filter, effect, beauty, light and blur. It is read when a tile
     * is tapped and again when the bar is released.
     */
    SeekBar percentBar;

    // Tool
    Button toolFilterBtn;
    Button toolAdjustBtn;
    Button toolEffectBtn;
    Button toolLightBtn;
    Button toolRotateBtn;
    Button toolFlipBtn;
    Button toolCropBtn;
    Button toolBlurBtn;
    /**
     * The beauty tool's button. It opens the magicSkinView row and sets usedTool to "MagicSkin".
     */
    Button toolBeautyBtn;

    // Integer Value
    int currentIndex;
    /**
     * Blur type from the last blur button pressed: 0 none, 1 normal, 2 circle, 3 line. It is
     * reused when the strength bar is released.
     */
    int currentBlur;

    // String Variable
    String usedTool;

    // SubTools
    HorizontalScrollView menuView;        // Default
    /**
     * The filter, beauty, effect and light rows are built in code and added to mainLayout, not
     * inflated from the layout file.
     */
    HorizontalScrollView filterView;
    HorizontalScrollView magicSkinView;
    HorizontalScrollView effectView;
    HorizontalScrollView lightView;
    RelativeLayout rotateView;
    RelativeLayout flipView;
    RelativeLayout blurView;
    RelativeLayout adjustView;

    CropImageView cropView;

    /**
     * The tile currently shown in dark gray. One field serves every row, so tapping a tile in any
     * row turns the earlier highlight back to black.
     */
    RelativeLayout selectedLayout;

    /**
     * Tile i in each row gets button id i + 1, and its listener maps a tapped id back to index id
     * - 1 in the matching list.
     */
    ArrayList<String> filterArr;
    ArrayList<String> lightArr;
    ArrayList<String> effectArr;
    ArrayList<String> beautyArr;

    /**
     * One listener shared by all nine tool buttons. It tells them apart by view id.
     */
    View.OnClickListener toolSelectAction;

    FilterLibrary filterLibrary;
    GPUImage mGPUImage;

    // sub tool pointer
    Button rotateBtn180;
    Button rotateBtn90;
    Button rotateBtn270;

    Button flipHorizontal;
    Button flipVertical;

    Button blurNone;
    Button blurNormal;
    Button blurCircle;
    Button blurLine;

    //Adjust section
    SeekBar brightnessSlider;
    SeekBar contrastSlider;
    SeekBar saturationSlider;
    /**
     * Full-screen ad. It is loaded in loadBannerAds and shown from showInterstitial.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Order matters here. The file must decode before anything uses originalImage, and
     * filterLibrary must exist before preloadItems. The four generated rows are created last,
     * after the views whose layout they copy have been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_edit);

        // Hide ActionBar
        ActionBar actionBar = getSupportActionBar();
        // The activity supplies its own header with back and done buttons, so the system bar is
        // hidden.
        if (actionBar != null) actionBar.hide();

        // Main Layout
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        //Apply Section
        applyBar = (RelativeLayout) findViewById(R.id.applyBar);
        // INVISIBLE keeps the bar's space in the layout while hiding it until a tool is chosen.
        applyBar.setVisibility(View.INVISIBLE);

        subToolLayout = (RelativeLayout) findViewById(R.id.subToolLayout);
        noApplyBtn = (Button) findViewById(R.id.buttonNoApply);
        // Cancel discards the preview by redrawing currentImage. editedImage is left as it is and
        // is replaced the next time a tool is opened.
        noApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset

                showMenu();
                imageView.setImageBitmap(currentImage);
            }
        });

        applyBtn = (Button) findViewById(R.id.buttonApply);
        // Apply takes the crop view's output for the crop tool. For every other tool it takes
        // whatever preview the tool last drew into editedImage.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop Image
                if (usedTool == "Crop") {
                    editedImage = cropView.getCroppedBitmap();
                }

                showMenu();
                // After this, currentImage and editedImage are the same bitmap, and later previews
                // start from the applied result.
                currentImage = editedImage;

                imageView.setImageBitmap(currentImage);
            }
        });

        percentBar = (SeekBar) findViewById(R.id.seekBar);
        // 70 is the starting strength. Each tool selection restores it.
        percentBar.setProgress(70);
        percentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Do nothing
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Strength is applied only when the user releases the bar, because
                // onProgressChanged does nothing. Each release recomputes from currentImage, so
                // moving the bar from 70 to 30 gives a 30 result rather than a stacked one.
                int value = seekBar.getProgress();
                Log.d("Debug", "Seekbar Value " + value);

                // Blur re-renders with the type remembered in currentBlur. Every other tool passes
                // the new value to adjustCurrentBitmap, again starting from currentImage.
                if (usedTool == "Blur") {
                    editedImage = filterLibrary.blurWithType(currentImage, currentBlur, percentBar.getProgress(), PhotoEditActivity.this);
                    imageView.setImageBitmap(editedImage);
                } else {
                    //Draw value based on percentBar value
                    editedImage = filterLibrary.adjustCurrentBitmap(currentImage, PhotoEditActivity.this, value);
                    imageView.setImageBitmap(editedImage);
                }
            }

        });

        //Main ImageView
        imageView = (TouchImageView) findViewById(R.id.imageView);
        // The path comes from the intent extra. A missing extra gives null, and new File(null)
        // throws a NullPointerException.
        imagePath = getIntent().getStringExtra(AppConstant.SELECTED_PHOTO_URI);
        Log.d("Debug", "PATH " + imagePath);

        File f = new File(imagePath);
        // For "/pics/IMG_1.jpg", fileName becomes "IMG_1" and imagePathFolder becomes "/pics", so
        // Done writes "/pics/IMG_1_edited.jpg".
        fileName = f.getName();
        // The name is cut at the first dot, so "photo.v2.jpg" becomes "photo" and is saved as
        // "photo_edited.jpg". A name with no dot is kept whole.
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        imagePathFolder = f.getParent();
        Log.d("Debug", "File folder " + imagePathFolder + "    file name " + fileName);

        // Get default orientation
        originalImage = BitmapFactory.decodeFile(imagePath);
        // A file that can't be read closes the editor.
        if (originalImage == null) {
            // Returning here skips all listener and view setup, which would otherwise dereference
            // the missing bitmap.
            finish();
            return;
        }
        // Orientation is corrected first and the size is reduced second. Both steps replace
        // originalImage with a new bitmap.
        fixImageOrientation();
        resizeImage();
        // The true flag makes currentImage a separate, mutable bitmap, not the same object as
        // originalImage.
        currentImage = originalImage.copy(originalImage.getConfig(), true);
        Log.d("Debug", "Image size " + originalImage.getWidth() + " " + originalImage.getHeight());

        imageView.setImageBitmap(currentImage);

        // Menu View
        menuView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        // Header
        backBtn = (Button) findViewById(R.id.buttonBack);
        doneBtn = (Button) findViewById(R.id.buttonDone);
        titleTextView = (TextView) findViewById(R.id.textViewTitle);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This string is only logged. The file that is actually written is built on the
                // next lines.
                String saveString = imagePathFolder + "/" + fileName + "_edited.jpg";
                Log.d("Debug", saveString);

                File saveFile = new File(imagePathFolder, fileName + "_edited.jpg");
                // currentImage is saved, not editedImage, so a preview that was never applied does
                // not reach the file.
                StorageUtils.saveBitmap(currentImage, saveFile);
                // Indexing the new file lets gallery and share targets find it right away.
                MediaScannerConnection.scanFile(PhotoEditActivity.this, new String[]{saveFile.getAbsolutePath()}, null, null);


                Toast.makeText(PhotoEditActivity.this, "Your image is saved", Toast.LENGTH_SHORT).show();

                // The share intent points at the saved file through a file URI and offers it as an
                // image stream.
                Uri imageUri = Uri.fromFile(saveFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // SHARINGCLOSE is what onActivityResult checks for before it may offer the rate
                // dialog.
                startActivityForResult(Intent.createChooser(shareIntent, "Sharing Image"), AppConstant.SHARINGCLOSE);
            }
        });


        // Tool Bar Button
        toolFilterBtn = (Button) findViewById(R.id.buttonFilter);
        toolAdjustBtn = (Button) findViewById(R.id.buttonAdjust);
        toolBeautyBtn = (Button) findViewById(R.id.buttonMagicSkin);
        toolEffectBtn = (Button) findViewById(R.id.buttonEnhance);
        toolLightBtn = (Button) findViewById(R.id.buttonLight);
        toolBlurBtn = (Button) findViewById(R.id.buttonBlur);
        toolCropBtn = (Button) findViewById(R.id.buttonCrop);
        toolRotateBtn = (Button) findViewById(R.id.buttonRotate);
        toolFlipBtn = (Button) findViewById(R.id.buttonFlip);

        filterLibrary = new FilterLibrary();
        // The library keeps a reference to this activity as well as receiving it as an argument on
        // most calls.
        filterLibrary.myContext = this;

        //Create Action for Tool Button
        toolSelectAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset percent bar
                percentBar.setProgress(70);
                // The copy is made with isMutable false. If Apply is pressed before any option is
                // picked, the committed pixels stay unchanged.
                editedImage = currentImage.copy(currentImage.getConfig(), false);
                // Back and Done stay hidden while a tool is open. showMenu brings them back after
                // Cancel or Apply.
                backBtn.setVisibility(View.INVISIBLE);
                doneBtn.setVisibility(View.INVISIBLE);
                // Each branch checks its own id, so only one panel opens and sets usedTool per
                // click.
                if (v.getId() == R.id.buttonFilter) {

                    menuView.setVisibility(View.INVISIBLE);
                    filterView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Filter";
                    percentBar.setVisibility(View.VISIBLE);
                }

                if (v.getId() == R.id.buttonRotate) {

                    menuView.setVisibility(View.INVISIBLE);
                    rotateView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Rotate";
                    percentBar.setVisibility(View.INVISIBLE);
                }

                if (v.getId() == R.id.buttonFlip) {

                    menuView.setVisibility(View.INVISIBLE);
                    flipView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Flip";
                    percentBar.setVisibility(View.INVISIBLE);
                }

                if (v.getId() == R.id.buttonEnhance) {

                    menuView.setVisibility(View.INVISIBLE);
                    effectView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Effect";
                    percentBar.setVisibility(View.VISIBLE);
                }

                if (v.getId() == R.id.buttonMagicSkin) {

                    menuView.setVisibility(View.INVISIBLE);
                    magicSkinView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "MagicSkin";
                    percentBar.setVisibility(View.VISIBLE);
                }

                if (v.getId() == R.id.buttonLight) {

                    menuView.setVisibility(View.INVISIBLE);
                    lightView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Light";
                    percentBar.setVisibility(View.VISIBLE);
                }

                if (v.getId() == R.id.buttonAdjust) {

                    //Reset Seek bar
                    brightnessSlider.setProgress(50);
                    contrastSlider.setProgress(50);
                    saturationSlider.setProgress(50);

                    menuView.setVisibility(View.INVISIBLE);
                    adjustView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Adjust";
                    percentBar.setVisibility(View.INVISIBLE);
                }

                if (v.getId() == R.id.buttonCrop) {
                    menuView.setVisibility(View.INVISIBLE);
                    // The crop view is reloaded with currentImage, so the crop frame applies to
                    // the committed image, including earlier applied edits.
                    cropView.setImageBitmap(currentImage);
                    cropView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Crop";
                    percentBar.setVisibility(View.INVISIBLE);
                }

                if (v.getId() == R.id.buttonBlur) {
                    menuView.setVisibility(View.INVISIBLE);
                    blurView.setVisibility(View.VISIBLE);
                    applyBar.setVisibility(View.VISIBLE);
                    usedTool = "Blur";
                    percentBar.setVisibility(View.VISIBLE);
                }

                // Set Title
                if (usedTool != null) {

                    // The header title shows the open tool's name.
                    titleTextView.setText(usedTool);
                }
            }
        };

        //Add Onclick Action for Tool Buttons
        toolFilterBtn.setOnClickListener(toolSelectAction);
        toolAdjustBtn.setOnClickListener(toolSelectAction);
        toolEffectBtn.setOnClickListener(toolSelectAction);
        toolBeautyBtn.setOnClickListener(toolSelectAction);

        toolLightBtn.setOnClickListener(toolSelectAction);
        toolCropBtn.setOnClickListener(toolSelectAction);
        toolFlipBtn.setOnClickListener(toolSelectAction);
        toolRotateBtn.setOnClickListener(toolSelectAction);
        toolBlurBtn.setOnClickListener(toolSelectAction);

        // Rotate Tool bar
        rotateView = (RelativeLayout) findViewById(R.id.rotateView);
        rotateView.setVisibility(View.INVISIBLE);

        // Add Click object and action
        rotateBtn90 = (Button) findViewById(R.id.buttonRotate90);
        rotateBtn180 = (Button) findViewById(R.id.buttonRotate180);
        rotateBtn270 = (Button) findViewById(R.id.buttonRotate270);

        View.OnClickListener rotateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 90 is the default when the id matches none of the three buttons.
                int degree = 90;
                if (v.getId() == R.id.buttonRotate90)
                    degree = 90;
                else if (v.getId() == R.id.buttonRotate180)
                    degree = 180;
                else if (v.getId() == R.id.buttonRotate270)
                    degree = -90;

                // Rotation always starts from currentImage, so pressing 90 twice still shows a
                // single 90-degree turn until Apply.
                editedImage = filterLibrary.rotateDegree(currentImage, degree);
                imageView.setImageBitmap(editedImage);
            }
        };

        rotateBtn90.setOnClickListener(rotateClick);
        rotateBtn180.setOnClickListener(rotateClick);
        rotateBtn270.setOnClickListener(rotateClick);


        // Flip tool bar
        flipView = (RelativeLayout) findViewById(R.id.flipView);
        flipView.setVisibility(View.INVISIBLE);

        //Add ClickEvent
        flipHorizontal = (Button) findViewById(R.id.buttonFlipHorizontal);
        flipVertical = (Button) findViewById(R.id.buttonFlipVertical);

        View.OnClickListener flipClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // false selects a horizontal flip and true a vertical one, as flipImage receives
                // it.
                boolean flip = false;
                if (v.getId() == R.id.buttonFlipHorizontal)
                    flip = false;
                else if (v.getId() == R.id.buttonFlipVertical)
                    flip = true;

                // The flip starts from currentImage each time, so pressing the same flip twice
                // does not restore the original.
                editedImage = filterLibrary.flipImage(currentImage, flip);
                imageView.setImageBitmap(editedImage);
            }
        };

        flipHorizontal.setOnClickListener(flipClick);
        flipVertical.setOnClickListener(flipClick);

        //Adjust section
        adjustView = (RelativeLayout) findViewById(R.id.ajustView);
        adjustView.setVisibility(View.INVISIBLE);

        // Adjust Sliders
        brightnessSlider = (SeekBar) findViewById(R.id.seekBar2);
        contrastSlider = (SeekBar) findViewById(R.id.seekBar3);
        saturationSlider = (SeekBar) findViewById(R.id.seekBar4);

        SeekBar.OnSeekBarChangeListener adjustChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Do nothing
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing any one slider re-renders with all three slider values, always
                // starting from currentImage.
                int value = seekBar.getProgress();
                Log.d("Debug", "Seekbar Value " + value);

                // Draw based on all three adjust sliders
                editedImage = filterLibrary.adjustToolBitmap(currentImage, PhotoEditActivity.this, brightnessSlider.getProgress(), contrastSlider.getProgress(), saturationSlider.getProgress());
                imageView.setImageBitmap(editedImage);
            }

        };

        brightnessSlider.setOnSeekBarChangeListener(adjustChange);
        contrastSlider.setOnSeekBarChangeListener(adjustChange);
        saturationSlider.setOnSeekBarChangeListener(adjustChange);

        // Crop view section
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        // FREE lets the crop frame take any aspect ratio.
        cropView.setCropMode(CropImageView.CropMode.FREE);
        // This first image is replaced each time the crop tool is opened.
        cropView.setImageBitmap(currentImage);
        cropView.setVisibility(View.INVISIBLE);

        // Blur Option
        blurView = (RelativeLayout) findViewById(R.id.blurView);

        blurNone = (Button) findViewById(R.id.buttonBlurNone);
        blurNormal = (Button) findViewById(R.id.buttonBlurNormal);
        blurCircle = (Button) findViewById(R.id.buttonBlurCircle);
        blurLine = (Button) findViewById(R.id.buttonBlurLine);

        View.OnClickListener blurClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.buttonBlurNone) {

                    // "None" shows currentImage and makes it the preview Apply commits, and 0 is
                    // kept so the percent bar keeps this choice.
                    currentBlur = 0;
                    editedImage = currentImage;
                    imageView.setImageBitmap(currentImage);
                }

                if (v.getId() == R.id.buttonBlurNormal) {
                    currentBlur = 1;
                    // The number passed to blurWithType is the same code stored in currentBlur.
                    // Strength comes from the current bar value.
                    editedImage = filterLibrary.blurWithType(currentImage, 1, percentBar.getProgress(), PhotoEditActivity.this);
                    imageView.setImageBitmap(editedImage);
                }

                if (v.getId() == R.id.buttonBlurCircle) {
                    currentBlur = 2;
                    editedImage = filterLibrary.blurWithType(currentImage, 2, percentBar.getProgress(), PhotoEditActivity.this);
                    imageView.setImageBitmap(editedImage);
                }

                if (v.getId() == R.id.buttonBlurLine) {
                    currentBlur = 3;
                    editedImage = filterLibrary.blurWithType(currentImage, 3, percentBar.getProgress(), PhotoEditActivity.this);
                    imageView.setImageBitmap(editedImage);
                }
            }
        };


        blurNone.setOnClickListener(blurClick);
        blurNormal.setOnClickListener(blurClick);
        blurCircle.setOnClickListener(blurClick);
        blurLine.setOnClickListener(blurClick);

        // blurView is hidden only after its buttons are wired, and it stays hidden until the blur
        // tool is chosen.
        blurView.setVisibility(View.INVISIBLE);
        // Load resources
        usedTool = "Edit";
        // This must run after filterLibrary is created, because it hands the name lists to the
        // library.
        preloadItems();
        // Add filter sub toolBar
        createFilterScrollView();

        // Create beauty view
        createBeautyScrollView();

        // Create effect view
        createEffectScrollView();

        // Create Light view
        createLightScrollView();

        // Banner AdMob
        loadBannerAds();
    }

    /**
     * Starts the banner ad load and sets up the full-screen ad.
     */
    public void loadBannerAds() {
        // Banner Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Intertitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // After a full-screen ad is closed, a new one is requested so a loaded ad is ready for the
        // next chance to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, so isLoaded can become true before the first tile tap.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {

        // The request is built with a test-device entry added.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called on every tile tap in all four rows. It shows the full-screen ad only when a random
     * draw hits and an ad has finished loading.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            Random r = new Random();
            // nextInt() can be negative, so the remainder runs from -16 to 16. Only exact
            // multiples of 17, such as 34 or -17, give 0, which is about one tap in 17.
            int randAd = r.nextInt() % 17;
            if (randAd==0)
            if (mInterstitialAd.isLoaded()) {
                // show() runs only after isLoaded confirms an ad is ready.
                mInterstitialAd.show();
            }
        }
    }

    // Preload items
    public void preloadItems() {
        // Light names also build the icon resource names, so "light1" looks up
        // "drawable/light1icon".
        lightArr = new ArrayList<String>();
        lightArr.add("light1");
        lightArr.add("light2");
        lightArr.add("light3");
        lightArr.add("light4");
        lightArr.add("light5");
        lightArr.add("light6");
        lightArr.add("light7");

        // These labels are shown under the tiles and passed to beautyImageWithFilterName as the
        // filter name.
        beautyArr = new ArrayList<String>();
        beautyArr.add("None");
        beautyArr.add("Snow White");
        beautyArr.add("Rosy");
        beautyArr.add("Sweet");
        beautyArr.add("Sunshine");
        beautyArr.add("Fancy");
        beautyArr.add("Ping Girl");
        beautyArr.add("Lady");

        effectArr = new ArrayList<String>();
        effectArr.add("f1");
        effectArr.add("f2");
        effectArr.add("f3");
        effectArr.add("f4");
        effectArr.add("f5");
        effectArr.add("f6");
        effectArr.add("f7");
        effectArr.add("f8");
        effectArr.add("f9");
        effectArr.add("f10");


        // Only the effect and light lists are handed to the library here. Beauty and filter names
        // are passed per call.
        filterLibrary.loadResource(effectArr, lightArr, this);

    }


    /**
     * Returns to the tool menu by hiding every tool panel, including the four generated rows, and
     * clearing the tile highlight.
     */
    public void showMenu() {
        menuView.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.INVISIBLE);
        rotateView.setVisibility(View.INVISIBLE);
        flipView.setVisibility(View.INVISIBLE);

        applyBar.setVisibility(View.INVISIBLE);
        effectView.setVisibility(View.INVISIBLE);
        magicSkinView.setVisibility(View.INVISIBLE);
        lightView.setVisibility(View.INVISIBLE);
        adjustView.setVisibility(View.INVISIBLE);
        cropView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);

        if (selectedLayout != null)
            selectedLayout.setBackgroundColor(Color.BLACK);


        // Restores the header buttons that toolSelectAction hid.
        backBtn.setVisibility(View.VISIBLE);
        doneBtn.setVisibility(View.VISIBLE);

        // Reset Filter View Position
        filterView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        // Scrolled back to the left so the next opening starts at the first tile.
        magicSkinView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        effectView.fullScroll(HorizontalScrollView.FOCUS_LEFT);

        // "Edit" again, so the next bar release or Apply is not tied to the tool that just closed.
        usedTool = "Edit";
        // filterLibrary.clear() is called on every return to the menu, after both Cancel and
        // Apply.
        filterLibrary.clear();

        if (usedTool != null) {

            titleTextView.setText(usedTool);
        }

    }

    //Light scrollview
    public void createLightScrollView() {

        // Builds the light row: one tile per lightArr entry, each with an icon button and a label
        // under it.
        lightView = new HorizontalScrollView(this);
        lightView.setHorizontalScrollBarEnabled(false);

        // Assigning subToolLayout's own params object places this row exactly over the sub-tool
        // area inside mainLayout.
        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        lightView.setLayoutParams(viewLayout);
        lightView.setBackgroundColor(Color.BLACK);

        LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        // Tile width, margin and button size come from 60, 4 and 50 converted with the display
        // metrics, so the tiles keep the same size across screens.
        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());
        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select filter
                showInterstitial();
                // Reset previous selected layout color
                if (selectedLayout != null)
                    selectedLayout.setBackgroundColor(Color.BLACK);

                // Select
                int index = v.getId() - 1;
                // The id is the tile position plus one. Tapping the third tile gives id 3, index
                // 2, and the name "light3".
                Log.d("Debug", "Select light " + lightArr.get(index));
                currentIndex = index;
                // The button's parent is its tile, which is highlighted and remembered so the next
                // tap can clear it.
                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;
                // Frees the previous preview before a new one is made. The strength bar can leave
                // editedImage as currentImage itself, the bitmap Apply and Done rely on, and that
                // one is kept.
                if (editedImage != currentImage) {
                    editedImage.recycle();
                }

                // The preview uses the tapped light name and the current strength, starting from
                // currentImage.
                editedImage = filterLibrary.lightImageWithEffectName(currentImage, lightArr.get(index), PhotoEditActivity.this, percentBar.getProgress(), false);

                imageView.setImageBitmap(editedImage);
            }
        };

        for (int i = 0; i < lightArr.size(); i++) {

            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tilepx, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(marginpx, marginpx, marginpx, marginpx);
            tile.setLayoutParams(lp);

            // Add Filter Button
            Button filterBtn = new Button(this);

            // Drawable resource name without the extension
            String uri = "drawable/" + lightArr.get(i) + "icon";

            // getIdentifier returns 0 when no drawable has that name. The button then gets no
            // background image.
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            filterBtn.setBackgroundResource(imageResource);

            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0, marginpx, 0, 0);
            // 1 is the "true" value for a RelativeLayout rule that takes no anchor view.
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");

            // Ids restart at 1 in every row. Each row's listener only looks up its own list, so
            // equal ids in different rows do not clash.
            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            // Add Filter Name
            TextView filterText = new TextView(this);

            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tx.setMargins(marginpx, 0, 0, 0);
            // The label is placed below the button with the matching id inside this tile.
            tx.addRule(RelativeLayout.BELOW, filterBtn.getId());
            tx.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            filterText.setTextSize(12);
            filterText.setText(lightArr.get(i));
            filterText.setTextColor(Color.WHITE);
            filterText.setLayoutParams(tx);

            tile.addView(filterBtn);
            tile.addView(filterText);

            arr.addView(tile);
        }

        lightView.addView(arr);
        // Added last to mainLayout, the row is drawn above earlier children that share the same
        // area.
        mainLayout.addView(lightView);
        // Hidden until the light tool is chosen.
        lightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the beauty row the same way as the light row. Every tile uses the same "sample"
     * drawable, and only the label differs.
     */
    public void createBeautyScrollView() {

        magicSkinView = new HorizontalScrollView(this);
        magicSkinView.setHorizontalScrollBarEnabled(false);

        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        magicSkinView.setLayoutParams(viewLayout);
        magicSkinView.setBackgroundColor(Color.BLACK);

        LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());
        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select filter
                showInterstitial();
                // Reset previous selected layout color
                if (selectedLayout != null)
                    selectedLayout.setBackgroundColor(Color.BLACK);

                // Select
                int index = v.getId() - 1;
                // Tile position maps to beautyArr the same way: id 1 gives index 0, "None".
                Log.d("Debug", "Select beauty " + beautyArr.get(index));
                currentIndex = index;
                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;

                // Strength comes from the bar at tap time. A later release of the bar goes through
                // adjustCurrentBitmap instead.
                editedImage = filterLibrary.beautyImageWithFilterName(currentImage, beautyArr.get(index), PhotoEditActivity.this, percentBar.getProgress());

                imageView.setImageBitmap(editedImage);
            }
        };

        for (int i = 0; i < beautyArr.size(); i++) {

            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tilepx, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(marginpx, marginpx, marginpx, marginpx);

            tile.setLayoutParams(lp);

            // Add Filter Button
            Button filterBtn = new Button(this);

            // Every beauty tile shows the same icon.
            filterBtn.setBackgroundResource(R.drawable.sample);
            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0, marginpx, 0, 0);
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");

            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            // Add Filter Name
            TextView filterText = new TextView(this);

            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tx.setMargins(marginpx, 0, 0, 0);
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
        // Hidden until the beauty tool is chosen.
        magicSkinView.setVisibility(View.INVISIBLE);
    }

    // Effect scrollview
    public void createEffectScrollView() {

        // Builds the effect row. Every tile shows the "tree" drawable, and labels come from
        // effectArr.
        effectView = new HorizontalScrollView(this);
        effectView.setHorizontalScrollBarEnabled(false);

        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        effectView.setLayoutParams(viewLayout);
        effectView.setBackgroundColor(Color.BLACK);

        LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());
        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select filter
                showInterstitial();
                // Reset previous selected layout color
                if (selectedLayout != null)
                    selectedLayout.setBackgroundColor(Color.BLACK);

                // Select
                int index = v.getId() - 1;
                // Id 10 maps to index 9, "f10", the last entry.
                Log.d("Debug", "Select Filter " + effectArr.get(index));
                currentIndex = index;
                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;

                // Preview built from currentImage, the tapped effect name and the current
                // strength.
                editedImage = filterLibrary.effectImageWithEffectName(currentImage, effectArr.get(index), PhotoEditActivity.this, percentBar.getProgress());

                imageView.setImageBitmap(editedImage);
            }
        };

        for (int i = 0; i < effectArr.size(); i++) {

            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tilepx, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(marginpx, marginpx, marginpx, marginpx);

            tile.setLayoutParams(lp);

            // Add Filter Button
            Button filterBtn = new Button(this);

            // Every effect tile shows the same icon.
            filterBtn.setBackgroundResource(R.drawable.tree);
            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0, marginpx, 0, 0);
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");

            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            // Add Filter Name
            TextView filterText = new TextView(this);

            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tx.setMargins(marginpx, 0, 0, 0);
            tx.addRule(RelativeLayout.BELOW, filterBtn.getId());
            tx.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            filterText.setTextSize(12);
            filterText.setText(effectArr.get(i));
            filterText.setTextColor(Color.WHITE);
            filterText.setLayoutParams(tx);

            tile.addView(filterBtn);
            tile.addView(filterText);

            arr.addView(tile);
        }

        effectView.addView(arr);
        mainLayout.addView(effectView);
        // Hidden until the effect tool is chosen.
        effectView.setVisibility(View.INVISIBLE);
    }


    // Scroll View
    public void createFilterScrollView() {
        // Thirteen filter names. They are both the tile labels and the names passed to
        // filterImageWithFilterName.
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

        // Built the same way as the other rows, but each tile loads its own numbered icon.
        filterView = new HorizontalScrollView(this);
        filterView.setHorizontalScrollBarEnabled(false);

        RelativeLayout.LayoutParams viewLayout = (RelativeLayout.LayoutParams) subToolLayout.getLayoutParams();
        filterView.setLayoutParams(viewLayout);
        filterView.setBackgroundColor(Color.BLACK);

        LinearLayout arr = new LinearLayout(this);
        arr.setOrientation(LinearLayout.HORIZONTAL);

        int tilepx = CalculUtil.toPixels(60, getResources().getDisplayMetrics());
        int marginpx = CalculUtil.toPixels(4, getResources().getDisplayMetrics());
        int buttonSizepx = CalculUtil.toPixels(50, getResources().getDisplayMetrics());
        View.OnClickListener selectFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select filter
                showInterstitial();
                // Reset previous selected layout color
                if (selectedLayout != null)
                    selectedLayout.setBackgroundColor(Color.BLACK);

                // Select
                int index = v.getId() - 1;
                // Id 1 maps to "Original" and id 13 to "SepiaTone".
                Log.d("Debug", "Select Filter " + filterArr.get(index));
                currentIndex = index;
                RelativeLayout parent = (RelativeLayout) v.getParent();
                parent.setBackgroundColor(Color.DKGRAY);

                selectedLayout = parent;

                // The filter preview always starts from currentImage, so tapping one filter after
                // another does not stack them.
                editedImage = filterLibrary.filterImageWithFilterName(currentImage, filterArr.get(index), PhotoEditActivity.this, percentBar.getProgress());

                imageView.setImageBitmap(editedImage);
            }
        };

        for (int i = 0; i < filterArr.size(); i++) {

            RelativeLayout tile = new RelativeLayout(this);
            tile.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tilepx, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(marginpx, marginpx, marginpx, marginpx);

            tile.setLayoutParams(lp);

            // Add Filter Button
            Button filterBtn = new Button(this);

            // Drawable resource name without the extension
            String uri = "drawable/filter_" + (i+1);

            // The icon name comes from the tile position, not the label: "Original" uses
            // "drawable/filter_1" and "SepiaTone" uses "drawable/filter_13".
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            filterBtn.setBackgroundResource(imageResource);

            RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(buttonSizepx, buttonSizepx);
            btnparams.setMargins(0, marginpx, 0, 0);
            btnparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            filterBtn.setLayoutParams(btnparams);
            filterBtn.setText("");

            filterBtn.setId(i + 1);
            filterBtn.setOnClickListener(selectFilter);

            // Add Filter Name
            TextView filterText = new TextView(this);

            RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tx.setMargins(marginpx, 0, 0, 0);
            tx.addRule(RelativeLayout.BELOW, filterBtn.getId());
            tx.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            filterText.setTextSize(12);
            filterText.setText(filterArr.get(i));
            filterText.setTextColor(Color.WHITE);
            filterText.setLayoutParams(tx);

            tile.addView(filterBtn);
            tile.addView(filterText);

            arr.addView(tile);
        }

        filterView.addView(arr);
        mainLayout.addView(filterView);
        // Hidden until the filter tool is chosen.
        filterView.setVisibility(View.INVISIBLE);
    }


    // Rate Section


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from any request pass to the superclass first. Only the share chooser's code
        // gets extra handling.
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == AppConstant.SHARINGCLOSE) {
            // Runs when the share chooser returns for any reason, whether or not something was
            // shared.
            Log.d("Debug", "Sharing Close");

            Random shareRd = new Random();
            // As in showInterstitial, the remainder is 0 only for multiples of 21, so the rate
            // dialog appears after about one share in 21.
            int random = shareRd.nextInt() % 21;
            if (random == 0)
                Rate.showRateDialog(this,null);
        }
    }

    /**
     * Shrinks large photos before editing. A side over 5000 divides both sides by 3, and otherwise
     * a side over 3000 divides by 2. Integer division: 6000x4000 becomes 2000x1333, and 4000x3000
     * becomes 2000x1500. A 3000x3000 photo is not over either limit and stays as is.
     */
    private void resizeImage() {
        if (originalImage.getWidth() > 5000 || originalImage.getHeight() > 5000) {
            // The false flag scales without bilinear filtering.
            originalImage = Bitmap.createScaledBitmap(originalImage, originalImage.getWidth() / 3, originalImage.getHeight() / 3, false);
        } else if (originalImage.getWidth() > 3000 || originalImage.getHeight() > 3000) {
            originalImage = Bitmap.createScaledBitmap(originalImage, originalImage.getWidth() / 2, originalImage.getHeight() / 2, false);
        } else {
            // Do nothing
        }
    }

    /**
     * Reads the EXIF orientation tag from the file and turns the decoded bitmap upright for the
     * three rotation values.
     */
    private void fixImageOrientation() {
        // Fix orientation
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
            // If EXIF cannot be read, the bitmap is kept exactly as decoded.
            return;
        }
        // -1 is returned when the file has no orientation tag.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                -1);
        Matrix rotateMatrix = new Matrix();

        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            rotateMatrix.postRotate(0);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotateMatrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotateMatrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotateMatrix.postRotate(270);
        }
        Log.d("Debug", "Orientation " + orientation);
        // Any value other than NORMAL, including -1 and orientations that are not one of the three
        // rotations, reaches createBitmap. For those values the matrix has no rotation, so the
        // bitmap is rebuilt at its decoded orientation.
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {

            // The final true turns on filtering while the rotated bitmap is drawn, and the result
            // replaces originalImage before resizeImage runs.
            originalImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), rotateMatrix, true);
        }
    }
}
