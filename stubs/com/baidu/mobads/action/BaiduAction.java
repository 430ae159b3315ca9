/*
 * Stand-in for the Baidu action (attribution) SDK (com.baidu.mobads.action), not served here: only the members the
 * SDK code calls; it reports nothing.
 */
package com.baidu.mobads.action;

import android.app.Application;

import org.json.JSONObject;

public class BaiduAction {

    public static void init(Application application, long appId, String appKey) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void setPrintLog(boolean print) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void setOaid(String oaid) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
