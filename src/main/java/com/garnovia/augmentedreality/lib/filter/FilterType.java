package com.garnovia.augmentedreality.lib.filter;

/**
 * Each sensor data filter has unique type.
 *
 */
public enum FilterType {

	/**
	 * A custom filter. This filter is user specific.
	 */
	CUSTOM,
	
	/**
	 * Low pass filter with just averaging the valid values and if there are no valid values, returns null.
	 */
	LOW_PASS_AVERAGE
}
