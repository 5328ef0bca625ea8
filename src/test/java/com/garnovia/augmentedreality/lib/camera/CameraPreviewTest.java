/*
 * Checks that getViewAngle turns the back camera's reported angle for the asked orientation into
 * radians.
 */
package com.garnovia.augmentedreality.lib.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garnovia.augmentedreality.lib.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    @Test
    public void viewAngleIsTheCamerasAngleForTheOrientationInRadians() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Phone.cameraViewAngles(60, 45);
        // A null fragment is enough, since no preview frame arrives.
        CameraPreview preview = new CameraPreview(activity, null);
        preview.start();

        // The orientation argument alone picks the angle: 60° horizontal, 45° vertical.
        assertEquals(Math.toRadians(60), preview.getViewAngle(CameraPreview.Orientation.HORIZONTAL), 1e-6);
        assertEquals(Math.toRadians(45), preview.getViewAngle(CameraPreview.Orientation.VERTICAL), 1e-6);
        preview.stop();
    }
}
