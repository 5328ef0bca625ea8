package com.garnovia.augmentedreality.lib.comparers;

import com.garnovia.augmentedreality.lib.model.Annotation;

import java.util.Comparator;

/**
 * Sorts annotations by how far they are from the middle of the display, the nearest first.
 */
public class AnnotationComparatorXcoordVsMiddleIncrease implements Comparator<Annotation> {

    private final int middleX;

    public AnnotationComparatorXcoordVsMiddleIncrease(int middleX) {
        this.middleX = middleX;
    }

    @Override
    public int compare(Annotation lhs, Annotation rhs) {
        // Example: with middleX 540, x values of 500 and 600 give 40 and 60, so 500 sorts first.
        // Points on either side at the same offset compare as equal.
        return Integer.compare(Math.abs(lhs.displayXcoord - middleX), Math.abs(rhs.displayXcoord - middleX));
    }
}
