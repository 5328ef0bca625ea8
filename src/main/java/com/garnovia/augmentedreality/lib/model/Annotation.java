/*
 * Screen-side state for one Poi: display and radar positions, distance, bearing and focus scoring
 * fields, with read-through getters for the wrapped Poi's data.
 */
package com.garnovia.augmentedreality.lib.model;

public class Annotation {
	
    /** Marks a position that has not been computed yet. */
    public static final int UNDEFINED = -16;
    
    public int displayXcoord = UNDEFINED; 
    public int displayYcoord = UNDEFINED; 
	public int radarXpos = UNDEFINED; 
	public int radarYpos = UNDEFINED;
	
	public double distance;
	public double bearing;
	
	public int markerSize;
    
    /**
     * Base score carried between focus rounds; priority is rebuilt from it each time a fresh
     * selection runs.
     */
    public long lastPriority; 
    public long priority;
    
    public boolean isFocused;
    
    private Poi poi;
    
    public Annotation(Poi poi) {
    	this.poi = poi;
    }
    
    public double getLongitude() {
    	return poi.longitude;
    }

    public double getLatitude() {
    	return poi.latitude;
    }
    
    public String getName() {
    	return poi.name;
    }
    
    public int getColor() {
    	return poi.color;
    }

}
