package com.garnovia.augmentedreality.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.garnovia.augmentedreality.lib.Settings;

/**
 *
 * Used to support the layout with some utilities
 *
 */
public class LayoutUtils {

    private static int _bubbleSize = -1;

    /**
     *
     * @param context the context for which the computation should take place
     * @return the width of an info-bubble at the bottom of the screen
     */
    public static int getBubbleSize(Context context){
        // Computed once from the display width at the first call, so later rotations do not change
        // it. The context must be an Activity.
        if(LayoutUtils._bubbleSize == -1){
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context)
                    .getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Reserves the bubble margin per bubble for spacing and splits the rest evenly. For
            // example, 1080 px, 3 bubbles and a 15 px margin give (1080 − 45) / 3 = 345.
            LayoutUtils._bubbleSize = (metrics.widthPixels-(Settings.UI_BUBBLE_NUMBER*Settings.UI_BUBBLE_MARGIN))/Settings.UI_BUBBLE_NUMBER;
        }
        return LayoutUtils._bubbleSize;
    }

}
