package com.garnovia.augmentedreality.lib.filter;

import android.util.Log;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.sensor.SensorHistory;

/**
 * Low pass filter which averages the valid values from the history and combines the average
 * with the last filtered value.
 *
 */
public class LowPassLastTwoFilter extends Filter {
	
	/** The LOW pass alpha factor. */
	public static float LOW_PASS_ALPHA = 0.6f;


	/**
	 * Blends output toward input by LOW_PASS_ALPHA; with no output, input is returned as is.
	 * Example: output 10, input 20, alpha 0.6 gives 16.
	 */
	protected float[] lowPass(float[] input, float[] output) {
		if (output != null) {
			// move the output towards the input and return it
			for (int i = 0; i < input.length; i++) {
				// This changes the array passed as output in place.
				output[i] += LOW_PASS_ALPHA * (input[i] - output[i]);
			}
			input = output;
		}

		return input;
	}

	/**
	 * Averages the rows whose first value is set. Only three axes are read, so each row needs at
	 * least three values. Returns null when no row is set.
	 */
	protected float[] average(final float[][] vals) {
		final float[] ret = new float[3];
		int divider = 0;

		for (int i = 0; i < vals.length; i++) {
			if (vals[i][0] != SensorHistory.UNASSIGNED_VALUE) {
				for (int j = 0; j < 3; j++) {
					ret[j] += vals[i][j];
				}
				divider++;
			}
		}

		if (divider == 0) {
			return null;
		}

		for (int j = 0; j < 3; j++) {
			ret[j] = ret[j] / divider;
		}

		return ret;
	}

	@Override
	public float[] filter(final SensorHistory history, final float[] lastFiltered) {
		// The last filtered value is moved toward the fresh average, so new readings weigh
		// LOW_PASS_ALPHA.
		final float[] average = average(history.getDataFromNewestest());

		if (average == null) {
			// no current data available, so use the old data
			if (lastFiltered == null) {
				// there is neither history nor a last filtered value
				Log.e(Settings.APP_TAG, "Both history and last value was null. This very special case, which is not handled.");
				return null;
			}

			// With no new samples, the previous result is returned unchanged.
			return lastFiltered;
		}

		// average is available, so use the old data (which may or may not exist)

		if (lastFiltered == null)
		{
			return average;
		}

		return lowPass(average, lastFiltered);
	}

}
