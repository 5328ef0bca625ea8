/*
 * A point in n-dimensional space holding its own coordinate array, with copying, exact
 * element-wise equality and squared Euclidean distance.
 */
package edu.lorvoza.cs.levy.CG;

import java.io.Serializable;

/**
 * private class for KDTree
 *
 */
@SuppressWarnings("serial")
class HPoint implements Serializable {
    protected double[] coord;

    protected HPoint(int n) {
        coord = new double[n];
    }

    /**
     * Copies the array element by element, so later changes to x do not affect this point.
     */
    protected HPoint(double[] x) {
        coord = new double[x.length];
        for (int i = 0; i < x.length; ++i)
            coord[i] = x[i];
    }

    @Override
    protected Object clone() {
        return new HPoint(coord);
    }

    /**
     * Compares each coordinate exactly, iterating over this point's length; p must have at least
     * as many coordinates.
     */
    protected boolean equals(HPoint p) {
        for (int i = 0; i < coord.length; i++) {
            if (coord[i] != p.coord[i]) {
                return false;
            }
        }
        return true;
    }

    protected static double sqrdist(HPoint x, HPoint y) {
        return EuclideanDistance.sqrdist(x.coord, y.coord);
    }

    @Override
    public String toString() {
        String s = "";
        for (int i = 0; i < coord.length; i++)
            s += coord[i] + " ";
        return s;
    }
}
