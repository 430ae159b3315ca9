package com.fenterex;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemTools {

    /** 运营商名称，取不到时为 "" */
    public static String getOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 网页 exec 事件的动作（参数 a 默认 3，b 默认 1）。唯一的调用处看不出这个隐藏事件要做什么，这里不做任何事。
     */
    public static void runAction(Context context, String arg, int a, int b) {
    }
}
