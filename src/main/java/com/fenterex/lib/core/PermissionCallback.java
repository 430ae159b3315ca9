/*
 * Reacts to the user's choice in the permission tips dialog. Agreeing runs the system permission
 * request for the stored list, while declining goes straight on. Each path that resumes calls
 * GameCore.continueInit and then shows a short message.
 */
package com.fenterex.lib.core;

import com.fenterex.DensityUtils;
import com.fenterex.PermissionManager;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.weidgets.PermissionsRequestTipsDialog;
import com.decoder.StringDecoder;

import java.util.List;

class PermissionCallback implements PermissionsRequestTipsDialog.Callback {

    final GameCore core;
    final List permissions;

    PermissionCallback(GameCore core, List permissions) {
        this.core = core;
        this.permissions = permissions;
    }

    @Override
    public void onAgreed() {
        // The raw List is copied into a String[] for the request, so any element that is not a
        // String throws ArrayStoreException here.
        PermissionManager.getInstance().requestPermissions(CoreData.getInstance().getActivity(), (String[]) permissions.toArray(new String[0]), new PermissionManager.Callback2() {
            @Override
            public void onGranted() {
                core.continueInit();
                DensityUtils.showMessage(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }

            @Override
            public void onDenied(String[] permissions) {
                // Initialization resumes after a denial only when the denied array is non-empty,
                // and it does so by reusing onGranted; an empty array leaves continueInit
                // uncalled.
                if (permissions.length != 0) {
                    onGranted();
                }
            }
        });
    }

    @Override
    public void onDenied() {
        core.continueInit();
        DensityUtils.showMessage(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }
}
