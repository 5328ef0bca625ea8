package edu.lorvoza.cs.levy.CG;

/**
 * Exception for Key Size Mismatch
 *
 */
public class KeySizeException extends KDException {

    public static final long serialVersionUID = 2L;

    /**
     * Protected, so only package or subclass code throws it.
     */
    protected KeySizeException() {
        super("Key size mismatch");
    }
}
