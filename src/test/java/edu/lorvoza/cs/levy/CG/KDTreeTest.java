/*
 * Tests KDTree's nearest-neighbour search and its key checks on a two-dimensional tree. fill
 * builds a fresh six-point tree before each test, so an insert in one test never reaches another.
 * The search is checked against hand-worked distances, against a brute-force sort of 300 seeded
 * random points, and for requests larger than the tree. Duplicate keys and keys of the wrong size
 * must be refused.
 */
package edu.lorvoza.cs.levy.CG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class KDTreeTest {

    private KDTree<String> tree;

    @Before
    public void fill() throws Exception {
        // Dimension 2 means every key and every query must hold exactly two coordinates.
        tree = new KDTree<String>(2);
        tree.insert(new double[] {5, 5}, "centre");
        tree.insert(new double[] {1, 9}, "far left");
        tree.insert(new double[] {6, 4}, "near");
        tree.insert(new double[] {9, 1}, "far right");
        tree.insert(new double[] {4, 7}, "second");
        tree.insert(new double[] {5, 1}, "below");
    }

    @Test
    public void nearestGivesTheNNearestNearestFirst() throws Exception {
        // Squared distances from (6, 4.9): near 0.81, centre 1.01, second 8.41, below 16.21.
        assertEquals(Arrays.asList("second"), tree.nearest(new double[] {4, 8}, 1));
        assertEquals(Arrays.asList("near", "centre", "second", "below"),
                tree.nearest(new double[] {6, 4.9}, 4));

        // The pruned search agrees with sorting every key by its distance.
        Random random = new Random(7);
        // Each key is also its own value, so the result holds the very arrays in keys. List
        // equality compares arrays by identity, so the check needs those same objects, not equal
        // copies.
        KDTree<double[]> big = new KDTree<double[]>(2);
        List<double[]> keys = new ArrayList<double[]>();
        // The fixed seed 7 makes the 300 points the same on every run.
        for (int i = 0; i < 300; i++) {
            double[] key = {random.nextDouble(), random.nextDouble()};
            big.insert(key, key);
            keys.add(key);
        }
        final double[] target = {0.3, 0.6};
        // This is the brute-force answer: all 300 keys sorted by squared distance to the target.
        Collections.sort(keys, new Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(EuclideanDistance.sqrdist(a, target), EuclideanDistance.sqrdist(b, target));
            }
        });
        // The first 30 must match in both membership and order.
        assertEquals(keys.subList(0, 30), big.nearest(target, 30));
    }

    @Test
    public void nearestGivesAllWhenTheTreeHoldsFewer() throws Exception {
        // Asking for 30 from six keys gives all six, and an empty tree gives an empty list rather
        // than an exception.
        assertEquals(6, tree.nearest(new double[] {0, 0}, 30).size());
        assertEquals(0, new KDTree<String>(2).nearest(new double[] {0, 0}, 30).size());
    }

    @Test
    public void aKeyAlreadyInTheTreeIsRefused() throws Exception {
        try {
            // The key (6, 4) is already stored with the value "near".
            tree.insert(new double[] {6, 4}, "again");
            fail();
        } catch (KeyDuplicateException expected) {
        }
        // The refused insert leaves the stored value in place.
        assertEquals(Arrays.asList("near"), tree.nearest(new double[] {6, 4}, 1));
    }

    @Test
    public void aKeyOfAnotherSizeIsRefused() throws Exception {
        try {
            tree.insert(new double[] {1, 2, 3}, "3d");
            fail();
        } catch (KeySizeException expected) {
        }
        try {
            // Queries are checked as well: a one-coordinate target is refused, just as the
            // three-coordinate key was.
            tree.nearest(new double[] {1}, 1);
            fail();
        } catch (KeySizeException expected) {
        }
    }
}
