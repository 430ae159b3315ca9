package com.fenterex;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment：代替 Activity 申请运行时权限，并把结果交回 PermissionManager.Callback2
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1001;
    private PermissionManager.Callback2 callback;

    public PermissionFragment() {
    }

    public void requestPermissions(String[] permissions, PermissionManager.Callback2 callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionManager.Callback2 cb = callback;
        callback = null;
        if (denied.isEmpty()) {
            cb.onGranted();
        } else {
            cb.onDenied(denied.toArray(new String[0]));
        }
    }
}
