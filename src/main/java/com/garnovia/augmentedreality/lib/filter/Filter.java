package com.garnovia.augmentedreality.lib.filter;

import com.garnovia.augmentedreality.lib.sensor.SensorHistory;

/**
 * Filter which generates one value from the history of sensor data.
 */
public abstract class Filter {

    /**
     * Filter the history of sensor values into one value for each axis.
     *
     * @param history
     *            The recorded sensor values, newest first.
     * @param lastFiltered
     *            The last filtered value. The filter may use or ignore it; it is null for the
     *            first value.
     *
     * @return The filtered values for all axes.
     */
    public abstract float[] filter(final SensorHistory history, final float[] lastFiltered);

}
