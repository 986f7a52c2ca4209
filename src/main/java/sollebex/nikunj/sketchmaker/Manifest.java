/*
 * Exposes a custom permission name as a constant under Manifest.permission.
 */
package sollebex.nikunj.sketchmaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "apps.creativephoto.photosketch.permission.C2D_MESSAGE";
    }
}
