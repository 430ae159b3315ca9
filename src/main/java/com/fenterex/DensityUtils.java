package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.NoticeActivity;
import com.fenterex.lib.views.weidgets.FullScreenWebDialog;
import com.fenterex.lib.views.weidgets.ProgressView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * SDK 通用工具：尺寸、代码绘制的背景与窗口、打开登录页/支付页/网页、请求公共参数、本地存储（SharedPreferences）、
 * 无符号数转换
 */
public class DensityUtils {
    private static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ACCOUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_PASSWORD = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_APP_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_UID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ROLE_INFO = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_LOGGED_IN = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_CONFIG_LEVEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_IMEI = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_SECONDARY_IMEI = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ANDROID_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 静默登录：两者都为 0 时走 pfc 平台 */
    public static int quietLoginAttempts;
    public static int quietLoginState;

    // ---------- 尺寸 ----------

    public static int dpToPx(Context context, float dp) {
        return ProgressView.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ---------- 背景与窗口 ----------

    private static Drawable stateBackground(Context context, float radiusDp, int pressedColor, int normalColor, int strokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(context, radiusDp, pressedColor, strokeColor));
        drawable.addState(new int[]{}, shape(context, radiusDp, normalColor, strokeColor));
        return drawable;
    }

    private static GradientDrawable shape(Context context, float radiusDp, int color, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dpToPx(context, radiusDp));
        shape.setColor(color);
        if (strokeColor != Color.TRANSPARENT) {
            shape.setStroke(Math.max(1, dpToPx(context, 1)), strokeColor);
        }
        return shape;
    }

    /** 对话框按钮 */
    public static Drawable getButtonBackground(Context context) {
        return stateBackground(context, 0, 0xFFE5E5E5, Color.WHITE, Color.TRANSPARENT);
    }

    /** 工具栏按钮 */
    public static Drawable createItemBackground(Context context) {
        return stateBackground(context, 0, 0x33000000, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /** 其他登录方式按钮（描边圆角） */
    public static Drawable createButtonBackground(Context context) {
        return stateBackground(context, 20, 0xFFE5E5E5, Color.WHITE, 0xFFCCCCCC);
    }

    /** 文字按钮（圆角） */
    public static Drawable createBackground(Context context) {
        return stateBackground(context, 4, 0x22000000, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /** 全屏沉浸，内容延伸到刘海区域 */
    public static void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    /** 透明背景、按内容大小的加载框窗口 */
    public static void adjustWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 对话框的白色圆角卡片（292dp 宽，透明窗口背景），返回竖直排列的根布局 */
    public static LinearLayout setupCard(Dialog dialog) {
        Context context = dialog.getContext();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(context, 8));
        bg.setColor(Color.WHITE);
        rootLayout.setBackground(bg);
        dialog.setContentView(rootLayout, new FrameLayout.LayoutParams(dpToPx(context, 292), ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootLayout;
    }

    // ---------- 页面 ----------

    /** 打开登录注册页的第 page 页 */
    public static void showError(Context context, int page) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.putExtra(LoginRegisterActivity.pageTypeKey, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开支付页 */
    public static void saveValue(Context context, String url) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 预支付页关闭后打开支付页 */
    public static void saveFlag(Context context, String url) {
        saveValue(context, url);
    }

    public static void openWebDialog(Context context, String url) {
        FullScreenWebDialog dialog = new FullScreenWebDialog(context);
        dialog.setUrl(url);
        dialog.show();
    }

    public static void showMessage(Context context, String message, boolean unused) {
        ToastUtil.toast(context, message);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------- 请求参数 ----------

    /** 加入公共参数（appid、游戏、渠道、设备、token、时间）及用 appkey 做的签名 */
    public static JSONObject signParams(Context context, JSONObject params) {
        try {
            GameData gameData = CoreData.getInstance().getGameData(context);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), gameData.getAppid());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), gameData.getGameId());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkSession.resolveRefer(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys);
            StringBuilder source = new StringBuilder();
            for (String key : keys) {
                source.append(key).append('=').append(params.opt(key)).append('&');
            }
            source.append(gameData.getAppkey());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.hashString(source.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static JSONObject buildParams(Context context, JSONObject params) {
        return signParams(context, params);
    }

    // ---------- JSON ----------

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public static String toJson(List<?> list) {
        return JsonUtils.toJson(list);
    }

    // ---------- 系统属性 ----------

    /** android.os.SystemProperties.get(key, def) */
    public static String getString(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    // ---------- 无符号数 ----------

    public static int toInt(long value) {
        return (int) value;
    }

    public static short toShort(int value) {
        return (short) value;
    }

    public static long toLong(int value) {
        return value & 0xFFFFFFFFL;
    }

    public static int clampToInt(long value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    // ---------- 配置开关 ----------

    public static boolean isFlagEnabled(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    /** 某项设备标识是否允许采集 */
    public static boolean isEnabled(Context context, String key) {
        return getBoolean(context, key, true);
    }

    public static String getConfigLevel(Context context) {
        return getString(context, KEY_CONFIG_LEVEL, "");
    }

    // ---------- 账号 ----------

    public static String getSavedAccount(Context context) {
        return getString(context, KEY_ACCOUNT, "");
    }

    public static String savedAccount(Context context) {
        return getSavedAccount(context);
    }

    public static String getAccount(Context context) {
        return getSavedAccount(context);
    }

    public static String getLastAccount(Context context) {
        return getSavedAccount(context);
    }

    public static String getRoleId(Context context) {
        return getSavedAccount(context);
    }

    public static void setSavedAccount(Context context, String account) {
        putString(context, KEY_ACCOUNT, account);
    }

    public static void setAccount(Context context, String account) {
        setSavedAccount(context, account);
    }

    public static void setLastAccount(Context context, String account) {
        setSavedAccount(context, account);
    }

    public static void saveRoleId(Context context, String account) {
        setSavedAccount(context, account);
    }

    public static void saveAccount(Context context, String account) {
        setSavedAccount(context, account);
    }

    public static String getSavedPassword(Context context) {
        return getString(context, KEY_PASSWORD, "");
    }

    public static String savedPassword(Context context) {
        return getSavedPassword(context);
    }

    public static String getPassword(Context context) {
        return getSavedPassword(context);
    }

    public static void setSavedPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static void setPassword(Context context, String password) {
        setSavedPassword(context, password);
    }

    public static void setLastPassword(Context context, String password) {
        setSavedPassword(context, password);
    }

    public static void setRoleName(Context context, String password) {
        setSavedPassword(context, password);
    }

    public static void savePassword(Context context, String password) {
        setSavedPassword(context, password);
    }

    public static void setLastAppName(Context context, String appName) {
        putString(context, KEY_APP_NAME, appName);
    }

    public static void saveUid(Context context, String uid) {
        putString(context, KEY_UID, uid);
    }

    /** 本机保存的 uid；为空而外部账号文件存在时视为重装 */
    public static String readMarker(Context context) {
        return getString(context, KEY_UID, "");
    }

    /** 角色信息追加到已保存的列表 */
    public static void addRoleInfo(Context context, String roleInfo) {
        JSONArray list;
        try {
            list = new JSONArray(getString(context, KEY_ROLE_INFO, ""));
        } catch (JSONException e) {
            list = new JSONArray();
        }
        putString(context, KEY_ROLE_INFO, list.put(roleInfo).toString());
    }

    public static long getLastLoginTime(Context context, String key, long def) {
        return getLong(context, key, def);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(context, KEY_LOGGED_IN, loggedIn);
    }

    public static void setLoginState(Context context, boolean loggedIn) {
        setLoggedIn(context, loggedIn);
    }

    // ---------- 设备标识缓存 ----------

    public static void saveImei(Context context, String imei) {
        putString(context, KEY_IMEI, imei);
    }

    public static String getSecondaryImei(Context context) {
        return getString(context, KEY_SECONDARY_IMEI, "");
    }

    public static void saveSecondaryImei(Context context, String imei) {
        putString(context, KEY_SECONDARY_IMEI, imei);
    }

    public static String getAndroidId(Context context) {
        return getString(context, KEY_ANDROID_ID, "");
    }

    public static void saveAndroidId(Context context, String androidId) {
        putString(context, KEY_ANDROID_ID, androidId);
    }

    // ---------- SharedPreferences ----------

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int checkStatus(Context context, String key, int def) {
        return getInt(context, key, def);
    }

    public static void saveStatus(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /** 保存配置下发的等级（ConfigCallback） */
    public static void setConfigLevel(Context context, String level) {
        putString(context, KEY_CONFIG_LEVEL, level);
    }
}
