package com.garnovia.augmentedreality.lib.comparers;

import com.garnovia.augmentedreality.lib.model.Annotation;

import java.util.Comparator;

/**
 * Sorts annotations from the furthest to the nearest.
 */
public class AnnotationComparatorDistance implements Comparator<Annotation> {

    @Override
    public int compare(Annotation lhs, Annotation rhs) {
        // The arguments are swapped, so the larger distance sorts first.
        return Double.compare(rhs.distance, lhs.distance);
    }
}
