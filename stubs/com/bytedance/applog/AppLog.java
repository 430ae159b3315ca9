/*
 * Stand-in for the ByteDance AppLog attribution SDK (com.bytedance.applog), not served here: only the members
 * the SDK code calls; it reports nothing.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    public static void init(Context context, InitConfig config) {
    }

    public static String getSsid() {
        return null;
    }

    public static String getDid() {
        return null;
    }

    public static String getIid() {
        return null;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
