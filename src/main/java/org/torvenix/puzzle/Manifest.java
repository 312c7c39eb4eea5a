/*
 * Exposes the C2D_MESSAGE permission name as a string constant.
 */
package org.torvenix.puzzle;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.torvenix.puzzle.permission.C2D_MESSAGE";
    }
}
