/*
 * Stand-in for the ByteDance AppLog attribution SDK (com.bytedance.applog), not served here: only the members
 * the SDK code calls; it reports nothing.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventCreateGameRole(String roleId) {
    }

    public static void onEventUpdateLevel(int level) {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    }
}
