/*
 * Process-wide singleton, created lazily under a class lock. postCommon adds device and app fields
 * to the caller's JSON and sends it fire-and-forget through HostRetryTask. request and
 * requestWithMap sign the parameters with DensityUtils and pass them to HttpRequester with the
 * caller's callback.
 */
package com.fenterex.lib.http;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.fenterex.DensityUtils;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpManager {
    private static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mutates the caller's jsonObject in place. If one put throws, the remaining fields are
     * skipped, but the request is still sent with whatever was added.
     */
    public void postCommon(Context context, String url, JSONObject jsonObject, boolean withDeviceInfo) {
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkSession.resolveRefer(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getAppVersionName(context));
            String versionCodeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            int versionCode;
            // Falls back to version code 0 when the package lookup fails.
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                versionCode = 0;
            }
            jsonObject.put(versionCodeKey, versionCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getSDKVersion());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getTimeZoneName());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Model, network type name and Wi-Fi SSID are added only when withDeviceInfo is true.
            if (withDeviceInfo) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getModel());
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getNetworkTypeName(context));
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getWifiSsid(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequester httpRequester = new HttpRequester(context, false, false);
        String formatPostStr = jsonObject.toString();
        // Mode 1 with no callback, so the reply matters only for the -11/-12 host retry.
        HostRetryTask.start(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, url, formatPostStr);
    }

    private HttpManager() {
    }

    /**
     * The map is wrapped in a JSONObject and sent with result mode 0.
     */
    public void requestWithMap(Context context, String url, HashMap<String, String> postMap, @Nullable final Callback callback, boolean showDialog, boolean loading) {
        request(context, url, new JSONObject(postMap), callback, showDialog, 0);
    }

    public void request(Context context, String url, final JSONObject jsonObject, @Nullable final Callback callback, boolean showDialog, int resultMode) {
        // Parameters are signed before sending, so the body carries the signed object, not the
        // caller's original.
        JSONObject signedParams = DensityUtils.signParams(context, jsonObject);
        HttpRequester httpRequester = new HttpRequester(context, showDialog, false);
        httpRequester.sendRequest(resultMode, url, signedParams.toString(), callback);
    }
}
