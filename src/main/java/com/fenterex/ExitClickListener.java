/*
 * Dialog button listener that exits by the first route available: the CoreData listener's exit
 * when GameCore has no sdkapi, superExit with the stored context when the sdkapi is a
 * CorePlatform, and otherwise the sdkapi's own exit with that context.
 */
package com.fenterex;

import android.content.Context;
import android.content.DialogInterface;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.platform.CorePlatform;

class ExitClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ExitClickListener(ExitDialogManager dialogManager, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ILSApi sdkapi = GameCore.sdkapi;
        // With neither an sdkapi nor a listener set, the click does nothing. Which button was
        // pressed is not checked.
        if (sdkapi == null) {
            if (CoreData.getInstance().getListener() != null) {
                CoreData.getInstance().getListener().exit();
            }
        } else if (sdkapi instanceof CorePlatform) {
            ((CorePlatform) sdkapi).superExit(context);
        } else {
            sdkapi.exit(context);
        }
    }
}
