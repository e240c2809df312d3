/*
 * Holds permission name strings as constants in a nested permission class.
 */
package smart.security.antitheft;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "mobile.protection.security.antitheftalarm.permission.C2D_MESSAGE";
        public static final java.lang.String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
