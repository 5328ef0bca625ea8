package edu.lorvoza.cs.levy.CG;

/**
 * Exception for a key that was not found
 *
 */
public class KeyMissingException extends KDException {

    public static final long serialVersionUID = 3L;

    /**
     * The message is fixed. No key detail is attached.
     */
    public KeyMissingException() {
        super("Key not found");
    }
}
