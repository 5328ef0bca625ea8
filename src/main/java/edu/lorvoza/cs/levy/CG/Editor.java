package edu.lorvoza.cs.levy.CG;

/**
 * Generic call-back for edits to KDTree.
 *
 */
public interface Editor<T> {

    /**
     * Returns the new value for an element, given its old value.
     */
    public T edit(T old) throws KeyDuplicateException;
    
    /** Always replaces the entry at the key with the given value. */
    public class Replacer<T> extends BaseEditor<T> {
        
        public Replacer(T val) {
            super(val);
        }

        @Override
        public T edit(T old) {
            return val;
        }
    }
    
    /** Inserts entry unless one already exists at the key. */
    public class OptionalInserter<T> extends BaseEditor<T> {
        
        public OptionalInserter(T val) {
            super(val);
        }

        @Override
        public T edit(T old) {
            return old == null ? val : old;
        }
    }
    
    /** Inserts a key only if no entry exists at that key, otherwise throws an exception. */
    public class Inserter<T> extends BaseEditor<T> {
        
        public Inserter(T val) {
            super(val);
        }

        @Override
        public T edit(T old) throws KeyDuplicateException {
            if (old == null)
                return val;
            throw new KeyDuplicateException();
        }
    }
    
    /**
     * Holds the value given at construction for edit to use.
     */
    public abstract class BaseEditor<T> implements Editor<T> {
        
        final T val;

        public BaseEditor(T val) {
            this.val = val;
        }

        @Override
        abstract public T edit(T old) throws KeyDuplicateException; 
    }
}
