package com.garnovia.augmentedreality.lib;

import android.location.Location;

/*

This interface needs to be implemented to pass the current longitude and latitude to the lib in order to
properly display the POIs and other information.

Pass an implementation to the lib by setting Settings.POSITION_PROVIDER to it.

*/

public interface PositionProviderInterface {
    /**
     * Returning null skips the whole update on that recompute.
     */
    public Location getActualLocation();
}
