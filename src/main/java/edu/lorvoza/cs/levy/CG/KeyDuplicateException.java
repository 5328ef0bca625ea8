package edu.lorvoza.cs.levy.CG;

/**
 * Exception for a key that is already in the tree
 *
 */
public class KeyDuplicateException extends KDException {

    /**
     * Fixed, so serialized instances keep reading across builds of the class.
     */
    public static final long serialVersionUID = 4L;

    /**
     * Protected, so only package or subclass code throws it.
     */
    protected KeyDuplicateException() {
        super("Key already in tree");
    }
}
