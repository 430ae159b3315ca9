package com.fenterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private boolean granted;
    private String[] denied;

    /** The system's answer to the permission request the fragment started. */
    private static void answer(Activity activity, int... results) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void requestHandsResultBackThroughFragment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.Callback2 callback = new PermissionManager.Callback2() {
            @Override
            public void onDenied(String[] strArr) {
                denied = strArr;
            }

            @Override
            public void onGranted() {
                granted = true;
            }
        };
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionManager.getInstance().requestPermissions(activity, perms, callback);
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(granted);

        PermissionManager.getInstance().requestPermissions(activity, perms, callback);
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, denied);
    }
}
