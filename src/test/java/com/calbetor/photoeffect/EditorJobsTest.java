/*
 * Robolectric tests that drive PhotoEditActivity as a user would: each opens it on a JPEG that
 * Fixtures writes with three colour regions, clicks tool buttons, taps tiles or moves sliders,
 * then checks the bitmap the image view shows, the committed currentImage, or the saved file and
 * share intent. A tool shows its strip, a tile or slider changes the preview, Apply makes the
 * preview the new currentImage, and NoApply shows the committed one again. Colour checks allow for
 * JPEG error through Fixtures.near or small deltas.
 */
package com.calbetor.photoeffect;

import static com.calbetor.photoeffect.Fixtures.BOTTOM;
import static com.calbetor.photoeffect.Fixtures.LEFT;
import static com.calbetor.photoeffect.Fixtures.RIGHT;
import static com.calbetor.photoeffect.Fixtures.corners;
import static com.calbetor.photoeffect.Fixtures.near;
import static com.calbetor.photoeffect.Fixtures.tap;
import static com.calbetor.photoeffect.Fixtures.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes photo.jpg in the temporary folder, so a second call in one test needs the folder
     * emptied first.
     */
    private PhotoEditActivity open(int width, int height, int orientation) throws Exception {
        File photo = Fixtures.jpeg(folder.newFile("photo.jpg"), width, height, orientation);
        return Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra(AppConstant.SELECTED_PHOTO_URI, photo.getPath())).setup().get();
    }

    private PhotoEditActivity open() throws Exception {
        // 100 by 60 with no Exif turn: LEFT where x < 50, RIGHT where x >= 50, BOTTOM from y 45
        // down.
        return open(100, 60, 0);
    }

    private static Bitmap shown(PhotoEditActivity editor) {
        return Fixtures.shown(editor.imageView);
    }

    private static void click(PhotoEditActivity editor, int id) {
        editor.findViewById(id).performClick();
    }

    private static void slide(SeekBar bar, int progress) {
        // The activity's listener is then told of a finished drag, as when a finger lifts off the
        // bar.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int spread(int color) {
        // Zero for grey, so it measures how much colour remains.
        return Color.red(color) - Color.blue(color);
    }

    @Test
    public void filterShowsAtTheBarsStrengthAndAgainWhenTheBarMoves() throws Exception {
        PhotoEditActivity editor = open();
        int before = editor.currentImage.getPixel(20, 20);
        click(editor, R.id.buttonFilter);
        assertEquals(View.VISIBLE, editor.filterView.getVisibility());
        tap(editor.filterView, 11); // B&W
        // At the bar's starting strength the spread is 0.3 of the original, about 36 of LEFT's
        // 120, within 3.
        assertEquals(0.3f * spread(before), spread(shown(editor).getPixel(20, 20)), 3);

        slide(editor.percentBar, 100);
        assertEquals(0, spread(shown(editor).getPixel(20, 20)), 2);
        click(editor, R.id.buttonApply);
        // Apply commits over the whole picture, so the right half at (80, 20) is grey as well, and
        // the menu returns.
        assertEquals(0, spread(editor.currentImage.getPixel(80, 20)), 2);
        assertEquals(View.VISIBLE, editor.menuView.getVisibility());

        Bitmap grey = editor.currentImage;
        click(editor, R.id.buttonFilter);
        tap(editor.filterView, 12); // SepiaTone
        // Original after another tile, at full strength, shows the committed grey picture
        // unchanged.
        tap(editor.filterView, 0); // Original
        slide(editor.percentBar, 100);
        assertTrue(shown(editor).sameAs(grey));
        // A name equal to a tile's but not the same string object picks the same look.
        assertFalse(editor.filterLibrary.filterImageWithFilterName(grey, new String("SepiaTone"), editor, 100).sameAs(grey));
    }

    @Test
    public void magicSkinLightensTheSkin() throws Exception {
        PhotoEditActivity editor = open();
        int before = editor.currentImage.getPixel(20, 20);
        click(editor, R.id.buttonMagicSkin);
        tap(editor.magicSkinView, 1); // Snow White
        int after = shown(editor).getPixel(20, 20);
        // Each channel must rise by more than 5.
        assertTrue(Color.red(after) > Color.red(before) + 5 && Color.green(after) > Color.green(before) + 5
                && Color.blue(after) > Color.blue(before) + 5);
        Bitmap image = editor.currentImage;
        // None hands back the very Bitmap it was given, not a copy.
        assertSame(image, editor.filterLibrary.beautyImageWithFilterName(image, new String("None"), editor, 100));
    }

    @Test
    public void effectTintsThePictureWithItsOverlay() throws Exception {
        PhotoEditActivity editor = open();
        int before = editor.currentImage.getPixel(80, 20);
        click(editor, R.id.buttonEnhance);
        tap(editor.effectView, 0); // f1, an orange overlay: red rises, blue falls
        int after = shown(editor).getPixel(80, 20);
        // Read at (80, 20), a RIGHT pixel whose blue starts at 200.
        assertTrue(Color.red(after) > Color.red(before) + 20 && Color.blue(after) < Color.blue(before) - 15);
    }

    @Test
    public void lightOnlyBrightensAndTilesCanFollowEachOther() throws Exception {
        PhotoEditActivity editor = open();
        Bitmap committed = editor.currentImage;
        int before = committed.getPixel(80, 20);
        click(editor, R.id.buttonLight);
        tap(editor.lightView, 0);
        // Two tiles in a row with no Apply between them.
        tap(editor.lightView, 3);
        int after = shown(editor).getPixel(80, 20);
        assertTrue(Color.red(after) > Color.red(before) + 20 && Color.green(after) >= Color.green(before)
                && Color.blue(after) >= Color.blue(before));
        // Cancel must show the committed object itself, still not recycled after the previews.
        click(editor, R.id.buttonNoApply);
        assertSame(committed, shown(editor));
        assertFalse(committed.isRecycled());

        click(editor, R.id.buttonLight);
        // Here the bar moves before any tile is tapped; after Apply the old committed bitmap still
        // isn't recycled, and the lighter red stays.
        slide(editor.percentBar, 100);
        tap(editor.lightView, 3);
        click(editor, R.id.buttonApply);
        assertFalse(committed.isRecycled());
        assertTrue(Color.red(editor.currentImage.getPixel(80, 20)) > Color.red(before) + 20);
    }

    @Test
    public void everyTileChangesThePictureButOriginalAndNone() throws Exception {
        PhotoEditActivity editor = open();
        int[] tools = {R.id.buttonFilter, R.id.buttonMagicSkin, R.id.buttonEnhance, R.id.buttonLight};
        View[] strips = {editor.filterView, editor.magicSkinView, editor.effectView, editor.lightView};
        for (int s = 0; s < strips.length; s++) {
            click(editor, tools[s]);
            for (int t = 0; t < tiles(strips[s]).getChildCount(); t++) {
                tap(strips[s], t);
                // Only tile 0 of the filter and magic skin strips keeps the picture; every effect
                // and light tile changes it.
                boolean keeps = s < 2 && t == 0;
                assertEquals(s + "/" + t, keeps, shown(editor).sameAs(editor.currentImage));
            }
            // Cancelling between strips makes each strip start from the unedited picture.
            click(editor, R.id.buttonNoApply);
        }
    }

    @Test
    public void adjustReadsAllThreeSliders() throws Exception {
        PhotoEditActivity editor = open();
        int before = editor.currentImage.getPixel(20, 20);
        click(editor, R.id.buttonAdjust);
        // 75 adds about 64 to green and blue; red is left unchecked, since LEFT's 200 + 64 would
        // pass 255.
        slide(editor.brightnessSlider, 75);
        int brighter = shown(editor).getPixel(20, 20);
        assertEquals(Color.green(before) + 64, Color.green(brighter), 2);
        assertEquals(Color.blue(before) + 64, Color.blue(brighter), 2);

        // Saturation 0 gives grey while the earlier brightness still holds, so the sliders'
        // settings combine.
        slide(editor.saturationSlider, 0);
        int grey = shown(editor).getPixel(20, 20);
        assertEquals(0, spread(grey), 2);
        assertTrue(Color.green(grey) > Color.green(before) + 30);

        slide(editor.contrastSlider, 0);
        // Contrast 0 flattens both a LEFT and a BOTTOM pixel to mid grey.
        assertTrue(near(Color.rgb(128, 128, 128), shown(editor).getPixel(20, 20)));
        assertTrue(near(Color.rgb(128, 128, 128), shown(editor).getPixel(80, 55)));
    }

    @Test
    public void rotateTurnsByEachButtonsDegrees() throws Exception {
        PhotoEditActivity editor = open();
        click(editor, R.id.buttonRotate);
        // 90 turns clockwise: 100 by 60 becomes 60 wide, and the bottom band moves to the left
        // side.
        click(editor, R.id.buttonRotate90);
        assertEquals(60, shown(editor).getWidth());
        assertTrue(corners(shown(editor), BOTTOM, LEFT, BOTTOM, RIGHT));
        // Each button turns the committed picture, not the preview: 180 after 90 matches the
        // original turned 180, still 100 wide.
        click(editor, R.id.buttonRotate180);
        assertTrue(corners(shown(editor), BOTTOM, BOTTOM, RIGHT, LEFT));
        // 270 likewise starts from the committed picture, putting the bottom band on the right.
        click(editor, R.id.buttonRotate270);
        assertEquals(60, shown(editor).getWidth());
        assertTrue(corners(shown(editor), RIGHT, BOTTOM, LEFT, BOTTOM));
    }

    @Test
    public void flipMirrorsBothWays() throws Exception {
        PhotoEditActivity editor = open();
        click(editor, R.id.buttonFlip);
        click(editor, R.id.buttonFlipHorizontal);
        assertTrue(corners(shown(editor), RIGHT, LEFT, BOTTOM, BOTTOM));
        // Vertical follows horizontal, yet matches the original flipped only vertically.
        click(editor, R.id.buttonFlipVertical);
        assertTrue(corners(shown(editor), BOTTOM, BOTTOM, LEFT, RIGHT));
    }

    @Test
    public void cropKeepsThePartInsideTheDraggedFrame() throws Exception {
        PhotoEditActivity editor = open();
        click(editor, R.id.buttonCrop);
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        assertEquals(View.VISIBLE, crop.getVisibility());
        // Where the fitted, centred picture sits in the crop view: the smaller scale ratio and the
        // two margins.
        float scale = Math.min(crop.getWidth() / 100f, crop.getHeight() / 60f);
        float left = (crop.getWidth() - 100 * scale) / 2;
        float top = (crop.getHeight() - 60 * scale) / 2;
        // Dragging from the picture's top left corner to its middle pulls the frame's corner
        // there.
        crop.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, left, top));
        crop.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, left + 50 * scale, top + 30 * scale));
        crop.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_UP, left + 50 * scale, top + 30 * scale));
        click(editor, R.id.buttonApply);

        Bitmap cropped = shown(editor);
        // Within one pixel, allowing for rounding from view to picture.
        assertEquals(50, cropped.getWidth(), 1);
        assertEquals(30, cropped.getHeight(), 1);
        // The kept part is x 50 to 100, y 30 to 60: the top corners sample y 34, still RIGHT, and
        // the bottom ones BOTTOM.
        assertTrue(corners(cropped, RIGHT, RIGHT, BOTTOM, BOTTOM));
    }

    @Test
    public void blurTypesBlurTheirOwnParts() throws Exception {
        PhotoEditActivity editor = open();
        Bitmap sharp = editor.currentImage;
        click(editor, R.id.buttonBlur);
        // (50, 2): top edge, on the left-right border. (15, 45): left side, on the bottom border.
        // (11, 53): the sharp centre's bottom left corner, also on the bottom border.
        click(editor, R.id.buttonBlurNormal);
        assertFalse(near(sharp.getPixel(50, 2), shown(editor).getPixel(50, 2)));
        assertTrue(near(sharp.getPixel(15, 45), shown(editor).getPixel(15, 45)));
        assertTrue(near(sharp.getPixel(11, 53), shown(editor).getPixel(11, 53)));

        click(editor, R.id.buttonBlurCircle);
        // Circle blur smears the centre's bottom left corner that normal blur left sharp.
        assertFalse(near(sharp.getPixel(11, 53), shown(editor).getPixel(11, 53)));

        click(editor, R.id.buttonBlurLine);
        // Line blur keeps the top edge sharp but blurs the left side.
        assertTrue(near(sharp.getPixel(50, 2), shown(editor).getPixel(50, 2)));
        assertFalse(near(sharp.getPixel(15, 45), shown(editor).getPixel(15, 45)));

        slide(editor.percentBar, 0);
        // Strength 0 brings the left side back to sharp.
        assertTrue(near(sharp.getPixel(15, 45), shown(editor).getPixel(15, 45)));
        click(editor, R.id.buttonBlurNone);
        // None shows the committed object itself, and applying it keeps that object as
        // currentImage.
        assertSame(sharp, shown(editor));
        click(editor, R.id.buttonApply);
        assertSame(sharp, editor.currentImage);
    }

    @Test
    public void cancelShowsTheCommittedPictureAndApplyCommits() throws Exception {
        PhotoEditActivity editor = open();
        Bitmap committed = editor.currentImage;
        click(editor, R.id.buttonFlip);
        click(editor, R.id.buttonFlipHorizontal);
        click(editor, R.id.buttonNoApply);
        // Cancel restores the committed object, shows the menu and hides the flip strip.
        assertSame(committed, shown(editor));
        assertEquals(View.VISIBLE, editor.menuView.getVisibility());
        assertEquals(View.INVISIBLE, editor.flipView.getVisibility());

        click(editor, R.id.buttonFlip);
        click(editor, R.id.buttonFlipHorizontal);
        click(editor, R.id.buttonApply);
        // Apply installs a new bitmap holding the flip.
        assertNotSame(committed, editor.currentImage);
        assertTrue(corners(editor.currentImage, RIGHT, LEFT, BOTTOM, BOTTOM));
    }

    @Test
    public void doneSavesBesideTheSourceAndShares() throws Exception {
        PhotoEditActivity editor = open();
        click(editor, R.id.buttonRotate);
        click(editor, R.id.buttonRotate90);
        click(editor, R.id.buttonApply);
        click(editor, R.id.buttonDone);

        // Done writes name_edited.jpg beside the source: photo.jpg gives photo_edited.jpg, holding
        // the applied turn.
        File saved = new File(folder.getRoot(), "photo_edited.jpg");
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(60, decoded.getWidth());
        assertTrue(corners(decoded, BOTTOM, LEFT, BOTTOM, RIGHT));
        // The share is a chooser wrapping an ACTION_SEND whose stream is the saved file's Uri.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A source name without a dot still gets _edited.jpg appended.
        File dotless = Fixtures.jpeg(folder.newFile("snapshot"), 8, 8, 0);
        editor = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra(AppConstant.SELECTED_PHOTO_URI, dotless.getPath())).setup().get();
        click(editor, R.id.buttonDone);
        assertTrue(new File(folder.getRoot(), "snapshot_edited.jpg").isFile());
    }

    @Test
    public void openingHalvesOver3000AndThirdsOver5000() throws Exception {
        // Over 3000 halves, 3001 / 2 giving 1500 in integers; over 5000 thirds, 5001 / 3 giving
        // 1667.
        assertEquals(1500, open(3001, 8, 0).currentImage.getWidth());
        // Emptying the folder lets open write photo.jpg again.
        folder.delete();
        folder.create();
        assertEquals(1667, open(8, 5001, 0).currentImage.getHeight());
    }

    @Test
    public void openingTurnsTheExifOrientationUpright() throws Exception {
        // Exif ROTATE_90 opens upright, with the same corners as the Rotate 90 button gives.
        PhotoEditActivity editor = open(100, 60, ExifInterface.ORIENTATION_ROTATE_90);
        assertTrue(corners(editor.currentImage, BOTTOM, LEFT, BOTTOM, RIGHT));
    }
}
