package com.mironor;

/**
 * Declares no members.
 */
public final class Manifest {

    /**
     * Declares no members.
     */
    public static final class permission {
    }
}
