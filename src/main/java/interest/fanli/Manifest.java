/*
 * Holds the app's custom push-message permission name as a constant.
 */
package interest.fanli;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="interest.fanli.permission.JPUSH_MESSAGE";
    }
}
