/*
 * Wraps the Gism SDK so that calls do nothing when its classes are absent, when
 * SdkSession.logEnabled is false, or, for events, before init has succeeded. getInstance creates
 * the single instance lazily, and its constructor probes for the SDK class once. init must then
 * run with a non-empty app id and name before onLaunch, onRegister, onPay and onExit send
 * anything.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;

class GismManager {

    private static GismManager instance;
    private boolean initialized;
    /**
     * Set once in the constructor; when false no method touches GismSDK, so a missing SDK never
     * reaches those calls.
     */
    private boolean gismAvailable;

    public void onPay(int payAmount) {
        if (gismAvailable && SdkSession.logEnabled && initialized) {
            // The amount arrives in hundredths, so 1999 is sent as 19.99, while reportEvent
            // receives the raw 1999.
            GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(payAmount / 100.0f).build());
            ActionLogImp.reportEvent(payAmount, null);
        }
    }

    private GismManager() {
        try {
            // Loading by name succeeds only if the SDK is on the classpath; ClassNotFoundException
            // marks it unavailable.
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            gismAvailable = true;
        } catch (ClassNotFoundException e) {
            gismAvailable = false;
        }
    }

    public static GismManager getInstance() {
        if (instance == null) {
            synchronized (GismManager.class) {
                // Checked again inside the lock so that two callers racing past the first check
                // cannot both construct an instance.
                if (instance == null) {
                    instance = new GismManager();
                }
            }
        }
        return instance;
    }

    public void enableDebug() {
        // Needs only the SDK to be present, not a completed init.
        if (gismAvailable) {
            GismSDK.debug();
        }
    }

    public void onExit() {
        if (gismAvailable && SdkSession.logEnabled && initialized) {
            GismSDK.onExitApp();
        }
    }

    public void init(Application context) {
        if (gismAvailable && SdkSession.logEnabled) {
            GameData gameData = GameData.get(context);
            String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String appName = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Without both values, init is skipped and initialized stays false, so all later
            // events are dropped.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                if (gameData.getDebug() == 1) {
                    GismSDK.debug();
                }
                GismSDK.init(GismConfig.newBuilder(context).appID(appId).appName(appName).appChannel(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))).build());
                initialized = true;
            }
        }
    }

    public void onRegister(String registerType) {
        if (gismAvailable && SdkSession.logEnabled && initialized) {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(registerType).build());
        }
    }

    public void onLaunch() {
        if (gismAvailable && SdkSession.logEnabled && initialized) {
            GismSDK.onLaunchApp();
        }
    }
}
