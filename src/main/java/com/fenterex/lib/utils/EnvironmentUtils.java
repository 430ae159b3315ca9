package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 运行环境检查（模拟器、多开/虚拟应用），同意隐私政策后在后台做一次，结果缓存
 */
public class EnvironmentUtils {
    private static volatile Boolean sandbox;

    public static void initEnvironment(Context context) {
        if (sandbox == null) {
            sandbox = isEmulator() || isVirtualApp(context);
        }
    }

    /** initEnvironment 的结果，还没检查完时为 false */
    public static boolean isSandbox(Context context) {
        return sandbox != null && sandbox;
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }

    /** 数据目录不在本包名下时，应用运行在另一个应用里 */
    private static boolean isVirtualApp(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        return dataDir != null && !dataDir.getName().equals(context.getPackageName());
    }
}
