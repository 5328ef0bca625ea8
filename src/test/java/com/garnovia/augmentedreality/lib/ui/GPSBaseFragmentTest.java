/*
 * Checks, with Robolectric's location and looper shadows, how a GPSBaseFragment subclass gets the
 * user's position. The position comes from a simulated GPS update, from the last known GPS fix
 * when no update has come, or from Settings.POSITION_PROVIDER when an app sets one. showCastle
 * attaches the screen, feeds it the position and runs the main looper. It then gives the screen a
 * one-point tree, runs Core's background looper and redraws. Each test reads the distance to that
 * point back from what the screen was handed. POSITION_PROVIDER is static, so tearDown clears it
 * after each test.
 */
package com.garnovia.augmentedreality.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;

import com.garnovia.augmentedreality.lib.Phone;
import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.model.Poi;

import edu.lorvoza.cs.levy.CG.KDTree;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPSBaseFragmentTest {

    /** An app's own AR screen, keeping what the library hands it. */
    public static class AppScreen extends GPSBaseFragment {
        /**
         * Copies of the last lists handed to updateRadar and updateView. Both stay null until
         * those methods are called.
         */
        List<Annotation> radar;
        List<Annotation> view;

        @Override
        public void updateRadar(List<Annotation> points) {
            // Copying keeps the list the test asserts on from changing if the caller later reuses
            // or alters its own list.
            radar = new ArrayList<Annotation>(points);
        }

        @Override
        public void updateView(List<Annotation> points) {
            view = new ArrayList<Annotation>(points);
        }
    }

    private LocationManager locationManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Phone.cameraViewAngles(60, 45);
        Phone.addSensors(context);
    }

    @After
    public void tearDown() {
        // Without this reset, the provider set in anAppsOwnPositionProviderIsUsedInstead would
        // stay in place for any later test run in the same JVM.
        Settings.POSITION_PROVIDER = null;
    }

    /** Shows the app's screen facing a castle to the north, with the GPS at the given position. */
    private AppScreen showCastle(Location gps) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppScreen screen = new AppScreen();
        // commitNow attaches the fragment at once, so it is in place before any location is
        // simulated.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // With null, no update is sent, which leaves only whatever last known location the test
        // has set.
        if (gps != null) {
            shadowOf(locationManager).simulateLocation(gps);
        }
        Phone.faceNorth(activity);
        // Runs what is queued on the main looper before the points are handed over.
        shadowOf(Looper.getMainLooper()).idle();

        KDTree<Poi> pois = new KDTree<Poi>(2);
        // The key is given as longitude then latitude, the same order Phone.location takes in this
        // file. It places the castle 0.01 degrees or less north of every GPS position used here.
        pois.insert(new double[] {14.0, 50.01}, new Poi("Castle", 50.01, 14.0));
        screen.processFinish(pois);
        // Idles Core's background looper so that work queued there has run before redrawUI is
        // called.
        shadowOf(screen._core.getBackgroundHandler().getLooper()).idle();
        screen.redrawUI();
        return screen;
    }

    private static double metresToCastle(double latitude) {
        float[] results = new float[1];
        // Both points lie on longitude 14.0, so this is a distance along the meridian. From
        // latitude 50.0, the 0.01 degree gap is about 1.1 km.
        Location.distanceBetween(latitude, 14.0, 50.01, 14.0, results);
        return results[0];
    }

    @Test
    public void theGpsPositionReachesCoreThroughTheDefaultProvider() throws Exception {
        AppScreen screen = showCastle(Phone.location(14.0, 50.0));

        // The half-metre tolerance tells this fix apart from the other tests' positions, which are
        // hundreds of metres closer to the castle.
        assertEquals(metresToCastle(50.0), screen.radar.get(0).distance, 0.5);
        assertEquals("Castle", screen.view.get(0).getName());
        // The first request registered for the GPS provider must use the two intervals from
        // Settings and high-accuracy quality.
        LocationRequest request = shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        assertEquals(Settings.LOCATION_INTERVAL, request.getIntervalMillis());
        assertEquals(Settings.LOCATION_FASTEST_INTERVAL, request.getMinUpdateIntervalMillis());
        assertEquals(LocationRequest.QUALITY_HIGH_ACCURACY, request.getQuality());
    }

    @Test
    public void theLastKnownPositionServesUntilTheFirstUpdate() throws Exception {
        // The fix is set before the screen is shown, and no update is simulated, so this is the
        // only GPS position the shadow offers.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Phone.location(14.0, 50.004));
        AppScreen screen = showCastle(null);

        assertEquals(metresToCastle(50.004), screen.radar.get(0).distance, 0.5);
    }

    @Test
    public void anAppsOwnPositionProviderIsUsedInstead() throws Exception {
        // The GPS update still arrives at latitude 50.0, so a distance matching 50.005 (about 560
        // m rather than about 1.1 km) shows that the provider's position was used instead.
        Settings.POSITION_PROVIDER = () -> Phone.location(14.0, 50.005);
        AppScreen screen = showCastle(Phone.location(14.0, 50.0));

        assertEquals(metresToCastle(50.005), screen.radar.get(0).distance, 0.5);
    }
}
