/*
 * Stand-in for the Gism attribution SDK (com.gism.sdk), not served here: only the members the SDK code calls;
 * it reports nothing.
 */
package com.gism.sdk;

public class GismSDK {

    public static void init(GismConfig config) {
    }

    public static void debug() {
    }

    public static void onLaunchApp() {
    }

    public static void onExitApp() {
    }

    public static void onEvent(GismEventBuilder.Event event) {
    }
}
