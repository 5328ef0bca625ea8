package com.garnovia.augmentedreality.lib.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.camera.CameraPreview;

/**
 * Utility to cache some variables that indicate to current orientation
 *
 */
public class OrientationUtils {

    private static CameraPreview.Orientation _orientation;
    private static int _displayWidthPixels;
    private static int _displayHeightPixels;

    private static int _bubbleSize = -1;

    /**
     *  @return the width of the screen in pixels
     */
    public static int getDisplayWidthPixels() {
        return _displayWidthPixels;
    }

    /**
     * @return the height of the screen in pixels
     */
    public static int getDisplayHeightPixels() {
        return _displayHeightPixels;
    }

    /**
     * Prepares the orientation, this needs to be called before anything else!
     * @param activity The open activity needed to access the resources
     */
    public static void initOrientation(Activity activity){
        // Configurations other than landscape or portrait leave _orientation as it was, which is
        // null before the first match.
        final int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            OrientationUtils._orientation  =  CameraPreview.Orientation.HORIZONTAL;
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT ) {
            OrientationUtils._orientation  =  CameraPreview.Orientation.VERTICAL ;
        }
        // Width and height are taken at this call. After a rotation they are stale until
        // initOrientation runs again.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        OrientationUtils._displayWidthPixels  = metrics.widthPixels;
        OrientationUtils._displayHeightPixels = metrics.heightPixels;
    }

    /**
     * @return the fixed y coordinate of annotations depending on the orientation
     */
    public static int getFixedY(){
        // _orientation must have been set by initOrientation. Switching on a null enum throws
        // NullPointerException.
        switch (_orientation) {
            case VERTICAL:
                return Settings.UI_FIXED_Y_VERTICAL;
            case HORIZONTAL:
                return Settings.UI_FIXED_Y_HORIZONTAL;
        }
        // Java requires a return after a switch over an enum, even when every listed case returns.
        return 0;
    }

    /**
     * @param cameraPreview the camera preview that's the basis for camera opening dimensions
     * @return the angle of the camera depending on the orientation
     */
    public static double getActualAngle(CameraPreview cameraPreview){
        // Uses the orientation cached by initOrientation, not the current configuration.
        return cameraPreview.getViewAngle(_orientation);
    }

    /**
     * @return The orientation, whether "horizontal" or "vertical"
     */
    public static CameraPreview.Orientation getOrientation(){
        return OrientationUtils._orientation;
    }
}
