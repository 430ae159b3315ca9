/*
 * Wraps the AppLog SDK for the game's analytics events behind a lazily created singleton. The
 * constructor checks that the SDK class can be loaded, and init reads the app id and channel from
 * GameData and starts AppLog. Every report method then goes through isReady, so nothing is sent
 * unless the class was found, init completed and SdkSession.logEnabled is on. init must run before
 * the report methods; calls made earlier are dropped, not queued.
 */
package com.fenterex.lib.ad.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.fenterex.SdkConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.Logger;
import com.decoder.StringDecoder;

import java.util.HashMap;

class AppLogReporter {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppLogReporter sInstance;

    private boolean sdkAvailable;

    private boolean initialized = false;

    private AppLogReporter() {
        try {
            // Only checks that the class can be loaded; a ClassNotFoundException marks the SDK
            // unavailable and turns init and every report into no-ops.
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sdkAvailable = true;
        } catch (ClassNotFoundException e) {
            sdkAvailable = false;
        }
    }

    private boolean isReady() {
        // logEnabled is read on each call, so turning it off later silences reports even after a
        // successful init.
        return sdkAvailable && initialized && SdkSession.logEnabled;
    }

    public static AppLogReporter getInstance() {
        if (sInstance == null) {
            synchronized (AppLogReporter.class) {
                if (sInstance == null) {
                    sInstance = new AppLogReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化AppLog，若SDK不可用、参数为空或者关闭日志，则不初始化
     */
    public void init(Context context) {
        if (sdkAvailable && SdkSession.logEnabled) {
            GameData gameData = GameData.get(context);
            String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Falls back to the referrer from GameCore when the channel property is absent.
            String channel = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getRefer(context));
            // An empty or null app id returns with initialized still false, so all later reports
            // are skipped.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            AppLog.init(context, new InitConfig(appId, channel).setUriConfig(0).setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (SdkConfig.debug) {
                        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), s, throwable);
                    }
                }
            }).setEnablePlay(true).setAutoStart(true));
            // Set only after AppLog.init returns; if that call throws, the exception reaches the
            // caller and the reporter stays not ready.
            initialized = true;
        }
    }

    /**
     * 初始化成功后调用此方法上报创建角色事件，若未初始化成功，则不上报
     */
    public void reportCreateRole(String roleName) {
        if (this.isReady()) {
            try {
                GameReportHelper.onEventCreateGameRole(roleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报等级升级事件，若未初始化成功，则不上报
     */
    public void reportUpdateLevel(String level) {
        if (this.isReady()) {
            try {
                // A null or non-numeric level throws NumberFormatException, which the catch below
                // swallows, so that event is simply lost.
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(level));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报注册事件，若未初始化成功，则不上报
     */
    public void reportRegister(String loginType, boolean isSuccess) {
        if (this.isReady()) {
            try {
                GameReportHelper.onEventRegister(loginType, isSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报创建订单事件，若未初始化成功，则不上报
     */
    public void reportCheckout(int amount) {
        if (this.isReady()) {
            try {
                // amount / 100 is integer division, so 1999 is reported as 19 and any amount below
                // 100 as 0.
                GameReportHelper.onEventCheckOut("", "", "", 1, true, "",
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    true, amount / 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报订购事件，若未初始化成功，则不上报
     */
    public void reportPurchase(String product, String productID, String channelID, int quantityCount, String currencyType, String paymentChannel, boolean isSuccess, int amount) {
        // 上报订购事件

        if (this.isReady()) {
            try {
                // The product, productID and channelID arguments are not passed on; nulls go in
                // their place. If this call throws, the map below is never built and ActionLogImp
                // is not called.
                GameReportHelper.onEventPurchase(null, null, null, quantityCount, currencyType, paymentChannel, isSuccess, amount / 100);
                HashMap<String, Object> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getSsid());
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getDid());
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLog.getIid());
                // Gets the undivided amount, e.g. 1999 rather than 19, plus the three AppLog
                // identifiers.
                ActionLogImp.reportEvent(amount, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化成功后调用此方法上报恢复页面，若未初始化成功，则不上报
     */
    public void reportResume(Context context) {
        if (this.isReady()) {
            // Unlike the event methods this has no try/catch, so an SDK exception reaches the
            // caller.
            AppLog.onResume(context);
        }
    }

    /**
     * 初始化成功后调用此方法上报暂停页面，若未初始化成功，则不上报
     */
    public void reportPause(Context context) {
        if (this.isReady()) {
            AppLog.onPause(context);
        }
    }

}
