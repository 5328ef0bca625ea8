/*
 * Runs the example activity end to end on a CSV of four POIs around a phone standing at 14.0 E,
 * 50.0 N and facing north, then checks the bubbles, marker lines and radar points the AR screen
 * shows. The test drives each asynchronous step itself: it waits for the loader, idles the UI
 * looper to deliver results, and idles Core's paused background looper only before each simulated
 * camera frame.
 */
package com.garnovia.augmentedreality.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovia.augmentedreality.lib.Core;
import com.garnovia.augmentedreality.lib.Phone;
import com.garnovia.augmentedreality.lib.R;
import com.garnovia.augmentedreality.lib.ui.ARBaseFragment;
import com.garnovia.augmentedreality.lib.ui.view.MarkerLineView;
import com.garnovia.augmentedreality.lib.ui.view.RadarView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theARScreenShowsBubblesMarkersAndTheRadar() throws Exception {
        File csv = folder.newFile("pois.csv");
        try (FileWriter writer = new FileWriter(csv)) {
            // Columns are longitude, latitude, name, description. Castle lies 0.01° due north,
            // about 1.11 km; Tower about 556 m north and 143 m west, 574 m in all; Bridge about
            // 334 m north and 72 m east, 341 m; Station 0.005° due south.
            writer.write("14.0,50.01,Castle,a castle ahead\n"
                    + "13.998,50.005,Tower,a tower ahead to the left\n"
                    + "14.001,50.003,Bridge,a bridge ahead to the right\n"
                    + "14.0,49.995,Station,the station behind\n");
        }
        Context context = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the camera the screen opens already reports these
        // angles.
        Phone.cameraViewAngles(60, 45);
        Phone.addSensors(context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Activity activity = Robolectric.buildActivity(ExampleActivity.class,
                new Intent(context, ExampleActivity.class).putExtra(ExampleActivity.EXTRA_CSV_PATH, csv.getPath()))
                .setup().get();
        // On a phone each recompute starts long after the frame that asked for it has let go of
        // its list. Core's thread here runs only when the test idles it, to keep that order.
        Fragment screen = activity.getFragmentManager().findFragmentById(android.R.id.content);
        Core core = ReflectionHelpers.getField(screen, "_core");
        shadowOf(core.getBackgroundHandler().getLooper()).pause();
        // The loader's background work ends before the next task of its executor starts.
        FutureTask<Void> afterLoader = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterLoader);
        // get() returns only after the loader's background work is done; the idle that follows
        // hands its result over on the UI thread.
        afterLoader.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tower lies about 14° west of north and Bridge about 12° east, both inside 22.5°, half of
        // even the narrower 45° angle, while Station is 180° away.
        shadowOf(locationManager).simulateLocation(Phone.location(14.0, 50.0));
        Phone.faceNorth(activity);
        // Runs the callbacks queued on the UI thread, such as the location update sent through the
        // main executor.
        shadowOf(Looper.getMainLooper()).idle();

        // Each camera frame redraws the screen and asks Core's background thread for the next
        // recompute, so the second frame shows what the first one asked for.
        Camera camera = ReflectionHelpers.getField(((ARBaseFragment) screen).getCameraPreview(), "_camera");
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(core.getBackgroundHandler().getLooper()).idle();
            // The frame's bytes are never read, since onPreviewFrame only asks the fragment to
            // redraw, so an empty array serves.
            shadowOf(camera).invokePreviewCallback(new byte[0]);
        }

        ViewGroup bubbles = activity.findViewById(R.id.bubbleLayout);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            View bubble = bubbles.getChildAt(i);
            shown.add(((TextView) bubble.findViewById(R.id.bubbleName)).getText() + ", "
                    + ((TextView) bubble.findViewById(R.id.bubbleDistance)).getText());
        }
        System.out.println("Bubbles shown: " + shown);
        // The three POIs ahead, placed left to right; the station behind gets none.
        assertEquals(Arrays.asList("Tower, 574 m", "Castle, 1.11 km", "Bridge, 341 m"), shown);

        ViewGroup markers = activity.findViewById(R.id.markerLayout);
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            marked.add(((MarkerLineView) markers.getChildAt(i)).name);
        }
        // Markers are checked as a count and a set; their order is not.
        assertEquals(3, marked.size());
        assertTrue(marked.containsAll(Arrays.asList("Castle", "Tower", "Bridge")));

        RadarView radar = activity.findViewById(R.id.radar);
        // The radar keeps all four POIs, Station behind the phone included, while bubbles and
        // markers hold only the three ahead.
        assertEquals(4, radar._anotations.size());
    }
}
