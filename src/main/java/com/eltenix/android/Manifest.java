/*
 * Holds permission names as compile-time constants for code that needs them outside the manifest.
 */
package com.eltenix.android;

/**
 * Containes the same permissions as AndroidManifest.xml but in Java
 */
public final class Manifest {
    public static final class permission {
        /**
         * Dynamic permission for C2DM Service
         */
        public static final java.lang.String C2D_MESSAGE = "org.torvenix.puzzle.permission.C2D_MESSAGE";
    }
}
