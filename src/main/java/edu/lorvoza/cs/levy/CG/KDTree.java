package edu.lorvoza.cs.levy.CG;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * A k-d tree: values stored under k-dimensional keys, each level of the tree splitting on the
 * next axis in turn.
 *
 */
public class KDTree<T> {

    /**
     * The number of axes. Every key must have exactly k coordinates.
     */
    private final int k;
    private Node<T> root;

    public KDTree(int k) {
        this.k = k;
    }

    /**
     * Inserts a value at the key. A key already in the tree throws KeyDuplicateException.
     */
    public void insert(double[] key, T value) throws KeySizeException, KeyDuplicateException {
        checkSize(key);
        Editor<T> editor = new Editor.Inserter<T>(value);
        HPoint point = new HPoint(key);
        if (root == null) {
            root = new Node<T>(point, editor.edit(null));
            return;
        }
        Node<T> node = root;
        // The axis cycles with depth. For k = 2 it goes 0, 1, 0, 1, and so on.
        for (int axis = 0; ; axis = (axis + 1) % k) {
            if (node.key.equals(point)) {
                // An equal key goes to the editor with the node's current value, and no node is
                // added.
                node.value = editor.edit(node.value);
                return;
            }
            // Keys below the node's on its axis go left, the others right.
            boolean left = point.coord[axis] < node.key.coord[axis];
            Node<T> next = left ? node.left : node.right;
            if (next == null) {
                next = new Node<T>(point, editor.edit(null));
                if (left) {
                    node.left = next;
                } else {
                    node.right = next;
                }
                return;
            }
            node = next;
        }
    }

    /**
     * The values of the n keys nearest to the given one by Euclidean distance, nearest first, or
     * all values when the tree holds fewer.
     */
    public List<T> nearest(double[] key, int n) throws KeySizeException {
        checkSize(key);
        HPoint target = new HPoint(key);
        // The values kept so far under their squared distances; the furthest is the head, so it
        // is the one replaced.
        PriorityQueue<Map.Entry<Double, T>> best = new PriorityQueue<Map.Entry<Double, T>>(
                Map.Entry.<Double, T>comparingByKey(Comparator.reverseOrder()));
        // With n <= 0 the search is skipped. Otherwise best.size() == n would hold on an empty
        // queue, and peek() would return null.
        if (n > 0) {
            nearest(root, 0, target, n, best);
        }
        List<T> values = new ArrayList<T>(best.size());
        while (!best.isEmpty()) {
            values.add(best.poll().getValue());
        }
        // The queue gives up the furthest entry first, so the list is reversed to put the nearest
        // first.
        Collections.reverse(values);
        return values;
    }

    private void nearest(Node<T> node, int axis, HPoint target, int n, PriorityQueue<Map.Entry<Double, T>> best) {
        if (node == null) {
            return;
        }
        // Squared distances order keys the same way as true distances, so no square root is taken.
        double dist = HPoint.sqrdist(node.key, target);
        // The furthest kept value is replaced only by a strictly nearer key. On a tie, the one
        // found first stays.
        if (best.size() == n && dist < best.peek().getKey()) {
            best.poll();
        }
        if (best.size() < n) {
            best.add(new AbstractMap.SimpleEntry<Double, T>(dist, node.value));
        }
        // diff * diff is the squared distance to the splitting plane, comparable with the queue's
        // keys. Example: 3 against a node at 5 gives diff −2, so the plane is at 4.
        double diff = target.coord[axis] - node.key.coord[axis];
        int nextAxis = (axis + 1) % k;
        nearest(diff < 0 ? node.left : node.right, nextAxis, target, n, best);
        // The other side can hold a nearer key only when the splitting plane is nearer than the
        // furthest key kept.
        if (best.size() < n || diff * diff < best.peek().getKey()) {
            nearest(diff < 0 ? node.right : node.left, nextAxis, target, n, best);
        }
    }

    private void checkSize(double[] key) throws KeySizeException {
        // Keys of the wrong length are rejected before any tree access.
        if (key.length != k) {
            throw new KeySizeException();
        }
    }

    /**
     * A key with its value and the subtrees below and above it on the node's axis.
     */
    private static class Node<T> {
        final HPoint key;
        T value;
        Node<T> left;
        Node<T> right;

        Node(HPoint key, T value) {
            this.key = key;
            this.value = value;
        }
    }
}
