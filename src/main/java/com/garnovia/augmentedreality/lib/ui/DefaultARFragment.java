/*
 * Draws annotations as marker lines and info bubbles and decides which of them get a bubble.
 * setFocusedAnnotations either keeps the earlier picks for a number of calls or runs setXfocused,
 * which scores the annotations in view by base priority, marker size, chance and nearness to the
 * screen centre, focuses the best and stores them in _chosenAnnotations. updateView then reads
 * each isFocused flag to draw a bubble with a numbered line, or just a line.
 */
package com.garnovia.augmentedreality.lib.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garnovia.augmentedreality.lib.FocusAndRadarPositionInterface;
import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorDistance;
import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorPriority;
import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorXcoord;
import com.garnovia.augmentedreality.lib.comparers.AnnotationComparatorXcoordVsMiddleIncrease;
import com.garnovia.augmentedreality.lib.loader.PoiLoader;
import com.garnovia.augmentedreality.lib.loader.PoiLoaderArguments;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.ui.view.InfoBubbleView;
import com.garnovia.augmentedreality.lib.ui.view.MarkerLineView;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DefaultARFragment extends GPSBaseFragment implements FocusAndRadarPositionInterface {
	
	/**
	 * Gives each score a random bonus, so equal scores do not always yield the same pick.
	 */
	private Random r = new Random();
	
    /**
     * Calls left before a fresh selection; counted down once per setFocusedAnnotations call.
     */
    private int chosenCounter = 0;
    /**
     * Current picks; kept ones sit at the front and null marks a free slot.
     */
    private Annotation[] _chosenAnnotations = new Annotation[Settings.UI_BUBBLE_NUMBER];
    
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		_core.setFocusAndRadar(this);
	}

    @Override
    public void updateRadar(final List<Annotation> points) {
    	_radarView.setAnnotations(points);
        _radarView.invalidate();
    }

    @Override
    public void updateView(final List<Annotation> points) {
    	
    	// Every call rebuilds markers and bubbles, so the old ones go first; other children of
    	// these layouts stay.
    	clearMarkerLineView(_markerFrameLayout);
    	clearInfoBubbleView(_bubbleLinearLayout);
    	
    	List<Annotation> focused = new ArrayList<Annotation>();
    	Annotation an;
    	for (int i=0; i < points.size(); i++) {
    		an = points.get(i);
    		
    		if (an.isFocused) {
    			focused.add(an);
    		} else {
    			MarkerLineView markerLineView = new MarkerLineView(getActivity(), an);
    	    	_markerFrameLayout.addView(markerLineView);
    		}
    	}
    	
    	int bubbleCounter = 1;
    	// bubblePos counts from 1 in the same order the bubbles are added, tying each marker line
    	// to its bubble.
    	Collections.sort(focused, new AnnotationComparatorXcoord());
    	for (int i=0; i < focused.size(); i++) {
    		an = focused.get(i);
    		
    		InfoBubbleView infoBubbleView = new InfoBubbleView(getActivity(), an);
	    	_bubbleLinearLayout.addView(infoBubbleView);
	    	
	    	MarkerLineView markerLineView = new MarkerLineView(getActivity(), an);
	    	markerLineView.bubblePos = bubbleCounter++;
	    	_markerFrameLayout.addView(markerLineView);
    	}
    }

	@Override
	public void setRadarPositions(List<Annotation> radarAnnotationsSortedFromFurthest, double azimuth) {
		// do NOTHING here
	}
	
	@Override
	public void setFocusedAnnotations(List<Annotation> angleViewAnnotationsSortedFromFurthest, boolean gpsChanged) {
		
		// the chosenAnnotations may change, but for several redraws they should remain the same and be clearly visible
		chosenCounter--;
		// The counter starts at 0, so the first call already drops to -1 and selects afresh; later
		// picks stay for UI_STAY_FOCUSED_FRAMES more calls unless the position changed.
		if (chosenCounter < 0 || gpsChanged) {

			setXfocused(Settings.UI_BUBBLE_NUMBER, angleViewAnnotationsSortedFromFurthest);
			chosenCounter = Settings.UI_STAY_FOCUSED_FRAMES;

		} else {
			
			int x = 0;
			// Compacting in place works because x never passes the slot being read.
			for (Annotation a : _chosenAnnotations) {
				if (angleViewAnnotationsSortedFromFurthest.contains(a)) {
					a.isFocused = true;
					// the kept ones move to the front, so the top-up writes only after them
					_chosenAnnotations[x++] = a;
				}
			}
			Arrays.fill(_chosenAnnotations, x, _chosenAnnotations.length, null);
			
			// Not all bubbleCount annotations were chosen => set missing annotations to focused
			if (x != Settings.UI_BUBBLE_NUMBER && x < angleViewAnnotationsSortedFromFurthest.size()) {
				setXfocused(Settings.UI_BUBBLE_NUMBER - x, angleViewAnnotationsSortedFromFurthest);
			}
		}
	}

    /**
     * Picks x annotations not yet focused into _chosenAnnotations from slot UI_BUBBLE_NUMBER - x
     * on; it reorders the caller's list in place, leaving it in AnnotationComparatorDistance
     * order.
     */
    private void setXfocused(int x, List<Annotation> angleViewAnnotationsSortedFromFurthest) {

        // find the first annotation whose bearing is not below the azimuth
        int index = angleViewAnnotationsSortedFromFurthest.size()-1;
        for (int i = 0; i < angleViewAnnotationsSortedFromFurthest.size(); i++) {
            Annotation an = angleViewAnnotationsSortedFromFurthest.get(i);
            if (an.bearing < _core.get_actualAzimuth()) {
                continue;
            }
            index = i;
            break;
        }
        
        // index is -1 only when the list is empty, so an empty list returns here.
        if (index == -1) {
            return;
        }

        //Increase the priorities by the bitmap width and randomly
        for (int i = 0; i < angleViewAnnotationsSortedFromFurthest.size(); i++) {
            Annotation an = angleViewAnnotationsSortedFromFurthest.get(i);
            // Scores restart from lastPriority each time, so only lastPriority carries over
            // between rounds.
            an.priority = an.lastPriority;
            an.priority += an.markerSize - Settings.FOCUS_PRIV_BITMAP_PENALTY;
            an.priority += r.nextInt(Settings.FOCUS_PRIV_RANDOM_FACTOR);
            // Focus is left as it is: Core clears it before each call, and the top-up path keeps
            // the annotations still focused.
        }

        // sort by the distance of the x coordinate to the middle of the display
        int middleX = OrientationUtils.getDisplayWidthPixels() / 2;
        AnnotationComparatorXcoordVsMiddleIncrease comparator = new AnnotationComparatorXcoordVsMiddleIncrease(
                middleX);
        Collections.sort(
                angleViewAnnotationsSortedFromFurthest,
                comparator);
        int counter = 0;
        for (int i = 0; i < angleViewAnnotationsSortedFromFurthest.size(); i++) {
            Annotation an = angleViewAnnotationsSortedFromFurthest.get(i);
            // The break comes after COUNT + 1 entries: with a count of 3 and a step of 10 the four
            // nearest to the middle get 30, 20, 10 and 0.
            an.priority += (Settings.FOCUS_PRIV_MIDDLE_COUNT - counter) * Settings.FOCUS_PRIV_MIDDLE_STEP;

            counter++;
            if (counter > Settings.FOCUS_PRIV_MIDDLE_COUNT) {
                break;
            }
        }

        //reorder the priorities
        AnnotationComparatorPriority comparatorPriority = new AnnotationComparatorPriority();
        Collections.sort(
                angleViewAnnotationsSortedFromFurthest,
                comparatorPriority);

        //Focus the best x and remember them for the next rounds

        int cnt = Settings.UI_BUBBLE_NUMBER - x;
        // A focused annotation, one kept by the caller, raises x so it is skipped without using a
        // pick; e.g. x = 1 with a focused first entry focuses the second.
        for (int i = 0; i < x; i++) {
            if (i < angleViewAnnotationsSortedFromFurthest.size()) {
                Annotation a = angleViewAnnotationsSortedFromFurthest.get(i);
                if (a.isFocused) {
                    x++;
                    continue;
                }

                a.isFocused = true;
                _chosenAnnotations[cnt++] = angleViewAnnotationsSortedFromFurthest.get(i);
            }
        }

        //Sort by distance and raise the base priority of the unselected ones
		AnnotationComparatorDistance comparatorDistance = new AnnotationComparatorDistance();
        Collections.sort(
                angleViewAnnotationsSortedFromFurthest,
                comparatorDistance);
        for (int i = 0; i < angleViewAnnotationsSortedFromFurthest.size(); i++) {
            Annotation an = angleViewAnnotationsSortedFromFurthest.get(i);
            if (an.isFocused) { continue; }

            // Annotations left out change their base priority by FOCUS_PRIV_UNSELECTED for later
            // rounds.
            an.lastPriority += Settings.FOCUS_PRIV_UNSELECTED;
        }
    }

    /**
     * Each removal shifts later indices, so the scan restarts after it; a pass reaching childCount
     * without a match ends the loop.
     */
    protected void clearMarkerLineView(ViewGroup v){
    	boolean doBreak=false;
    	while(doBreak==false){
    		int childCount = v.getChildCount();
    		int i=0;
    		for(; i<childCount; i++){
    			View currentChild = v.getChildAt(i);
    			if(currentChild instanceof MarkerLineView){
    				v.removeView(currentChild);
    				//break and restart to keep the iterator pointer correct
    				break;
    			}
    		}
    		if(i==childCount){
    			doBreak=true; 
    		}
    	}
    } 
    
    /**
     * Same restart scan as clearMarkerLineView, for InfoBubbleView children.
     */
    protected void clearInfoBubbleView(ViewGroup v){
    	boolean doBreak=false;
    	while(doBreak==false){
    		int childCount = v.getChildCount();
    		int i=0;
    		for(; i<childCount; i++){
    			View currentChild = v.getChildAt(i);
    			if(currentChild instanceof InfoBubbleView){
    				v.removeView(currentChild);
    				//break and restart to keep the iterator pointer correct
    				break;
    			}
    		}
    		if(i==childCount){
    			doBreak=true; 
    		}
    	}
    }

	/**
	 * ARBaseFragment.onCreate runs the loader only when loader and args are both set, and the
	 * callback makes processFinish receive the tree.
	 */
	public static DefaultARFragment newInstance(PoiLoader loader, PoiLoaderArguments args) {
	    DefaultARFragment frag = new DefaultARFragment();
	    frag.loader = loader;
	    frag.loader.setLoaderResult(frag);
	    frag.loaderArgs = args;
	    return frag;
	}
}
