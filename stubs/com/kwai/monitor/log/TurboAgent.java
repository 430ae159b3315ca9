/*
 * Stand-in for the Kwai (Kuaishou) attribution SDK (com.kwai.monitor), not served here: only the members the SDK
 * code calls; it reports nothing.
 */
package com.kwai.monitor.log;

import android.app.Activity;

public class TurboAgent {

    public static void init(TurboConfig config) {
    }

    public static void onGameCreateRole(String roleName) {
    }

    public static void onGameUpgradeRole(int level) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onOrderSubmit(double amount) {
    }

    public static void onPay(double amount) {
    }
}
