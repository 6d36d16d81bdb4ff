/*
 * Wraps GPUImage filters and Android Bitmap operations for a photo editor. The filter, beauty,
 * effect and light methods render a full-strength result and keep it in currentBitmapOutput. They
 * then pass the untouched input to adjustCurrentBitmap, which alpha-blends that stored result over
 * the input at a percent, so the strength can change later without rendering again; clear drops
 * the stored result. Several methods read resources through myContext. The two get...ByFilterName
 * methods only build filters for a caller to run. The remaining tool, blur, rotate, flip, crop,
 * rounding and resize helpers return bitmaps without touching the stored result.
 */
package com.calbetor.photoeffect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class FilterLibrary {
    /**
     * Used for resources and for the GPUImage in adjustCurrentBitmap, so it must be set before
     * those methods run.
     */
    public PhotoEditActivity myContext;
    GPUImageFilter filter;

    /**
     * Drawable resource ids filled by loadResource, in the same order as the name lists passed in,
     * so index i here matches name i there.
     */
    ArrayList<Integer> effectImage;
    ArrayList<Integer> lightImage;

    /**
     * Resolves each name to a drawable id through Resources.getIdentifier, as "drawable/<name>" in
     * the context's package. A name with no matching drawable gets id 0 rather than being skipped,
     * so each list has as many entries as its input list. Both fields are replaced, not appended
     * to, on every call.
     */
    public void loadResource( ArrayList<String> effectList, ArrayList<String> lightList, PhotoEditActivity context){
        Log.d("Debug", "Effect size " + effectList.size());
        effectImage = new ArrayList<Integer>();
        Resources resources = context.getResources();
        for (int i=0; i< effectList.size();i++){

            String uri = "drawable/" + effectList.get(i);

            int imageResource = resources.getIdentifier(uri, null, context.getPackageName());
            effectImage.add(imageResource);
        }

        lightImage = new ArrayList<Integer>();
        for (int i=0; i< lightList.size(); i++){
            String uri = "drawable/" + lightList.get(i);

            int imageResource = resources.getIdentifier(uri, null, context.getPackageName());
            lightImage.add(imageResource);

        }
    }

    /**
     * Full-strength result of the last filter, beauty, effect or light call. adjustCurrentBitmap
     * blends from it.
     */
    Bitmap currentBitmapOutput;

    /**
     * Each rendering method puts a fresh GPUImage here before using it, so the field only holds
     * the engine from the most recent call and carries nothing from one call to the next.
     */
    GPUImage gpuImage;

    /**
     * Blends currentBitmapOutput over image with GPUImage's alpha blend, where percent/100 sets
     * how much of the stored result shows: 0 gives the input, 100 the stored result, and 40 gives
     * 40% result and 60% input. When nothing is stored, the input comes back as is. The GPUImage
     * is built from myContext, and the context argument is not read.
     */
    public Bitmap adjustCurrentBitmap(Bitmap image, PhotoEditActivity context, int percent){
        Bitmap returnImage = image;
        if (currentBitmapOutput != null){
            gpuImage = new GPUImage(myContext);
            gpuImage.setImage(image);
            GPUImageAlphaBlendFilter alphaBlendFilter = new GPUImageAlphaBlendFilter();
            gpuImage.setFilter(alphaBlendFilter);
            alphaBlendFilter.setBitmap(currentBitmapOutput);
            // The int percent becomes a mix value, so 75 gives 0.75. Values outside 0..100 are
            // passed on without clamping.
            alphaBlendFilter.setMix(percent / 100f);
            returnImage = gpuImage.getBitmapWithFilterApplied();
        }
        return  returnImage;
    }

    /**
     * Applies brightness, contrast and saturation, in that order, as one filter group, each driven
     * by a slider percent where 50 means no change. The result is returned directly and not stored
     * in currentBitmapOutput, so adjustCurrentBitmap is unaffected.
     */
    public Bitmap adjustToolBitmap(Bitmap image, PhotoEditActivity context, int percentBrightness, int percentContrast, int percentSaturation){
        gpuImage = new GPUImage(context);
        gpuImage.setImage(image);

        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
        // Maps 0..100 to a brightness offset of -0.5..0.5: 50 gives 0, 80 gives 0.3 and 0 gives
        // -0.5.
        brightnessFilter.setBrightness((percentBrightness - 50) / 100f);


        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
        // Contrast 1.0 is neutral, so 50 maps to 1.0, 100 to 2.0 and 0 to 0.0.
        contrastFilter.setContrast(percentContrast/50f);

        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
        // Same scaling as contrast: 50 keeps the colors as they are, 0 gives saturation 0
        // (grayscale) and 100 doubles it to 2.0.
        saturationFilter.setSaturation(percentSaturation/50f);

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(brightnessFilter);
        group.addFilter(contrastFilter);
        group.addFilter(saturationFilter);

        gpuImage.setFilter(group);

        Bitmap returnImage = gpuImage.getBitmapWithFilterApplied();
        return  returnImage;
    }

    /**
     * After this, adjustCurrentBitmap returns its input unchanged until another filter call stores
     * an output.
     */
    public void clear(){
        currentBitmapOutput = null;
    }

    /**
     * Builds, but doesn't run, the beauty chain for a name. "None" gives a group holding only a
     * brightness filter at its default, which changes nothing. Every other name starts with the
     * whiteskin tone curve followed by bilateral smoothing, then appends the steps for that name.
     * A name with no branch of its own keeps just those two. The names are distinct, so at most
     * one extra block runs.
     */
    public GPUImageFilter getBeautyByFilterName(String filterName, SelfieActivity context){
        Resources resources = context.getResources();
        // The whiteskin curve is opened and parsed before the name is checked, so this also
        // happens for "None", even though that path doesn't add the curve filter.
        InputStream in = resources.openRawResource(R.raw.whiteskin);
        GPUImageToneCurveFilter white = new GPUImageToneCurveFilter();
        white.setFromCurveFileInputStream(in);

        GPUImageBilateralFilter smooth = new GPUImageBilateralFilter();
        // Uses 6.0, the same normalization factor that beautyImageWithFilterName uses for its
        // smoothing step.
        smooth.setDistanceNormalizationFactor(6.0f);

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        if ("None".equals(filterName)){
            GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
            group.addFilter(brightnessFilter);
        }else{
            group.addFilter(white);
            group.addFilter(smooth);

            if ("Sweet".equals(filterName)){
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // A lookup filter remaps each color through a table image. "Sweet" and "Rosy"
                // differ only in which drawable table they decode.
                Bitmap lookUpImage = BitmapFactory.decodeResource(resources, R.drawable.lookup_miss_etikate_ping);
                lookupFilter.setBitmap(lookUpImage);
                group.addFilter(lookupFilter);
            }

            if ("Rosy".equals(filterName)){
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                Bitmap lookUpImage = BitmapFactory.decodeResource(resources, R.drawable.lookup_miss_etikate_ping2);
                lookupFilter.setBitmap(lookUpImage);
                group.addFilter(lookupFilter);
            }

            if ("Ping Girl".equals(filterName)){
                GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
                saturation.setSaturation(1.3f);
                group.addFilter(saturation);

                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();

                brightnessFilter.setBrightness(0.1f);
                group.addFilter(brightnessFilter);
            }

            if ("Fancy".equals(filterName)){

                GPUImageHueFilter hueFilter = new GPUImageHueFilter();
                // Here "Fancy" uses hue 14 and contrast 1.1, while beautyImageWithFilterName uses
                // hue 6 and contrast 1.2 for the same name, so results from the two differ.
                hueFilter.setHue(14);
                group.addFilter(hueFilter);

                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                brightnessFilter.setBrightness(0.1f);
                group.addFilter(brightnessFilter);

                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(1.1f);
                group.addFilter(contrastFilter);
            }


            if ("Lady".equals(filterName)){
                // Applies the whiteskin curve a second time, after the smoothing step.
                // beautyImageWithFilterName loads the light curve for this name instead.
                InputStream inlady = resources.openRawResource(R.raw.whiteskin);
                GPUImageToneCurveFilter lady = new GPUImageToneCurveFilter();
                lady.setFromCurveFileInputStream(inlady);
                group.addFilter(lady);
            }

            // Here "Sunshine" is a plain brightness 0.2 and contrast 1.1 step, while
            // beautyImageWithFilterName renders it as a soft-light blend.
            if ("Sunshine".equals(filterName)){
                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                brightnessFilter.setBrightness(0.2f);
                group.addFilter(brightnessFilter);

                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(1.1f);
                group.addFilter(contrastFilter);

            }

        }

        return group;
    }

    /**
     * Returns the same filter, with the same settings, that filterImageWithFilterName would apply
     * for a name, without running it. It starts from a plain GPUImageFilter, which passes pixels
     * through, and the matching branch replaces it. The names are distinct, so at most one branch
     * matches, and "Original" or an unknown name yields the pass-through filter.
     */
    public GPUImageFilter getFilterByFilterName(String filterName,  SelfieActivity context){
        GPUImageFilter returnFilter = new GPUImageFilter();

        if ("Vignette".equals(filterName)){
            GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
            // The vignette is centered in normalized coordinates and fades from 0.4 to 0.8.
            filter.setVignetteCenter(new PointF(0.5f, 0.5f));
            filter.setVignetteStart(0.4f);
            filter.setVignetteEnd(0.8f);
            returnFilter = filter;
        }

        if ("Toaster".equals(filterName)){
            // The tone-curve names differ only in which raw curve file they load. The stream goes
            // straight to the filter to be parsed.
            InputStream in = context.getResources().openRawResource(R.raw.curve02);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("Sierra".equals(filterName)){
            InputStream in = context.getResources().openRawResource(R.raw.curve06);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        //============= color filter ===============

        if ("Aqua".equals(filterName)) {
            InputStream in = context.getResources().openRawResource(R.raw.aqua);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("Process".equals(filterName)) {
            InputStream in = context.getResources().openRawResource(R.raw.crossprocess);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("NashVill".equals(filterName)) {
            InputStream in = context.getResources().openRawResource(R.raw.nashvill);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("Green".equals(filterName)) {
            InputStream in = context.getResources().openRawResource(R.raw.green);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("Warm".equals(filterName)) {
            // Channel multipliers: red ×1.3 and green ×1.1, with blue left at its default.
            GPUImageRGBFilter filter = new GPUImageRGBFilter();
            filter.setGreen(1.1f);
            filter.setRed(1.3f);
            returnFilter = filter;
        }

        if ("Cold".equals(filterName)) {
            InputStream in = context.getResources().openRawResource(R.raw.cyan);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("Violet".equals(filterName)){
            InputStream in = context.getResources().openRawResource(R.raw.purple);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            returnFilter = filter;
        }

        if ("SepiaTone".equals(filterName)){
            GPUImageSepiaFilter filter = new GPUImageSepiaFilter();
            filter.setIntensity(1.0f);
            returnFilter = filter;
        }

        if ("B&W".equals(filterName)){
            GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
            // Saturation 0 removes all color, giving grayscale.
            filter.setSaturation(0.0f);
            returnFilter = filter;
        }
        return  returnFilter;
    }

    /**
     * Renders the named filter at full strength, stores it as currentBitmapOutput and returns it
     * blended with the input at percent. Settings match getFilterByFilterName. Each branch sets
     * its filter and renders at once, so only the branch whose name matches does any GPU work.
     */
    public Bitmap filterImageWithFilterName(Bitmap image, String filterName, PhotoEditActivity context, int percent){
        Bitmap returnImage;
        Log.d("Debug", "Filter " + filterName  + " percent "  + percent);
        // Read from myContext, not the context argument, so myContext must be set before this call
        // or this line throws NullPointerException.
        Resources resources = myContext.getResources();
        Bitmap outputImage = null;

        gpuImage = new GPUImage(context);
        gpuImage.setImage(image);

        if (!"Original".equals(filterName)){
            //============== artpic filter =============
            if ("Vignette".equals(filterName)){
                GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
                filter.setVignetteCenter(new PointF(0.5f, 0.5f));
                filter.setVignetteStart(0.4f);
                filter.setVignetteEnd(0.8f);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Toaster".equals(filterName)){
                InputStream in = resources.openRawResource(R.raw.curve02);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }



            if ("Sierra".equals(filterName)){
                InputStream in = resources.openRawResource(R.raw.curve06);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            //============= color filter ===============

            if ("Aqua".equals(filterName)) {
                InputStream in = resources.openRawResource(R.raw.aqua);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Process".equals(filterName)) {
                InputStream in = resources.openRawResource(R.raw.crossprocess);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("NashVill".equals(filterName)) {
                InputStream in = resources.openRawResource(R.raw.nashvill);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Green".equals(filterName)) {
                InputStream in = resources.openRawResource(R.raw.green);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Warm".equals(filterName)) {
                GPUImageRGBFilter filter = new GPUImageRGBFilter();
                filter.setGreen(1.1f);
                filter.setRed(1.3f);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Cold".equals(filterName)) {
                InputStream in = resources.openRawResource(R.raw.cyan);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("Violet".equals(filterName)){
                InputStream in = resources.openRawResource(R.raw.purple);
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                filter.setFromCurveFileInputStream(in);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("SepiaTone".equals(filterName)){
                GPUImageSepiaFilter filter = new GPUImageSepiaFilter();
                filter.setIntensity(1.0f);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }

            if ("B&W".equals(filterName)){
                GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
                filter.setSaturation(0.0f);
                gpuImage.setFilter(filter);
                outputImage = gpuImage.getBitmapWithFilterApplied();
            }



            currentBitmapOutput = outputImage;

            Log.d("Debug", "Filter done");
            // Re-blends the full-strength result with the untouched input at percent, so a later
            // call to adjustCurrentBitmap can change the strength without running the filter again.
            // A name that matches no branch leaves outputImage null, and the input comes back
            // unchanged.
            returnImage = adjustCurrentBitmap(image, context, percent);
        }
        else{
            // Storing the input itself as the output means a later strength blend mixes the image
            // with itself, so "Original" looks the same at every percent.
            currentBitmapOutput = image;
            returnImage = image;
        }

        return returnImage;
    }

    /**
     * Renders the named beauty look at full strength and returns it blended with the input at
     * percent, as filterImageWithFilterName does. "None" stores the input itself, so later
     * strength changes return it unchanged. Other names run the whiteskin curve and bilateral
     * smoothing plus the steps for that name. "Sunshine" is the exception: its result comes from a
     * separate blur and soft-light pass, and the group is never applied.
     */
    public Bitmap beautyImageWithFilterName(Bitmap image, String filterName, PhotoEditActivity context, int percent){
        Bitmap returnImage;
        gpuImage = new GPUImage(context);
        gpuImage.setImage(image);

        Resources resources = myContext.getResources();

        if ("None".equals(filterName)){

            currentBitmapOutput = image;
            returnImage = image;
        }
        else{
            Log.d("Debug", "Beauty " + filterName);
            InputStream in = myContext.getResources().openRawResource(R.raw.whiteskin);
            GPUImageToneCurveFilter white = new GPUImageToneCurveFilter();
            white.setFromCurveFileInputStream(in);

            GPUImageBilateralFilter smooth = new GPUImageBilateralFilter();
            smooth.setDistanceNormalizationFactor(6.0f);

            GPUImageFilterGroup group = new GPUImageFilterGroup();

            group.addFilter(white);
            group.addFilter(smooth);

            if ("Sweet".equals(filterName)){
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                Bitmap lookUpImage = BitmapFactory.decodeResource(resources, R.drawable.lookup_miss_etikate_ping);
                lookupFilter.setBitmap(lookUpImage);
                group.addFilter(lookupFilter);
            }

            if ("Rosy".equals(filterName)){
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                Bitmap lookUpImage = BitmapFactory.decodeResource(resources, R.drawable.lookup_miss_etikate_ping2);
                lookupFilter.setBitmap(lookUpImage);
                group.addFilter(lookupFilter);
            }

            if ("Ping Girl".equals(filterName)){
                GPUImageSaturationFilter saturation = new GPUImageSaturationFilter();
                saturation.setSaturation(1.3f);
                group.addFilter(saturation);

                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();

                brightnessFilter.setBrightness( 0.1f);
                group.addFilter(brightnessFilter);
            }

            if ("Fancy".equals(filterName)){

                GPUImageHueFilter hueFilter = new GPUImageHueFilter();
                hueFilter.setHue(6);
                group.addFilter(hueFilter);

                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                brightnessFilter.setBrightness(0.1f);
                group.addFilter(brightnessFilter);

                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(1.2f);
                group.addFilter(contrastFilter);
            }


            if ("Lady".equals(filterName)){
                // Loads the light curve and appends it after the whiteskin curve and smoothing.
                InputStream inlady = resources.openRawResource(R.raw.light);
                GPUImageToneCurveFilter lady = new GPUImageToneCurveFilter();
                lady.setFromCurveFileInputStream(inlady);
                group.addFilter(lady);
            }

            if ("Sunshine".equals(filterName)){
                // soft-light blend of a brightened, blurred copy over the image

                GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
                blurFilter.setBlurSize(5.0f);

                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                // Brightness is added to blurGroup before the blur, so the copy is brightened by
                // 0.3 and then softened with blur size 5.0.
                brightnessFilter.setBrightness(0.3f);

                GPUImageFilterGroup blurGroup = new GPUImageFilterGroup();

                blurGroup.addFilter(brightnessFilter);
                blurGroup.addFilter(blurFilter);

                // This new GPUImage holds the original input for both renders below. The second
                // pass therefore blends the blurred copy over the unblurred input, not over the
                // blurred copy.
                gpuImage = new GPUImage(context);
                gpuImage.setImage(image);
                gpuImage.setFilter(blurGroup);

                Bitmap blurversion = gpuImage.getBitmapWithFilterApplied();

                GPUImageSoftLightBlendFilter softLightBlendFilter = new GPUImageSoftLightBlendFilter();
                // The blurred copy is the second texture of the soft-light blend, and the base is
                // the image held by gpuImage.
                softLightBlendFilter.setBitmap(blurversion);

                gpuImage.setFilter(softLightBlendFilter);
                Bitmap output = gpuImage.getBitmapWithFilterApplied();
                // Only this full-strength blend is stored, because the whiteskin and smoothing
                // group built above is not applied for this name.
                currentBitmapOutput = output;
                returnImage = adjustCurrentBitmap(image, context, percent);


            }
            else{

                // Every name other than "Sunshine" renders the group as built, including names
                // that added nothing to it.
                gpuImage.setFilter(group);
                Bitmap outputImage = gpuImage.getBitmapWithFilterApplied();
                currentBitmapOutput = outputImage;
                returnImage = adjustCurrentBitmap(image, context, percent);
            }


        }

        return returnImage;

    }

    /**
     * Looks up filterName as a drawable in the app package and overlay-blends it over the input at
     * full strength. It stores that result and returns the percent blend from adjustCurrentBitmap.
     * The drawable bitmap is recycled at the end, after the only render that reads it.
     */
    public  Bitmap effectImageWithEffectName(Bitmap image, String filterName, PhotoEditActivity context, int percent){
        Bitmap returnImage;
        gpuImage = new GPUImage(context);
        gpuImage.setImage(image);
        GPUImageOverlayBlendFilter filterBlend = new GPUImageOverlayBlendFilter();
        gpuImage.setFilter(filterBlend);

        String uri = "drawable/" + filterName;
        int imageResource = myContext.getResources().getIdentifier(uri, null, context.getPackageName());
        Bitmap drawImage = BitmapFactory.decodeResource(context.getResources(), imageResource);

        filterBlend.setBitmap(drawImage);

        Bitmap outputImage = gpuImage.getBitmapWithFilterApplied();

        currentBitmapOutput = outputImage;
        returnImage = adjustCurrentBitmap(image, context, percent);
        drawImage.recycle();

        return returnImage;

    }

    /**
     * filterName is a drawable name. isOverlay chooses an overlay blend, otherwise a screen blend.
     */
    public Bitmap lightImageWithEffectName(Bitmap image, String filterName, PhotoEditActivity context, int percent, boolean isOverlay){
        Bitmap returnImage = image;
        gpuImage = new GPUImage(context);
        gpuImage.setImage(image);

        String uri = "drawable/" + filterName;

        int imageResource = myContext.getResources().getIdentifier(uri, null, context.getPackageName());
        Bitmap drawImage = BitmapFactory.decodeResource( myContext.getResources(), imageResource);

        // Both blends take drawImage as the second texture. Screen can only lighten the base,
        // while overlay lightens or darkens depending on the base brightness.
        if (isOverlay) {
            GPUImageOverlayBlendFilter overlayBlendFilter = new GPUImageOverlayBlendFilter();
            gpuImage.setFilter(overlayBlendFilter);
            overlayBlendFilter.setBitmap(drawImage);


        }
        else {
            GPUImageScreenBlendFilter screenBlendFilter = new GPUImageScreenBlendFilter();
            gpuImage.setFilter(screenBlendFilter);
            screenBlendFilter.setBitmap(drawImage);
        }
        Bitmap outputImage = gpuImage.getBitmapWithFilterApplied();
        currentBitmapOutput = outputImage;
        returnImage = adjustCurrentBitmap(image, context, percent);
        // Recycled once the full-strength result exists, because the blend returned from
        // adjustCurrentBitmap doesn't read it.
        drawImage.recycle();

        return returnImage;

    }

    /**
     * Renders a blurred copy and draws part of the sharp original back on top, chosen by type.
     * Type 0, or any value outside 1..3, returns the input itself. Type 1 draws the center inside
     * a 10% margin, type 2 does the same with rounded corners, and type 3 draws the largest
     * centered square. percent scales the blur size: 100 gives 5.0, 40 gives 2.0 and 0 gives 0.
     */
    public Bitmap blurWithType(Bitmap oldImage, int type, int percent, PhotoEditActivity context){
        gpuImage = new GPUImage(context);
        gpuImage.setImage(oldImage);

        float percentFloat =  percent/100f;
        Bitmap bitmap;

        Log.d("Debug", "Blur type " + type);
        if(type == 0){
            bitmap = oldImage;
        }
        else if (type == 1) {
            //blur
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            blurFilter.setBlurSize(5.0f * percentFloat);
            gpuImage.setFilter(blurFilter);
            bitmap = gpuImage.getBitmapWithFilterApplied();

            // The margin is 10% of each dimension on every side. For 1000x800 the rect is
            // (100,80)-(900,720), which is 800x640, exactly the size cropImageTo(oldImage, 0.1f)
            // returns. So when 10% is a whole number of pixels, the sharp center lands in place
            // without scaling.
            float frameWidth = 0.1f * oldImage.getWidth();
            float frameHeight = 0.1f * oldImage.getHeight();

            RectF drawRect = new RectF(frameWidth, frameHeight, oldImage.getWidth() - frameWidth, oldImage.getHeight() - frameHeight);

            Bitmap cutVersion = cropImageTo(oldImage, 0.1f);

            // Draws into the blurred render itself, so the returned bitmap is that render with the
            // center painted over it.
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(cutVersion, null, drawRect, null);

        }
        else if (type == 2) {

            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            blurFilter.setBlurSize(5.0f * percentFloat);
            gpuImage.setFilter(blurFilter);
            bitmap = gpuImage.getBitmapWithFilterApplied();

            float frameWidth = 0.1f * oldImage.getWidth();
            float frameHeight = 0.1f * oldImage.getHeight();

            RectF drawRect = new RectF(frameWidth, frameHeight, oldImage.getWidth() - frameWidth, oldImage.getHeight() - frameHeight);

            Bitmap cutVersion = cropImageTo(oldImage, 0.1f);
            // The corner radius is a third of the cropped width, so an 800-wide center gets a
            // radius of about 266.7. The blurred background shows through the transparent corners.
            Bitmap roundRectImage = getRoundedCornerBitmap(cutVersion);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(roundRectImage, null, drawRect, null);

        }
        else if(type == 3){
            GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
            blurFilter.setBlurSize(5.0f * percentFloat);
            gpuImage.setFilter(blurFilter);
            bitmap = gpuImage.getBitmapWithFilterApplied();

            // Half the difference between width and height, which is negative for portrait images.
            // For 400x300 it is 50, giving the rect (50,0)-(350,300). For 300x400 it is -50,
            // giving (0,50)-(300,350). In both cases this is the centered square that
            // cropImageToBox cuts, so the square is drawn back in place.
            float frameWidth = ((float) oldImage.getWidth() - (float) oldImage.getHeight() ) / 2;
            RectF drawRect;
            if (frameWidth < 0){
                float frameHeight = - frameWidth;
               drawRect = new RectF(0, frameHeight, oldImage.getWidth(), oldImage.getHeight() - frameHeight);
            }
            else{
                drawRect = new RectF(frameWidth, 0, oldImage.getWidth() - frameWidth, oldImage.getHeight());
            }
            Bitmap cropBitmap = cropImageToBox(oldImage);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(cropBitmap, null, drawRect, null);
        }
        else{
            bitmap = oldImage;
        }

        return bitmap;
    }

    /**
     * Rotates about the origin with a matrix, and createBitmap fits the output to the rotated
     * bounds. So 90 degrees on a 400x300 image gives 300x400, and an angle that isn't a multiple
     * of 90 gives a larger bounding box. Passing true asks for filtered sampling.
     */
    public Bitmap rotateDegree(Bitmap oldImage, int degree){
        Bitmap outputImage;

        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(degree);

        outputImage = Bitmap.createBitmap(oldImage, 0, 0, oldImage.getWidth(), oldImage.getHeight(), rotateMatrix, true);

        return outputImage;
    }

    /**
     * vertical true scales y by -1 and mirrors top to bottom, while false mirrors left to right.
     * The output keeps the input size because createBitmap shifts the mirrored pixels back into
     * view.
     */
    public Bitmap flipImage(Bitmap oldImage, boolean vertical){
        Bitmap outputImage;

        Matrix rotateMatrix = new Matrix();
        float x = 1;
        float y = 1;
        if(vertical){
            y = -1;
        }
        else {
            x = -1;
        }
        rotateMatrix.preScale(x,y);

        outputImage = Bitmap.createBitmap(oldImage, 0, 0, oldImage.getWidth(), oldImage.getHeight(), rotateMatrix, true);

        return outputImage;
    }


    /**
     * Removes a scaleCut share of each dimension from every side, truncated to whole pixels: 0.1
     * on 1000x800 starts at (100,80) and keeps 800x640. A scaleCut large enough to leave zero or
     * negative width or height makes createBitmap throw IllegalArgumentException; for a width of
     * 1000 that happens from 0.5 up.
     */
    public Bitmap cropImageTo(Bitmap srcBmp, float scaleCut){
        int cutWidth = (int)(srcBmp.getWidth() * scaleCut);
        int cutHeight = (int)(srcBmp.getHeight() * scaleCut);
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, cutWidth, cutHeight, srcBmp.getWidth() - cutWidth * 2, srcBmp.getHeight() - cutHeight * 2);
        return dstBmp;
    }

    /**
     * Cuts the largest centered square, whose side is the shorter dimension. The offset is half
     * the longer side minus half the shorter, each halved with integer division. 400x300 starts at
     * x 50, and 401x300 also gives 200-150 = 50, which stays inside because 50+300 ≤ 401. A square
     * input starts at 0.
     */
    public Bitmap cropImageToBox(Bitmap srcBmp){
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()){

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth()/2 - srcBmp.getHeight()/2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );

        }else{

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight()/2 - srcBmp.getWidth()/2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }
        return dstBmp;
    }

    /**
     * Returns a copy with rounded corners and transparent pixels outside them. A rounded rectangle
     * is painted first as a mask. SRC_IN then draws the bitmap only where that mask has alpha,
     * keeping the bitmap's colors, so the mask color never shows. The radius is a third of the
     * width on both axes, so 300 wide gives 100.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = bitmap.getWidth() / 3.0f;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Scales by factors, not to a target size: 0.5 and 0.5 turn 400x300 into 200x150. Passing
     * false skips bilinear filtering, so scaled output can look jagged.
     */
    public Bitmap getResizedBitmap(Bitmap bm, float scaleWidth, float scaleHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();


        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }



}
