/*
 * Holds the SDK's shared runtime state in one eagerly created instance: context and activity,
 * logged-in user, game data, current order, init listener and icon callback. Each is set and read
 * through plain accessors with no checks. A context must be stored, by setContext or
 * refreshSDKActivity, before getNetworkType can classify anything. getNetworkType reads the active
 * connection from the system services, maps it to one of five internal codes, and returns a label
 * string for that code.
 */
package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.decoder.StringDecoder;
import com.fenterex.UserInfo;
import com.fenterex.lib.core.IconCallback;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SDK核心数据 静态单例
 */
public class CoreData {

    /**
     * Created at class load, so getInstance never returns null and needs no locking; every field
     * starts null until its setter runs.
     */
    private static final CoreData ourInstance = new CoreData();

    /**
     * SDK Context
     */
    private Context context;

    /**
     * 最原始的activity
     */
    private Activity activity;

    /**
     * 用户基础信息模型
     */
    private UserInfo user;

    /**
     * 游戏信息
     */
    private GameData gameData;

    /**
     * 订单信息
     */
    private LSOrder order;

    /**
     * 回调
     */
    private LSListener listener;


    private IconCallback iconCallback;

    private CoreData() {
    }

    public static CoreData getInstance() {
        return ourInstance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取sdkActivity 实例
     */
    @Nullable
    public Activity getActivity() {
        // Null until setActivity or refreshSDKActivity has run.
        return activity;
    }

    /**
     * setSdkActivity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 获取应用信息
     */
    @Nullable
    public GameData getGameData() {
        // Returns only the instance stored by setGameData, which is null before that call; unlike
        // the Context overload it never builds one.
        return gameData;
    }


    /**
     * 获取应用信息
     */
    @NonNull
    public GameData getGameData(@NonNull Context context) {
        // Delegates to GameData.get on every call and neither reads nor updates the stored
        // gameData field, so the two overloads can return different objects.
        return GameData.get(context);
    }

    /**
     * 设置应用信息
     */
    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * 用户是否登录
     */
    @Deprecated
    public boolean isLogin(Context context) {
        // Login state is answered by LSCore; the stored user field plays no part in the result.
        return LSCore.getInstance().isLogin(context);
    }

    @Deprecated
    public void setLogin(boolean login) {
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 用户信息实体模型
     */
    @Nullable
    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 获取订单信息
     *
     * @return LSOrder 订单实体模型
     */
    public LSOrder getOrder() {
        return order;
    }

    /**
     * 设置订单信息
     */
    public void setOrder(LSOrder order) {
        this.order = order;
    }


    /**
     * 获取sdk初始化回调
     */
    public LSListener getListener() {
        return listener;
    }

    public void setListener(LSListener listener) {
        this.listener = listener;
    }

    /**
     * 获取app图标回调
     */
    @Nullable
    public IconCallback getIconCallback() {
        return iconCallback;
    }

    /**
     * 设置app图标回调
     */
    public void setIconCallback(IconCallback iconCallback) {
        this.iconCallback = iconCallback;
    }

    /**
     * 将map集合转化为json字符串
     */
    public String mapToJsonData(HashMap<String, String> map) {
        // Builds the JSON from the map's entries and returns its compact string form; an empty map
        // gives an empty object.
        return new JSONObject(map).toString();
    }

    /**
     * 刷新sdk 的上下文环境
     */
    public void refreshSDKActivity(Activity activity) {
        this.activity = activity;
        // The activity doubles as the context, so getContext afterwards returns this same activity
        // and getNetworkType queries services through it.
        this.context = activity;
    }

    /**
     * 获取当前网络类型
     */
    public String getNetworkType() {
        // With no stored context there is nothing to query, so a fixed decoded string is returned
        // before any service lookup.
        if (context == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // 网络类型
        int networkType = 0;

        // 获取系统的连接服务管理器
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 获取当前活动的网络连接信息
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // 判断NetworkInfo对象是否为空
        if (networkInfo != null) {
            // wifi
            int nType = networkInfo.getType();
            // Code 0 stays when no connection is active or its type is neither Wi-Fi nor mobile;
            // Wi-Fi gives 1.
            if (nType == ConnectivityManager.TYPE_WIFI) {
                networkType = 1;
            }

            // 手机网络类型
            else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int newType2G3G4G5G = networkInfo.getSubtype();
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // LTE counts as 4 only when not roaming; roaming LTE falls through to the final
                // else and becomes 2.
                if ((newType2G3G4G5G == TelephonyManager.NETWORK_TYPE_LTE) && !mTelephonyManager.isNetworkRoaming()) {
                    networkType = 4;
                } else if (newType2G3G4G5G == TelephonyManager.NETWORK_TYPE_UMTS
                        || newType2G3G4G5G == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (newType2G3G4G5G == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephonyManager.isNetworkRoaming())) {
                    // UMTS and HSDPA give 3 whether roaming or not, while EVDO_0 gives 3 only when
                    // not roaming; EVDO_0 while roaming ends up as 2.
                    networkType = 3;
                } else {
                    if (newType2G3G4G5G == TelephonyManager.NETWORK_TYPE_CDMA) {
                        // 结果未使用
                        mTelephonyManager.isNetworkRoaming();
                    }
                    // Every other mobile subtype, CDMA included, lands on 2.
                    networkType = 2;
                }
            }
        }
        // Each code from 0 to 4 maps to its own decoded label.
        switch (networkType) {
            case 0:
                return StringDecoder.decode(new byte[]{}, new byte[]{-105, -123});
            case 1:
                return StringDecoder.decode(new byte[]{}, new byte[]{104, -106});
            case 2:
                return StringDecoder.decode(new byte[]{25, -115}, new byte[]{54, -43});
            case 3:
                return StringDecoder.decode(new byte[]{62, -125}, new byte[]{60, -13});
            case 4:
                return StringDecoder.decode(new byte[]{-45, -52}, new byte[]{117, 25});
            default:
                return StringDecoder.decode(new byte[]{}, new byte[]{50, 7});
        }
    }
}
