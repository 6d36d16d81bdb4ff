/*
 * Tests the start screen's jobs and the photo screen it opens, driving each activity through
 * Robolectric and reading the intents it starts. The gallery and camera tests register
 * MediaStoreProvider under the "media" authority, so content Uris resolve to real files in a
 * temporary folder. The provider's static list links those files to Uris: a query reads a path
 * back by its index, and a call appends a path and answers its index. The photo screen tests check
 * the orientation of the shown picture, pinch zoom, drag, edit, back, and a file that can't be
 * read.
 */
package com.calbetor.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenJobsTest {
    /**
     * Gives each test fresh files that are deleted after it, so pictures written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The media store: a file that it scans is listed under content://media/external/images/media/
     * and its index, and a query on that Uri answers the file's path in the DATA column.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so every provider instance and every test in this JVM shares it; an entry's
         * index is the last segment of its Uri, which is why the gallery test clears it before
         * adding its file.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            files.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size() - 1)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup() runs the lifecycle through resume and makes the window visible, so the views are
     * laid out and clicks reach their listeners.
     */
    private Main2Activity start() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /**
     * Consumes the next started intent, so a later call sees the one after it; the photo is
     * expected as a plain path string, not as a Uri.
     */
    private static void assertOpensPhoto(Activity from, String path) {
        Intent option = shadowOf(from).getNextStartedActivity();
        assertEquals(PhotoOptionActivity.class.getName(), option.getComponent().getClassName());
        assertEquals(path, option.getStringExtra(AppConstant.SELECTED_PHOTO_URI));
    }

    @Test
    public void galleryPicksAPictureAndOpensItsFile() throws Exception {
        String path = Fixtures.jpeg(folder.newFile("picked.jpg"), 8, 8, 0).getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.files.clear();
        MediaStoreProvider.files.add(path);
        Main2Activity main = start();

        main.findViewById(R.id.buttonLibrary).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The result is matched to the pick request by passing that request's intent back.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/0")));
        assertOpensPhoto(main, path);

        main.findViewById(R.id.buttonLibrary).performClick();
        // A cancelled pick with no data must open nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cameraWritesToANewCacheFileAndOpensIt() {
        // Without a ResolveInfo registered for ACTION_IMAGE_CAPTURE the package manager reports no
        // camera app, which is the case the toast test covers.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = controller.get();
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        main.findViewById(R.id.buttonCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The last segment of the EXTRA_OUTPUT Uri indexes the list that call() filled, so the
        // output file was handed to the provider before the capture started.
        Uri scanned = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File output = new File(MediaStoreProvider.files.get(Integer.parseInt(scanned.getLastPathSegment())));
        assertTrue(output.isFile() && output.getName().startsWith("PEF_") && output.getName().endsWith(".JPEG"));
        assertEquals(StorageUtils.getCacheDirectory(), output.getParentFile());

        // The screen may be recreated while the camera app is in front.
        controller.recreate();
        // The result goes to the recreated activity, so the output path has to survive recreation
        // for this to pass.
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensPhoto(controller.get(), output.getAbsolutePath());
    }

    @Test
    public void cameraWithNoCameraAppSaysSoAndStartsNothing() {
        Main2Activity main = start();
        main.findViewById(R.id.buttonCamera).performClick();
        // No capture activity is registered in this test, so the click takes the no-camera branch.
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void selfieButtonOpensTheSelfieScreen() {
        Main2Activity main = start();
        main.findViewById(R.id.buttonSelfie).performClick();
        assertEquals(SelfieActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() {
        Main2Activity main = start();
        main.findViewById(R.id.settingBtn).performClick();
        // The settings button shows a dialog whose positive button is the rate action.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work that the click queued on the main looper, so the store intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.calbetor.photoeffect"), store.getData());
    }

    @Test
    public void photoScreenShowsThePictureUprightAndZoomsAndDrags() throws Exception {
        // The picture is 40 wide and 20 high and tagged as turned 90 degrees; the 20 by 40 size
        // asserted below shows it was turned upright.
        String path = Fixtures.jpeg(folder.newFile("turned.jpg"), 40, 20, ExifInterface.ORIENTATION_ROTATE_90).getPath();
        PhotoOptionActivity option = Robolectric.buildActivity(PhotoOptionActivity.class,
                new Intent().putExtra(AppConstant.SELECTED_PHOTO_URI, path)).setup().get();
        TouchImageView view = option.findViewById(R.id.touchImageView);
        Bitmap shown = Fixtures.shown(view);
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        // The scale that fits the whole picture, before any gesture.
        float whole = scale(view);
        view.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger starts 40 pixels from the first and moves to 80 pixels away; the
        // spread doubles, so the scale must become 2 x whole.
        view.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 140, 100));
        view.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 100, 100, 180, 100));
        view.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 180, 100));
        assertEquals(2 * whole, scale(view), 0.001f);

        float[] before = values(view);
        // After POINTER_UP only the first finger remains, at (100, 100); moving it to (130, 110)
        // must shift the translation by 30 and 10.
        view.dispatchTouchEvent(Fixtures.touch(MotionEvent.ACTION_MOVE, 130, 110));
        float[] after = values(view);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.001f);
        assertEquals(before[Matrix.MTRANS_Y] + 10, after[Matrix.MTRANS_Y], 0.001f);

        // Setting a bitmap again must bring the zoom back to the fitting scale.
        view.setImageBitmap(shown);
        assertEquals(whole, scale(view), 0.001f);
    }

    @Test
    public void photoScreenEditOpensTheEditorAndBackCloses() throws Exception {
        String path = Fixtures.jpeg(folder.newFile("plain.jpg"), 16, 8, 0).getPath();
        PhotoOptionActivity option = Robolectric.buildActivity(PhotoOptionActivity.class,
                new Intent().putExtra(AppConstant.SELECTED_PHOTO_URI, path)).setup().get();
        option.findViewById(R.id.buttonEdit).performClick();
        Intent edit = shadowOf(option).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra(AppConstant.SELECTED_PHOTO_URI));

        // The menu button acts as back and finishes the screen.
        option.findViewById(R.id.buttonMenu).performClick();
        assertTrue(option.isFinishing());

        // A file that can't be read closes the screen and the editor.
        Intent gone = new Intent().putExtra(AppConstant.SELECTED_PHOTO_URI, new File(folder.getRoot(), "gone.jpg").getPath());
        assertTrue(Robolectric.buildActivity(PhotoOptionActivity.class, gone).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PhotoEditActivity.class, gone).setup().get().isFinishing());
    }

    private static float[] values(TouchImageView view) {
        // The image matrix is 3x3 and gives nine values row by row, indexed by the Matrix
        // constants.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static float scale(TouchImageView view) {
        // Only the x scale is read; zoom is compared on that axis alone.
        return values(view)[Matrix.MSCALE_X];
    }
}
