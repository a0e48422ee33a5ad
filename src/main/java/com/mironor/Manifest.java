package com.mironor;

/**
 * Declares no members in the shown code.
 */
public final class Manifest {

    /**
     * Declares no members in the shown code.
     */
    public static final class permission {
    }
}
