/*
 * Core calls both methods from its recompute, passing one list pair while holding that pair's
 * lock.
 */
package com.garnovia.augmentedreality.lib;

import com.garnovia.augmentedreality.lib.model.Annotation;

import java.util.List;

public interface FocusAndRadarPositionInterface {
    public void setFocusedAnnotations(List<Annotation> focusedAnnotations, boolean gpsChanged);

    public void setRadarPositions(List<Annotation> radarPositions, double radarAngle);
}
