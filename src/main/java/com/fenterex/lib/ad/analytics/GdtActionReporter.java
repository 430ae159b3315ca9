/*
 * Forwards activation, registration, behaviour and payment events to the GDT action SDK as
 * messages on a background HandlerThread. init checks that the SDK class exists, logging is on and
 * the app id and key are set, then creates the handler and calls GDTAction.init. Each send method
 * only posts a message with a numeric what code, and ActionMessageHandler handles it on its own
 * thread.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.decoder.StringDecoder;
import com.qq.gdt.action.GDTAction;

class GdtActionReporter {

    private static volatile GdtActionReporter sInstance;

    /**
     * Static but set by the constructor, so it holds a value only once getInstance has run.
     */
    private static boolean classAvailable;

    private static boolean gdtInitialized;

    private Handler handler;

    /**
     * Starts true and takes the configured value only after GDTAction.init succeeds.
     */
    boolean testMode = true;

    private GdtActionReporter() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

            classAvailable = true;
        } catch (ClassNotFoundException e) {
            classAvailable = false;
        }
    }

    public static GdtActionReporter getInstance() {
        if (sInstance == null) {
            synchronized (GdtActionReporter.class) {
                if (sInstance == null) {
                    sInstance = new GdtActionReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化日志，若广点通不可用或者参数不全或者关闭日志，则不初始化
     */
    public void init(Application application) {
        if (classAvailable && SdkSession.logEnabled) {
            GameData gameData = GameData.get(application);
            String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String appKey = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return;
            }
            final boolean test = StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
            final HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
            thread.start();
            // The handler exists before GDTAction.init; if that throws, the exception is dropped
            // and gdtInitialized stays false, so the send methods still post nothing.
            handler = new ActionMessageHandler(this, thread.getLooper());
            try {
                GDTAction.init(application, appId, appKey);
                gdtInitialized = true;
                testMode = test;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化成功后调用此方法发送激活消息，若未初始化成功，则不发送
     */
    public void sendActivate() {
        if (classAvailable && gdtInitialized && SdkSession.logEnabled && handler != null) {
            // Posts and returns at once; the event is handled later on the background thread.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 初始化成功后调用此方法发送注册消息，若未初始化成功，则不发送
     */
    public void sendRegister() {
        if (classAvailable && gdtInitialized && SdkSession.logEnabled && handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 清除所有待处理消息
     */
    public void clearMessages() {
        if (handler != null) {
            // A null token removes every pending callback and message, including queued events not
            // yet handled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化成功后调用此方法上报付费金额，若未初始化成功，则不上报
     */
    public void sendValue(int amount) {
        if (classAvailable && gdtInitialized && SdkSession.logEnabled && handler != null) {
            // The amount goes undivided into both arg1 and arg2, e.g. 1999 arrives as 1999.
            handler.obtainMessage(3, amount, amount).sendToTarget();
        }
    }

    /**
     * 初始化成功后调用此方法上报行为，若未初始化成功，则不上报
     */
    public void sendReport() {
        if (classAvailable && gdtInitialized && SdkSession.logEnabled && handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

}
