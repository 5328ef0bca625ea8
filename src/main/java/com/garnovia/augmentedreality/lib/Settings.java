/*
 * Static, mutable configuration that the library reads directly. Core calls getFilter and
 * getPositionProvider once, in its constructor, so changing those settings later does not affect a
 * Core that already exists. Core reads the other sensor, POI and radar values during start and
 * each recompute. immersiveSticky is separate and only sets window flags on the given activity.
 */
package com.garnovia.augmentedreality.lib;

import android.app.Activity;
import android.hardware.SensorManager;
import android.location.LocationRequest;
import android.view.View;

import com.garnovia.augmentedreality.lib.filter.Filter;
import com.garnovia.augmentedreality.lib.filter.FilterType;
import com.garnovia.augmentedreality.lib.filter.LowPassLastTwoFilter;
import com.garnovia.augmentedreality.lib.ui.DefaultARFragment;

public class Settings {

    /*
    * ----- GLOBAL AR SETTINGS
    * */

    public static final String APP_TAG = "AR_library";

    /**
     * getFilter returns this only when FILTER_TYPE is CUSTOM, and returns it as is, so it must be
     * assigned before Core is constructed.
     */
    public static Filter CUSTOM_FILTER;

    /**
     * When this is null, getPositionProvider creates a new DefaultARFragment on every call.
     */
    public static PositionProviderInterface POSITION_PROVIDER;

    // ----- UI SETTINGS

    public static boolean UI_ENABLE_RADAR = true;
    public static int UI_STAY_FOCUSED_FRAMES = 40;
    public static int UI_FOREGROUND_COLOR = 0xffff00ff;
    public static int UI_INFOVIEW_HEIGHT = 200;

    public static int UI_ALPHA = 160; // 0-255
    public static int UI_BUBBLE_NUMBER = 3;
    public static int UI_BUBBLE_MARGIN = 15;

    public static int UI_FIXED_Y_VERTICAL = 100;
    public static int UI_FIXED_Y_HORIZONTAL = -150;


    public static int FOCUS_PRIV_MIDDLE_STEP = 15;
    public static int FOCUS_PRIV_MIDDLE_COUNT = 6;
    public static int FOCUS_PRIV_BITMAP_PENALTY = 80;
    public static int FOCUS_PRIV_RANDOM_FACTOR = 100;
    public static int FOCUS_PRIV_UNSELECTED = 5;


    /**
     * Core scales a radar distance as distance * (UI_RADAR_RADIUS - UI_RADAR_POINT_SIZE) / max,
     * where max is the first radar annotation's distance. With 110 and 5, that annotation is
     * placed 105 px from the centre.
     */
    public static int UI_RADAR_RADIUS = 110;
    public static int UI_RADAR_MARGIN = 20;
    public static int UI_RADAR_POINT_SIZE = 5;


    // ----- LOCATION PROVIDER SETTINGS

    public static boolean LOCATION_USE_LAST_POSITION = true;

    public static long LOCATION_INTERVAL = 15000;
    public static long LOCATION_FASTEST_INTERVAL = 10000;
    public static int LOCATION_PRIORITY = LocationRequest.QUALITY_HIGH_ACCURACY;


    // ----- POI PROVIDER SETTINGS

    public static int POI_SEE_POINTS = 30;




    // ----- SENSOR SETTINGS

    public static FilterType FILTER_TYPE = FilterType.LOW_PASS_AVERAGE;
    /**
     * Passed as the sampling period argument of registerListener.
     */
    public static int SENSOR_DELAY = SensorManager.SENSOR_DELAY_FASTEST; // the fastest sampling rate of the sensor
    /**
     * Capacity of each SensorHistory, fixed when Core is constructed.
     */
    public static int SENSOR_DATA_HISTORY = 6;
    /**
     * When true, Core empties both histories after filtering, so each recompute filters only the
     * samples received since the previous one.
     */
    public static boolean SENSOR_DATA_HISTORY_RESET = true;


    // ----- STATIC METHODS ------

    public static Filter getFilter(){
        Filter filter;
        // LOW_PASS_AVERAGE and any unlisted type both produce a new LowPassLastTwoFilter on each
        // call.
        switch(FILTER_TYPE) {
            case CUSTOM:
                filter = CUSTOM_FILTER;
                break;
            case LOW_PASS_AVERAGE:
                filter = new LowPassLastTwoFilter();
                break;
            default:
                filter = new LowPassLastTwoFilter();
                break;
        }

        return filter;
    }

    public static PositionProviderInterface getPositionProvider() {
        return (POSITION_PROVIDER != null) ? POSITION_PROVIDER : new DefaultARFragment();
    }

    /**
     * The sticky immersive flag keeps the status and navigation bars hidden, showing them only
     * briefly after a swipe from the edge.
     */
    public static void immersiveSticky(Activity act) {
        act.getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
    }

}
