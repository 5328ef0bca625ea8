package edu.lorvoza.cs.levy.CG;

/**
 * Base class for KD-tree exceptions.
 *
 */
public class KDException extends Exception {

    public static final long serialVersionUID = 1L;

    /**
     * Protected, so only subclasses or package code create these.
     */
    protected KDException(String message) {
        super(message);
    }
}
