/*
 * Handler on the given looper that turns queued exit requests into exit actions on that thread.
 * Code 100 shows ExitDialogManager's exit dialog. Code 102 asks GameCore's sdkapi to exit, and
 * falls back to the same dialog when no sdkapi is set.
 */
package com.fenterex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;

class ExitHandler extends Handler {
    final ExitDialogManager dialogManager;

    ExitHandler(ExitDialogManager dialogManager, Looper mainLooper) {
        super(mainLooper);
        this.dialogManager = dialogManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // A null or non-Context obj makes the message a no-op.
                if (msg.obj instanceof Context) {
                    dialogManager.showExitDialog((Context) msg.obj);
                }
                break;
            case 102:
                if (msg.obj instanceof Context) {
                    ILSApi sdkapi = GameCore.sdkapi;
                    if (sdkapi != null) {
                        sdkapi.exit((Context) msg.obj);
                    } else {
                        dialogManager.showExitDialog((Context) msg.obj);
                    }
                }
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
