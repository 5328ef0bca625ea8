package edu.lorvoza.cs.levy.CG;

/**
 * L2 distance function.
 *
 */
class EuclideanDistance extends DistanceMetric {

    @Override
    protected double distance(double[] p1, double[] p2) {
        // The example above gives sqrt(25) = 5.
        return Math.sqrt(sqrdist(p1, p2));
    }

    /**
     * The squared distance, enough to compare distances without the square root. For example,
     * (0, 0) and (3, −4) give 9 + 16 = 25.
     */
    protected static double sqrdist(double[] x, double[] y) {
        double dist = 0;
        // Loops over x's length, so y needs at least as many coordinates.
        for (int i = 0; i < x.length; ++i) {
            double diff = x[i] - y[i];
            dist += diff * diff;
        }
        return dist;
    }
}
