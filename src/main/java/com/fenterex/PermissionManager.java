/*
 * Requests Android runtime permissions through one shared instance, which attaches a headless
 * PermissionFragment to the activity and passes the caller's Callback2 to it. Before Android 6.0
 * (API 23), permissions are granted at install time. So on those versions hasPermission returns
 * true and requestPermissions calls onGranted directly without asking.
 */
package com.fenterex;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

public class PermissionManager {
    private static PermissionManager instance;
    private static final String fragmentTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public interface Callback2 {
        void onDenied(String[] strArr);

        void onGranted();
    }

    private PermissionManager() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the permission against this process's own pid and uid.
     */
    public boolean hasPermission(Context context, @NonNull String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public void requestPermissions(@NonNull Activity activity, String[] permissions, PermissionManager.Callback2 callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fragment is looked up by tag, so repeated requests reuse the one already
            // attached instead of adding another.
            PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = new PermissionFragment();
                FragmentManager fragmentManager = activity.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(fragment, fragmentTag).commitAllowingStateLoss();
                // Runs the add immediately, so the fragment is attached before requestPermissions
                // is called on it below.
                fragmentManager.executePendingTransactions();
            }
            fragment.requestPermissions(permissions, callback);
            return;
        }
        callback.onGranted();
    }
}
