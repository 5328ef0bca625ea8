/*
 * Checks Core's recompute on a fixed scene: the phone stands at 14.0 E, 50.0 N, is held portrait
 * and faces north, and a hand-built k-d tree supplies the POIs. Each test builds Core through one
 * helper, then reads the radar and view-angle annotations it produced; one test also swaps in a
 * custom sensor filter and counts its calls.
 */
package com.garnovia.augmentedreality.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnovia.augmentedreality.lib.camera.CameraPreview;
import com.garnovia.augmentedreality.lib.filter.Filter;
import com.garnovia.augmentedreality.lib.filter.FilterType;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;
import com.garnovia.augmentedreality.lib.sensor.SensorHistory;
import com.garnovia.augmentedreality.lib.ui.DefaultARFragment;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import edu.lorvoza.cs.levy.CG.KDTree;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrientationUtils.initOrientation(activity);
        Phone.addSensors(activity);
        // Portrait, so the camera's vertical angle spans the screen's width: 22.5 degrees either side.
        Phone.cameraViewAngles(60, 45);
        // Each position request gets a fresh Location at 14.0 E, 50.0 N.
        Settings.POSITION_PROVIDER = () -> Phone.location(14.0, 50.0);
    }

    @After
    public void tearDown() {
        // Settings fields are static and outlive the test, so each one changed here is put back.
        Settings.POSITION_PROVIDER = null;
        Settings.FILTER_TYPE = FilterType.LOW_PASS_AVERAGE;
        Settings.CUSTOM_FILTER = null;
    }

    /** Builds Core as the AR screen does, feeds it a phone facing north and runs one recompute. */
    private Core recomputeFacingNorth(Poi... pois) throws Exception {
        Core core = new Core(activity);
        KDTree<Poi> tree = new KDTree<Poi>(2);
        for (Poi poi : pois) {
            // Keys are longitude then latitude; the Poi arguments below are latitude then
            // longitude, as the directions asserted later bear out.
            tree.insert(new double[] {poi.longitude, poi.latitude}, poi);
        }
        core.setLoadedPoi(tree);
        // A null fragment is enough, as onPreviewFrame is its only use and no frame is delivered
        // here.
        final CameraPreview preview = new CameraPreview(activity, null);
        preview.start();
        core.setCameraAngle(new DefaultARFragment() {
            @Override
            public CameraPreview getCameraPreview() {
                return preview;
            }
        });
        // Stopped only after setCameraAngle, because getViewAngle reads the open camera's
        // parameters and stop sets the camera to null.
        preview.stop();
        core.start();
        // The readings go out while Core is started; recompute then runs directly on the test
        // thread.
        Phone.faceNorth(activity);
        core.stop();
        core.recompute();
        return core;
    }

    @Test
    public void recomputeSizesPlacesAndSelectsTheAnnotations() throws Exception {
        Core core = recomputeFacingNorth(
                new Poi("far ahead", 50.02, 14.0),
                new Poi("left", 50.005, 13.998),
                new Poi("behind", 49.995, 14.0),
                new Poi("east", 50.0, 14.01),
                new Poi("nearest", 50.0003, 14.0003));
        assertEquals(0, core.get_actualAzimuth(), 1e-3);

        Map<String, Annotation> radar = new HashMap<String, Annotation>();
        for (Annotation a : core.getRadarAnnotations(1)) {
            radar.put(a.getName(), a);
        }
        assertEquals(5, radar.size());
        // The marker shrinks with distance: nearest, about 40 m away, gets 120, and far ahead,
        // about 2.2 km away, gets 80.
        assertEquals(120, radar.get("nearest").markerSize);
        assertEquals(80, radar.get("far ahead").markerSize);

        int rim = Settings.UI_RADAR_RADIUS - Settings.UI_RADAR_POINT_SIZE;
        // Due north lands straight up at the rim; behind goes below the centre and east to its
        // right.
        assertEquals(0, radar.get("far ahead").radarXpos);
        assertEquals(rim, radar.get("far ahead").radarYpos);
        assertEquals(0, radar.get("behind").radarXpos);
        assertTrue(radar.get("behind").radarYpos < 0);
        assertTrue(radar.get("east").radarXpos > 0);

        HashSet<String> inView = new HashSet<String>();
        for (Annotation a : core.getViewAngleAnnotations(1)) {
            inView.add(a.getName());
        }
        // Only these lie within 22.5° of north: nearest, about 21 m east and 33 m north, sits near
        // 33° east, and east and behind are further round.
        assertEquals(new HashSet<String>(Arrays.asList("far ahead", "left")), inView);
        int middle = OrientationUtils.getDisplayWidthPixels() / 2;
        // Straight ahead maps to the display's middle column.
        assertEquals(middle, radar.get("far ahead").displayXcoord);
        assertTrue(radar.get("left").displayXcoord < middle);
    }

    @Test
    public void anEmptyPoiFileLeavesTheRadarAndTheViewEmpty() throws Exception {
        // An empty tree must not make recompute fail; both lists come back empty.
        Core core = recomputeFacingNorth();

        assertTrue(core.getRadarAnnotations(1).isEmpty());
        assertTrue(core.getViewAngleAnnotations(1).isEmpty());
    }

    @Test
    public void aCustomFilterSmoothsTheSensors() throws Exception {
        final int[] calls = {0};
        Settings.FILTER_TYPE = FilterType.CUSTOM;
        // Takes the newest reading as it is.
        Settings.CUSTOM_FILTER = new Filter() {
            @Override
            public float[] filter(SensorHistory history, float[] lastFiltered) {
                calls[0]++;
                // Returns a copy of the newest row, so the output equals the raw reading.
                return history.getDataFromNewestest()[0].clone();
            }
        };
        Core core = recomputeFacingNorth(new Poi("ahead", 50.01, 14.0));

        // Two calls, matching the one accelerometer and one magnetometer reading faceNorth sends;
        // the POI ahead still ends up in view.
        assertEquals(2, calls[0]);
        assertEquals(1, core.getViewAngleAnnotations(1).size());
    }
}
