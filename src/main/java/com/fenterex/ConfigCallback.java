package com.fenterex;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.SdkSession;
import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化配置请求的回调：保存配置、检查更新，最后无论结果如何都进入闪屏/静默登录
 */
class ConfigCallback implements Callback {

    final SdkInitializer initializer;
    final Context context;

    ConfigCallback(SdkInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void callback(String result) {
        try {
            JSONObject config = new JSONObject(result);
            SdkSession.cachedConfig = config;
            JSONObject data = config.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                SdkSession.retryCount = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DensityUtils.quietLoginAttempts = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DensityUtils.quietLoginState = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DensityUtils.setConfigLevel(context, data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                ApkUpdater.checkUpdate(context, data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            SdkInitializer.showSplash(initializer);
        }
    }
}
