package com.fenterex;

import android.content.Context;

public class CommonUtil {

    /** 应用的 versionCode */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
