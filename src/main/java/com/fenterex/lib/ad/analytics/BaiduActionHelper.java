/*
 * Wraps the Baidu action SDK in a lazily created singleton. Calls go through only when the SDK
 * class is present, init has succeeded, SdkSession.logEnabled is set and this device falls inside
 * the configured sample. init reads the app id, key and sample percentage from GameData, and
 * starts the SDK only on a sampled device. The sampling outcome is worked out once, persisted
 * through DensityUtils and reused after that. Event, value, privacy, OAID and permission-result
 * calls each check isEnabled first, so calling them before init does nothing.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.support.annotation.NonNull;

import com.baidu.mobads.action.BaiduAction;
import com.fenterex.DensityUtils;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.decoder.StringDecoder;

import java.util.Random;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

class BaiduActionHelper {

    /**
     * Preference key for the persisted sampling outcome (1 or 2), scoped by this class's name.
     */
    private static final String sdkFlagKey = BaiduActionHelper.class.getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean initialized;
    private boolean classAvailable;
    /**
     * Sampling threshold parsed in init. At 0 or below, isSampled returns true, which is also the
     * case before init runs.
     */
    private short samplePercent;
    /**
     * 0 means not yet decided, 1 means report and 2 means skip. The value is cached in memory
     * after the first decision.
     */
    private int sampleState = 0;

    private BaiduActionHelper() {
        // Probes for the SDK class once. Every BaiduAction call in this class is guarded by this
        // flag, directly or through isEnabled.
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            classAvailable = true;
        } catch (ClassNotFoundException e) {
            classAvailable = false;
        }
    }

    public static BaiduActionHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean isEnabled() {
        return classAvailable && initialized && SdkSession.logEnabled && isSampled();
    }

    void logEvent() {
        if (isEnabled()) {
            BaiduAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    void logValue(int value) {
        if (isEnabled()) {
            try {
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                BaiduAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}), params);
                // Also passes the value to ActionLogImp, as ActionMessageHandler does for code 3.
                ActionLogImp.reportEvent(value, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void logSimpleAction() {
        if (isEnabled()) {
            BaiduAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Checks only classAvailable, so it works before init and whatever the sampling outcome.
     */
    public void enableDebugLog() {
        if (classAvailable) {
            BaiduAction.setPrintLog(true);
        }
    }

    void setPrivacyStatus(int status) {
        if (isEnabled()) {
            BaiduAction.setPrivacyStatus(status);
            // Status 1 also turns clip on. Other statuses leave clip as init set it.
            if (status == 1) {
                BaiduAction.enableClip(true);
            }
        }
    }

    void setOaid(@NonNull String oaid) {
        if (isEnabled()) {
            BaiduAction.setOaid(oaid);
        }
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isEnabled()) {
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Per-device bucket (0..99) from the device id hash; the outcome is stored as 1 (report) or 2 (skip).
    private boolean isSampled() {
        if (this.samplePercent > 0) {
            if (this.sampleState == 0) {
                // A stored 0 means no decision has been saved yet. A saved decision is always 1 or
                // 2.
                long v = DensityUtils.getLong(LSApplication.getInstance(), sdkFlagKey, 0);
                if (v == 0L) {
                    try {
                        CRC32 crc32 = new CRC32();
                        crc32.update(DeviceUtils.getDeviceId(LSApplication.getInstance()).getBytes());
                        // For example, a CRC of 1234567 gives bucket 67. With samplePercent 30, 67
                        // >= 30, so the device reports.
                        v = crc32.getValue() % 100L;
                    } catch (Exception e) {
                        try {
                            // Falls back to a random bucket if the device id can't be read or
                            // hashed.
                            v = new Random().nextInt(100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        e.printStackTrace();
                    }

                    // Only buckets at or above samplePercent report. The outcome is persisted, not
                    // the bucket.
                    this.sampleState = v >= this.samplePercent ? 1 : 2;
                    DensityUtils.putLong(LSApplication.getInstance(), sdkFlagKey, this.sampleState);
                    return v >= this.samplePercent;
                }

                // Reached when a saved outcome exists: 1 means report and any other value means
                // skip.
                this.sampleState = v == 1L ? 1 : 2;
                return v == 1L;
            }

            return this.sampleState == 1;
        }

        return true;
    }

    void init(Application application) {
        if (classAvailable) {
            GameData gameData = GameData.get(application);
            String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String appKey = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (appId != null && appKey != null) {
                // The sample percentage property has a default and must parse as a short. A
                // non-numeric value throws out of init before the SDK starts.
                this.samplePercent = Short.parseShort(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The SDK starts only on sampled devices. Elsewhere initialized stays false, and
                // isEnabled blocks every later guarded call.
                if (isSampled()) {
                    BaiduAction.setPrintLog(gameData.getDebug() == 1);
                    BaiduAction.init(application, Long.parseLong(appId.trim()), appKey.trim());
                    initialized = true;
                    // Clip stays off until the privacy policy is accepted. setPrivacyStatus(1) can
                    // turn it on later.
                    if (!PrivacyPolicyDialog.isAgreedPrivacyPolicy(application)) {
                        BaiduAction.enableClip(false);
                    }
                }

            }
        }
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    static class InstanceHolder {
        static final BaiduActionHelper INSTANCE = new BaiduActionHelper();

        InstanceHolder() {
        }
    }

}
