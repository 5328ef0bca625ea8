package edu.lorvoza.cs.levy.CG;

/**
 * L1 distance function. 
 *
 */
class HammingDistance extends DistanceMetric {

    @Override
    protected double distance(double[] p1, double[] p2) {
        // L1: |p1[0] - p2[0]| + |p1[1] - p2[1]| + ...
        double dist = 0;
        for (int i = 0; i < p1.length; ++i) {
            // For example, (0, 0) and (3, −4) give 3 + 4 = 7.
            dist += Math.abs(p1[i] - p2[i]);
        }
        return dist; 
    }

}
