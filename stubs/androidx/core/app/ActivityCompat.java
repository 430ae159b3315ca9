/*
 * Stand-in for androidx.core's ActivityCompat (not served here): the permission-result callback.
 */
package androidx.core.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
