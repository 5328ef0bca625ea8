package edu.lorvoza.cs.levy.CG;

/**
  Generic call-back that decides whether a value is usable.
 */

public interface Checker<T> {
    /**
     * Returns true to accept the value, false to pass it over.
     */
    public boolean usable ( T value);

}
