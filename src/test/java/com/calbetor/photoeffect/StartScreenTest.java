/*
 * Finds the launcher activity from the manifest, starts it, and saves a picture of its window as
 * target/start-screen.png. It then checks that the launcher is Main2Activity and that its four
 * buttons are shown, laid out and labelled.
 */
package com.calbetor.photoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: finds the launcher activity from the manifest, starts it, and saves a picture of its
 * window as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherShowsTheFourButtons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View window = activity.getWindow().getDecorView();
        // setup() has laid out the window, so its size is above zero; createBitmap throws on a
        // zero width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The picture is saved before the assertions, so it is written even when they fail.
        assertEquals(Main2Activity.class, launcher);
        for (int id : new int[]{R.id.buttonLibrary, R.id.buttonCamera, R.id.buttonSelfie, R.id.settingBtn}) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getText().length() > 0);
        }
    }
}
