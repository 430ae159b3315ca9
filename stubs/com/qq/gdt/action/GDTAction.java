/*
 * Stand-in for the Tencent GDT action (attribution) SDK (com.qq.gdt.action), not served here: only the members the
 * SDK code calls; it reports nothing.
 */
package com.qq.gdt.action;

import android.app.Application;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Application application, String appId, String appKey) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }
}
