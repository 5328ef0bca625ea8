package com.garnovia.augmentedreality.lib.comparers;

import com.garnovia.augmentedreality.lib.model.Annotation;

import java.util.Comparator;

/**
 * Sorts annotations from the highest priority to the lowest.
 */
public class AnnotationComparatorPriority implements Comparator<Annotation> {

    @Override
    public int compare(Annotation lhs, Annotation rhs) {
        // The arguments are swapped, so higher priorities sort first. Long.compare avoids the
        // overflow that subtraction could cause.
        return Long.compare(rhs.priority, lhs.priority);
    }
}
