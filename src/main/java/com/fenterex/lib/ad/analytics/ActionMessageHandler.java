/*
 * Runs analytics reporting calls on the looper passed at construction, picking the call by the
 * message's what code. Codes 0 to 2 each log one named action. Code 3 logs an action that carries
 * msg.arg1 as a parameter and forwards the same value to ActionLogImp. Any other code is ignored.
 * An exception thrown while reporting is printed and not rethrown, so it does not reach the
 * looper.
 */
package com.fenterex.lib.ad.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.gdt.action.GDTAction;
import com.decoder.StringDecoder;

import org.json.JSONObject;

class ActionMessageHandler extends Handler {
    /**
     * Read on each code-3 message for its testMode flag.
     */
    final GdtActionReporter reporter;

    ActionMessageHandler(GdtActionReporter reporter, Looper looper) {
        super(looper);
        this.reporter = reporter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            switch (msg.what) {
                case 0:
                    GDTAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{-51, 28}));
                    break;
                case 1:
                    GDTAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{-119, -74}));
                    break;
                case 2:
                    GDTAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{100, 111}));
                    break;
                case 3:
                    // In test mode the parameter object is null, so arg1 is not attached to the
                    // logged action.
                    GDTAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}), this.reporter.testMode ? null : (new JSONObject()).put(StringDecoder.decode(new byte[]{}, new byte[]{}), msg.arg1));
                    // Test mode reports 0 instead of arg1. For example, arg1 = 50 reports 50
                    // normally and 0 in test mode.
                    ActionLogImp.reportEvent(this.reporter.testMode ? 0 : msg.arg1, null);
                    StringBuilder logText = new StringBuilder();
                    logText.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.reporter.testMode ? "" : StringDecoder.decode(new byte[]{}, new byte[]{}));

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
