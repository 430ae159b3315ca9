/*
 * Stand-in for the Kwai (Kuaishou) attribution SDK (com.kwai.monitor), not served here: only the members the SDK
 * code calls; it reports nothing.
 */
package com.kwai.monitor.ls_rename;

public class ad {

    public static void a(String first, String second, boolean flag1, boolean flag2) {
    }
}
