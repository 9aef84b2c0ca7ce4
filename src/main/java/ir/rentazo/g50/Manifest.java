/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package ir.rentazo.g50;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ir.rentazo.g50.permission.C2D_MESSAGE";
    }
}
