/*
 * Wraps the TurboAgent SDK for game events as a singleton held by the nested Holder class. The
 * constructor checks that the SDK class can be loaded, and init configures TurboAgent from
 * GameData. The report methods run only when isReady finds the class present, init done and
 * SdkSession.logEnabled on, while initSdk checks only for the class.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Activity;
import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.ls_rename.ad;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.decoder.StringDecoder;

class TurboReporter {

    private boolean available;
    private boolean initialized;

    private TurboReporter() {
        boolean r;
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            r = true;
        } catch (ClassNotFoundException e) {
            r = false;
        }
        // If the class is missing, every other method does nothing.
        available = r;
    }

    private boolean isReady() {
        return this.available && this.initialized && SdkSession.logEnabled;
    }

    /**
     * 初始化TurboAgent，若SDK不可用、关闭日志或者参数为空，则不初始化
     */
    void init(Context context) {
        if (this.available && SdkSession.logEnabled) {
            GameData gameData = GameData.get(context);
            final String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final String appName = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The channel falls back to a fixed default when the property is missing.
            final String appChannel = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            final boolean debug = gameData.getDebug() == 1;
            // Only null is rejected, so an empty app id or name still initializes.
            if (appId != null && appName != null) {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(appChannel)
                        .setEnableDebug(debug)
                        .build());
                this.initialized = true;
            }
        }
    }

    /**
     * SDK可用时调用 ad.a，异常只打印
     */
    void initSdk() {
        if (this.available) {
            try {
                // Runs after only the class check, without checking init or logEnabled; any
                // Exception is printed and swallowed.
                ad.a(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    true,
                    true
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报创建角色事件，若未初始化成功，则不上报
     */
    void reportCreateRole(String roleName) {
        if (this.isReady()) {
            // No try/catch here, so an SDK exception reaches the caller.
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    /**
     * 初始化成功后调用此方法上报角色升级事件，若未初始化成功，则不上报
     */
    void reportUpgradeRole(String level) {
        if (this.isReady()) {
            try {
                // Only NumberFormatException is caught, e.g. for a null or non-numeric level;
                // other exceptions propagate.
                TurboAgent.onGameUpgradeRole(Integer.parseInt(level));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报进入页面事件，若未初始化成功，则不上报
     */
    void reportPageResume(Context context) {
        if (this.isReady()) {
            // The context must be an Activity; anything else throws ClassCastException to the
            // caller.
            TurboAgent.onPageResume((Activity) context);
        }
    }

    /**
     * 初始化成功后调用此方法上报离开页面事件，若未初始化成功，则不上报
     */
    void reportPagePause(Context context) {
        if (this.isReady()) {
            TurboAgent.onPagePause((Activity) context);
        }
    }

    /**
     * 初始化成功后调用此方法上报下单事件，若未初始化成功，则不上报
     */
    void reportOrderSubmit(int amount) {
        if (this.isReady()) {
            // Floating-point division, so 1999 becomes 19.99, unlike the integer division in
            // AppLogReporter.
            TurboAgent.onOrderSubmit(amount / 100D);
        }
    }

    /**
     * 初始化成功后调用此方法上报支付成功事件，若未初始化成功，则不上报
     */
    void reportPay(int amount) {
        if (this.isReady()) {
            TurboAgent.onPay(amount / 100D);
            // ActionLogImp gets the undivided amount and null in place of a parameter map.
            ActionLogImp.reportEvent(amount, null);
        }
    }

    static class Holder {
        /**
         * Created on first access to Holder.instance through class initialization, which the JVM
         * runs once.
         */
        static final TurboReporter instance = new TurboReporter();
    }

}
