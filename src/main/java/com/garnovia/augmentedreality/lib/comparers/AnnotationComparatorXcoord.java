package com.garnovia.augmentedreality.lib.comparers;

import com.garnovia.augmentedreality.lib.model.Annotation;

import java.util.Comparator;

/**
 * Sorts annotations from left to right on the display.
 */
public class AnnotationComparatorXcoord implements Comparator<Annotation> {

    @Override
    public int compare(Annotation lhs, Annotation rhs) {
        // Ascending order: a smaller x, further left, sorts first. Equal x values compare as
        // equal.
        return Integer.compare(lhs.displayXcoord, rhs.displayXcoord);
    }
}
