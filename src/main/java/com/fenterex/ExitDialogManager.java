/*
 * Drives the exit flow of the app through a process-wide singleton. requestExit posts a message to
 * a handler bound to the main looper, so the dialog or platform exit always runs on the UI thread
 * whatever thread called it. Message 102 hands exit to the platform API when one is set and the
 * game data enables platform exit. Message 100 shows a confirm dialog instead. The dialog is
 * cached and rebuilt only when the caller's context changes, and its confirm button ends the app
 * through the platform API or the core listener.
 */
package com.fenterex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;
import com.decoder.StringDecoder;

/**
 * @description 退出弹窗管理工具
 */
public class ExitDialogManager {

    private static ExitDialogManager instance;
    private AlertDialog dialog;

    private ExitDialogManager() {
    }

    /**
     * Lazy singleton. The synchronized modifier keeps two threads from each creating an instance
     * on first use.
     */
    public static synchronized ExitDialogManager getInstance() {
        if (instance == null) {
            instance = new ExitDialogManager();
        }
        return instance;
    }

    /**
     * Created with the main looper, so handleMessage runs on the UI thread even when requestExit
     * is called from a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (msg.obj instanceof Context) {
                        showExitDialog((Context) msg.obj);
                    }
                    break;
                // The platform API is read again here because it may have become null between
                // posting and handling. In that case the built-in dialog is the fallback.
                case 102:
                    if (msg.obj instanceof Context) {
                        ILSApi sdkapi = GameCore.sdkapi;
                        if (sdkapi != null) {
                            sdkapi.exit((Context) msg.obj);
                        } else {
                            showExitDialog((Context) msg.obj);
                        }
                    }
                    break;
            }
        }
    };


    public void showExitDialog(final Context context) {
        // Reuses the cached dialog when it was built for this context. AlertDialog may report a
        // ContextThemeWrapper around the context it was given, so a wrapper whose base context
        // matches also counts as the same context. Any other context gets a new dialog, so the
        // button never acts on a stale context.
        if (dialog == null || (dialog.getContext() != context && (!(dialog.getContext() instanceof ContextThemeWrapper) || ((ContextThemeWrapper) dialog.getContext()).getBaseContext() != context))) {
            dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The platform API is read at click time, not build time, so a cached
                            // dialog follows the current API.
                            ILSApi sdkapi = GameCore.sdkapi;
                            if (sdkapi == null) {
                                if (CoreData.getInstance().getListener() != null)
                                    CoreData.getInstance().getListener().exit();
                            } else {
                                // A CorePlatform gets superExit rather than exit.
                                if (sdkapi instanceof CorePlatform) {
                                    ((CorePlatform) sdkapi).superExit(context);
                                } else {
                                    sdkapi.exit(context);
                                }
                            }
                        }
                    }).setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), null).create();
        }
        // Called on every request, including for a reused dialog, so a dismissed dialog shows
        // again.
        dialog.show();
    }

    /**
     * 申请退出
     */
    public void requestExit(Context context) {
        // Both conditions must hold for the platform route: an API must be present and
        // usePlatformExit must equal 1. Any other value falls back to the built-in dialog.
        if (GameCore.sdkapi != null && GameData.get(context).getUsePlatformExit() == 1) {
            handler.obtainMessage(102, context).sendToTarget();
        } else {
            handler.obtainMessage(100, context).sendToTarget();
        }
    }
}
