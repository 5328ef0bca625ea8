package edu.lorvoza.cs.levy.CG;

/**
 * A prototype for distance functions.
 */

abstract class DistanceMetric { 

    /**
     * Measures the distance between two points given as coordinate arrays.
     */
    protected abstract double distance(double[] p1, double[] p2);

}
