/*
 * Plain data holder for a point of interest; loaders and constructors fill its public fields.
 */
package com.garnovia.augmentedreality.lib.model;

import com.garnovia.augmentedreality.lib.Settings;

public class Poi {
	public double longitude;
	public double latitude;
	public double altitude;
	public String name;
	public String description;
	public int counter;
	
	/**
	 * Kept unless the five-argument constructor sets it. The constructors take latitude before
	 * longitude, and none sets altitude, which stays 0.0.
	 */
	public int color = Settings.UI_FOREGROUND_COLOR;

    public Poi(String name, double latitude, double longitude, int color, int counter) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.color = color;
        this.counter = counter;
    }

	public Poi() {
		// do NOTHING
	}

    public Poi(String name, double latitude, double longitude) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
