package com.fenterex.lib.http;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.decoder.StringDecoder;
import com.fenterex.AppConfig;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的各项上报与登录请求，每项发往 AppConfig 中对应的地址
 */
public class DeviceReporter {
    private static final DeviceReporter instance = new DeviceReporter();

    public static DeviceReporter getInstance() {
        return instance;
    }

    private DeviceReporter() {
    }

    private static JSONObject deviceParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getModel());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getManufacturer());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getAppVersionName(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtils.getNetworkType(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /** SDK 初始化配置 */
    public void fetchConfigLists(Context context, Callback callback) {
        HttpManager.getInstance().request(context, AppConfig.configUrl, deviceParams(context), callback, false, 0);
    }

    /** 角色数据（创建、进入、升级、退出） */
    public void reportExtraJson(Context context, JSONObject roleInfo, @Nullable Callback callback) {
        HttpManager.getInstance().request(context, AppConfig.roleDataUrl, roleInfo, callback, false, 0);
    }

    /** 游客（快速）注册登录，code 为随机 6 位数 */
    public void guestLogin(Context context, String code, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        HttpManager.getInstance().requestWithMap(context, AppConfig.guestLoginUrl, params, callback, true, false);
    }

    /** 账号密码登录 */
    public void accountLogin(Context context, String account, String password, boolean showDialog, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), account);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), password);
        HttpManager.getInstance().requestWithMap(context, AppConfig.accountLoginUrl, params, callback, showDialog, false);
    }

    /** 事件上报 */
    public void reportEvent(Context context, LSEventData data, @Nullable Callback callback) {
        HttpManager.getInstance().request(context, AppConfig.scriptPathA, data, callback, false, 0);
    }

    /** 设备信息（拒绝隐私政策时） */
    public void uploadDeviceInfo(Context context, Callback callback) {
        HttpManager.getInstance().request(context, AppConfig.deviceInfoUrl, deviceParams(context), callback, false, 0);
    }
}
