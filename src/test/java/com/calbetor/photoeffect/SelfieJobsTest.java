/*
 * Robolectric tests for the selfie camera screen, reached as a user does through Main2Activity's
 * selfie button. A shadow Camera records every camera opened, fails opens while busy is set, and
 * answers takePicture with a prepared JPEG. Before each test a back camera at id 0 and a front one
 * at id 1 are registered; after each the screen is paused, stopped and destroyed. The tests check
 * which camera is open and previewing, which live GPUImage filter the tiles set, and the file and
 * editor intent a capture yields.
 */
package com.calbetor.photoeffect;

import static com.calbetor.photoeffect.Fixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelfieJobsTest.TestCamera.class)
public class SelfieJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's cameras: each one opened is kept, and a picture taken gives the test's JPEG. */
    @Implements(Camera.class)
    public static class TestCamera extends ShadowCamera {
        /**
         * Static so the static open and the tests share them; the setup clears opened and busy,
         * since they outlive a test.
         */
        static final List<Camera> opened = new ArrayList<>();
        static byte[] picture;
        /**
         * While true, every open throws before anything is recorded.
         */
        static boolean busy;
        /**
         * The Camera this shadow belongs to, passed back to the picture callback.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected static Camera open(int id) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // ShadowCamera's own open builds the camera; this only adds the busy check and the
            // record.
            Camera camera = ShadowCamera.open(id);
            opened.add(camera);
            return camera;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, at once on the calling thread.
            jpeg.onPictureTaken(picture, camera);
        }
    }

    private ActivityController<SelfieActivity> controller;

    @Before
    public void addCameras() {
        TestCamera.opened.clear();
        TestCamera.busy = false;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // The back camera at id 0 is turned 90, the front at id 1 is turned 270.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void closeScreen() {
        // Needs controller, so every test must call start.
        controller.pause().stop().destroy();
    }

    private SelfieActivity start() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.buttonSelfie).performClick();
        // Starts from the very intent Main2Activity sent, so its extras are a real launch's.
        controller = Robolectric.buildActivity(SelfieActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static TestCamera shadow(Camera camera) {
        return Shadow.extract(camera);
    }

    private static GPUImageFilter liveFilter(SelfieActivity selfie) throws Exception {
        // mFilter is private; reflection reads the filter the live preview now uses.
        java.lang.reflect.Field filter = SelfieActivity.class.getDeclaredField("mFilter");
        filter.setAccessible(true);
        return (GPUImageFilter) filter.get(selfie);
    }

    @Test
    public void resumeOpensTheBackCameraLiveAndPauseReleasesIt() {
        start();
        // Setup opens one camera, the back one, and previews it.
        assertEquals(1, TestCamera.opened.size());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadow(TestCamera.opened.get(0)).isPreviewing());
        controller.pause();
        // Pause releases it; resume opens a new camera, again id 0.
        assertTrue(shadow(TestCamera.opened.get(0)).isReleased());
        controller.resume();
        assertEquals(2, TestCamera.opened.size());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // With opens failing, resume and a capture click must not let an exception out of the
        // activity.
        TestCamera.busy = true;
        controller.pause().resume();
        controller.get().findViewById(R.id.buttonCapture).performClick();
        TestCamera.busy = false;
        controller.pause().resume();
        // The failed open threw before the record, so the next working resume is the third camera,
        // and it previews.
        assertEquals(3, TestCamera.opened.size());
        assertTrue(shadow(TestCamera.opened.get(2)).isPreviewing());
    }

    @Test
    public void switchGoesToTheFrontCameraAndBack() {
        SelfieActivity selfie = start();
        selfie.findViewById(R.id.buttonSwitch).performClick();
        // Switch releases the back camera and opens the front one at id 1, which previews.
        assertTrue(shadow(TestCamera.opened.get(0)).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadow(TestCamera.opened.get(1)).isPreviewing());
        selfie.findViewById(R.id.buttonSwitch).performClick();
        // Switching again releases the front camera and reopens id 0.
        assertTrue(shadow(TestCamera.opened.get(1)).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void stripsShowOneAtATimeAndTheirTilesSetTheLiveFilter() throws Exception {
        SelfieActivity selfie = start();
        selfie.findViewById(R.id.buttonFilterS).performClick();
        assertEquals(View.VISIBLE, selfie.filterView.getVisibility());
        assertEquals(View.INVISIBLE, selfie.magicSkinView.getVisibility());
        tap(selfie.filterView, 11); // B&W
        // The B&W tile sets a saturation filter live.
        assertTrue(liveFilter(selfie) instanceof GPUImageSaturationFilter);
        // Names equal to a tile's but not the same string object pick the same look.
        assertTrue(selfie.filterLib.getFilterByFilterName(new String("B&W"), selfie) instanceof GPUImageSaturationFilter);
        GPUImage preview = new GPUImage(selfie);
        preview.setImage(Bitmap.createBitmap(new int[]{Fixtures.LEFT}, 1, 1, Bitmap.Config.ARGB_8888));
        preview.setFilter(selfie.filterLib.getBeautyByFilterName(new String("None"), selfie));
        // The None beauty look leaves a one-pixel LEFT image exactly LEFT.
        assertEquals(Fixtures.LEFT, preview.getBitmapWithFilterApplied().getPixel(0, 0));

        selfie.findViewById(R.id.buttonSeflieS).performClick();
        assertEquals(View.INVISIBLE, selfie.filterView.getVisibility());
        assertEquals(View.VISIBLE, selfie.magicSkinView.getVisibility());
        tap(selfie.magicSkinView, 1); // Snow White
        assertTrue(liveFilter(selfie) instanceof GPUImageFilterGroup);
        // Each tap in either strip must install a new filter object, even right after another tap.
        for (View strip : new View[]{selfie.filterView, selfie.magicSkinView}) {
            for (int t = 0; t < Fixtures.tiles(strip).getChildCount(); t++) {
                GPUImageFilter before = liveFilter(selfie);
                tap(strip, t);
                assertNotSame(before, liveFilter(selfie));
            }
        }

        // The down button hides both strips.
        selfie.findViewById(R.id.buttonDown).performClick();
        assertEquals(View.INVISIBLE, selfie.filterView.getVisibility());
        assertEquals(View.INVISIBLE, selfie.magicSkinView.getVisibility());
    }

    @Test
    public void captureSavesTheTurnedFilteredPictureAndOpensTheEditor() throws Exception {
        // A 40 by 24 JPEG is what the camera returns: LEFT and RIGHT halves above y 18, BOTTOM
        // below.
        TestCamera.picture = Files.readAllBytes(Fixtures.jpeg(folder.newFile("taken.jpg"), 40, 24, 0).toPath());
        SelfieActivity selfie = start();
        // Tapped straight after start, with no strip button pressed.
        tap(selfie.filterView, 11); // B&W
        selfie.findViewById(R.id.buttonCapture).performClick();

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // MyCameraApp exists but is empty; exactly one file lands in Photo Effect under Pictures.
        assertEquals(0, new File(pictures, "MyCameraApp").list().length);
        File[] saved = new File(pictures, "Photo Effect").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Turned by the back camera's 90: 40 by 24 becomes 24 wide, the original top left, LEFT,
        // lands top right, and RIGHT lands bottom right.
        assertEquals(24, picture.getWidth());
        int topRight = picture.getPixel(19, 4);
        int bottomRight = picture.getPixel(19, 35);
        // Red equal to blue shows the B&W filter reached the saved file.
        assertEquals(0, Color.red(topRight) - Color.blue(topRight), 3);
        assertEquals(134, Color.green(topRight), 4); // LEFT in grey
        assertEquals(92, Color.green(bottomRight), 4); // RIGHT in grey

        Intent edit = shadowOf(selfie).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is started with the saved file's path as the selected photo.
        assertEquals(saved[0].getPath(), edit.getStringExtra(AppConstant.SELECTED_PHOTO_URI));
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        // It opens 24 wide, not turned again, with a bitmap that isn't recycled.
        assertEquals(24, editor.currentImage.getWidth());
        assertFalse(editor.currentImage.isRecycled());
    }
}
