/*
 * Fans out advertising-attribution events to several reporter singletons and the Gism wrapper:
 * launch, pause and resume, registration, order completion, purchase and role events. Order and
 * purchase reports pass three gates: a server-config sampling pattern kept by shouldLog, a minimum
 * amount taken from SdkSession.retryCount, and an optional ActionHook that can veto the report or
 * rewrite the amount. The hook is loaded in the background by applicationOnCreate and stays null
 * until that finishes; while it is null, the gates it controls let everything through. The static
 * payAmount is shared: the Context overloads of logCompleteOrder and logPurchase both read it, and
 * only setPayAmount writes it.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.PermissionManager;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.app.AppSdkManager;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.ConfigLoader;
import com.fenterex.lib.utils.ThreadUtils;
import com.fenterex.lib.utils.ZipString;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionLogImp {
    /**
     * Null until the background task in applicationOnCreate sets it; while null, amounts pass
     * unchanged and no report is vetoed.
     */
    @Nullable
    private static ActionHook sdkHook;
    /**
     * Amount last stored by setPayAmount after any hook adjustment; a logPurchase(Context, String)
     * made before any order uses the initial 100.
     */
    private static int payAmount = 100;

    @Keep
    public static void logCompleteOrder(int payAmount) {
        // Sends to each reporter with no gating; the Context overload applies the checks before
        // calling here.
        GdtActionReporter.getInstance().sendReport();
        AppLogReporter.getInstance().reportCheckout(payAmount);
        BaiduActionHelper.getInstance().logSimpleAction();
        TurboReporter.Holder.instance.reportOrderSubmit(payAmount);
    }

    @Keep
    public static void logCompleteOrder(Context context, int payAmount) {
        // The amount is stored first, so even a suppressed report leaves the adjusted amount in
        // payAmount for a later logPurchase(Context, String).
        ActionLogImp.setPayAmount(context, payAmount);
        // shouldLog is evaluated first on every call and advances its persistent counter even when
        // the amount check then rejects the report; amounts below SdkSession.retryCount are never
        // reported.
        if (!shouldLog(context) || ActionLogImp.payAmount < SdkSession.retryCount) {
            return;
        }
        ActionHook sdkHook = ActionLogImp.sdkHook;
        // With no hook the report always goes out; a present hook decides using the stored,
        // already adjusted amount.
        if (sdkHook == null || sdkHook.shouldReportOrder(context, ActionLogImp.payAmount)) {
            ActionLogImp.logCompleteOrder(ActionLogImp.payAmount);
        }
    }

    @Keep
    public static void logPurchase(int value, String currency) {
        // value is passed unchanged to every reporter; GismManager divides it by 100, so there it
        // counts as hundredths of a currency unit.
        AppLogReporter.getInstance().reportPurchase(null, null, null, 1, currency, StringDecoder.decode(new byte[]{}, new byte[]{}), true, value);
        GdtActionReporter.getInstance().sendValue(value);
        GismManager.getInstance().onPay(value);
        BaiduActionHelper.getInstance().logValue(value);
        TurboReporter.Holder.instance.reportPay(value);
    }

    @Keep
    public static void logPurchase(Context context, String currency) {
        // Takes the amount from payAmount, not from a parameter, and calls shouldLog again, so its
        // counter advances once more for this purchase.
        if (!shouldLog(context) || ActionLogImp.payAmount < SdkSession.retryCount) {
            return;
        }
        ActionHook sdkHook = ActionLogImp.sdkHook;
        if (sdkHook == null || sdkHook.shouldReportPurchase(context, ActionLogImp.payAmount)) {
            ActionLogImp.logPurchase(ActionLogImp.payAmount, currency);
        }
    }

    @Keep
    public static void logRegister(Context context, String registerType) {
        GdtActionReporter.getInstance().sendRegister();
        AppLogReporter.getInstance().reportRegister(registerType, true);
        GismManager.getInstance().onRegister(registerType);
        BaiduActionHelper.getInstance().logEvent();
        if (TurboReporter.Holder.instance == null) {
            throw new NullPointerException();
        }
    }

    @Keep
    public static void onCreate(Context context) {
        // The marker check runs only when the cached config holds 1 under its flag key; otherwise
        // the stored status is ignored and logging stays as it is.
        JSONObject config = SdkSession.cachedConfig;
        if (config != null && config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1) {
            int status = DensityUtils.checkStatus(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Status 0 means nothing is stored yet and runs the check below; status 2 turns
            // logging off on every later launch, and status 1 leaves it on.
            if (status == 0) {
                // Any exception leaves the status at 0, so the check runs again on the next
                // launch.
                try {
                    File account = AccountStore.getAccountFile(context);
                    if (account.isFile() && DensityUtils.readMarker(context).isEmpty()) {
                        // An existing account file with an empty marker stores status 2 and turns
                        // logging off; any other outcome stores 1. Every GismManager call reads
                        // SdkSession.logEnabled, so clearing it silences those events from here
                        // on.
                        SdkSession.logEnabled = false;
                        DensityUtils.saveStatus(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    } else {
                        DensityUtils.saveStatus(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    }
                } catch (Exception e) {
                }
            } else if (status == 2) {
                SdkSession.logEnabled = false;
            }
        }
        // GdtActionReporter gets the LSApplication instance rather than the context passed in.
        GdtActionReporter.getInstance().init(LSApplication.getInstance());
        AppLogReporter.getInstance().init(context);
        TurboReporter.Holder.instance.init(context);
        GdtActionReporter.getInstance().sendActivate();
        GismManager.getInstance().onLaunch();
        BaiduActionHelper.getInstance().setPrivacyStatus(1);
        // 0 and -1 match the platform's granted and denied result codes; the result is forwarded
        // with request code 1024 and an empty permission array.
        int grantResult = PermissionManager.getInstance().hasPermission(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;

        BaiduActionHelper.InstanceHolder.INSTANCE.onPermissionsResult(1024, new String[]{}, new int[]{grantResult});
    }

    @Keep
    public static void onDestroy(Context context) {
        GdtActionReporter.getInstance().clearMessages();
        GismManager.getInstance().onExit();
    }

    @Keep
    public static void onPause(Context context) {
        AppLogReporter.getInstance().reportPause(context);
        TurboReporter.Holder.instance.reportPagePause(context);
    }

    @Keep
    public static void onResume(Context context) {
        GdtActionReporter.getInstance().sendActivate();
        AppLogReporter.getInstance().reportResume(context);
        TurboReporter.Holder.instance.reportPageResume(context);
    }

    @Keep
    public static void setPayAmount(Context context, int amount) {
        ActionHook sdkHook = ActionLogImp.sdkHook;
        // With a hook, the amount it returns is stored in place of the given one; a hook returning
        // 50 for 100 makes 50 the amount later checks and reports use.
        ActionLogImp.payAmount = sdkHook != null ? sdkHook.adjustAmount(context, amount) : amount;
    }

    /**
     * Called by GismManager.onPay with the raw amount in hundredths.
     */
    static void reportEvent(int value, @Nullable Map<String, Object> extra) {
        try {
            JSONObject jsonObject;
            if (extra != null) {
                // extra's entries seed the JSON, and the value is then put under a decoded key,
                // replacing any entry already there.
                jsonObject = new JSONObject(extra);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            DeviceReporter.getInstance().reportEvent(
                    CoreData.getInstance().getContext(),
                    new LSEventData.Build().setEid(LSEventData.EVENT_PAY_DMP).setDext(jsonObject).build(),
                    null);
        } catch (Exception e) {
            // JSON and reporting failures are printed and swallowed, so the payment path that
            // called this never sees them.
            e.printStackTrace();
        }
    }

    public static void enableDebugLog() {
        BaiduActionHelper.getInstance().enableDebugLog();
        GismManager.getInstance().enableDebug();
        TurboReporter.Holder.instance.initSdk();
    }

    public static void reportResult(int requestCode, String[] permissions, int[] grantResults) {
        BaiduActionHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void setOaid(@Nullable String oaid) {
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(oaid)) {
            BaiduActionHelper.getInstance().setOaid(oaid);
        }
    }

    static ActionHook loadHook(Context context, String hookClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        DexClassLoader dexClassloader = AppSdkManager.getInstance().getPluginLoader(context);
        // A null plugin loader gives null, which applicationOnCreate replaces with FileMarkerGate;
        // newInstance needs the loaded class to have an accessible no-argument constructor.
        return dexClassloader == null ? null : (ActionHook) dexClassloader.loadClass(hookClassName).newInstance();
    }

    public static void onEvent(LSEventData lsEventData) {
        // Only role creation and role update events are forwarded; every other event id is
        // ignored.
        switch (lsEventData.getEid()) {
            case LSEventData.EVENT_CREATE_ROLEINFO:
                AppLogReporter.getInstance().reportCreateRole(lsEventData.getDrid());
                TurboReporter.Holder.instance.reportCreateRole(lsEventData.getDrname());
                break;
            case LSEventData.EVENT_UPDATE_ROLEINFO:
                AppLogReporter.getInstance().reportUpdateLevel(lsEventData.getDrlevel());
                TurboReporter.Holder.instance.reportUpgradeRole(lsEventData.getDrlevel());
                break;
        }
    }

    @Keep
    public static void applicationOnCreate(Application application) {
        ThreadUtils.runInBackground(new ThreadUtils.BackgroundTask() {
            @Override
            protected Object doInBackground(Object obj) {
                Application application = (Application) obj;
                // The hook class name comes first from a game-data property passed through
                // ZipString.zipString2Json; if that gives nothing, ConfigLoader's property is used
                // as it is.
                String hookClassName = CoreData.getInstance().getGameData(application).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String property = hookClassName != null ? ZipString.zipString2Json(hookClassName) : null;
                if (TextUtils.isEmpty(property)) {
                    property = ConfigLoader.loadProperties(application).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (!TextUtils.isEmpty(property)) {
                    try {
                        // After any of the three caught reflective failures, sdkHook stays null
                        // and the fallback below applies.
                        ActionLogImp.sdkHook = ActionLogImp.loadHook(application, property);
                    } catch (IllegalAccessException | InstantiationException | ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                if (ActionLogImp.sdkHook == null) {
                    // FileMarkerGate is the fallback, so once this task finishes sdkHook is never
                    // null.
                    ActionLogImp.sdkHook = new FileMarkerGate();
                }
                return application;
            }

            @Override
            protected void onPostExecute(Object result) {
                Application application = (Application) result;
                if (ActionLogImp.sdkHook != null) {
                    // attach runs after the background work returns, with the application that the
                    // task handed on.
                    ActionLogImp.sdkHook.attach(application);
                }
            }
        }, application);
        // These start right away without waiting for the hook task, so events sent before it ends
        // see no hook.
        GismManager.getInstance().init(application);
        BaiduActionHelper.getInstance().init(application);
    }

    /**
     * Returns true without touching the counter whenever the cached config, its data object or its
     * array is missing.
     */
    private static boolean shouldLog(Context context) {
        JSONObject config = SdkSession.cachedConfig;
        if (config != null) {
            JSONObject data = config.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                JSONArray dataArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (dataArray != null) {
                    SharedPreferences sp = context.getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // The counter lives in private shared preferences and is incremented on each
                    // call that reaches here; apply writes it asynchronously.
                    int index = sp.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) + 1;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
                    editor.apply();
                    int arraySize = dataArray.length();
                    // The counter walks the array cyclically, and an entry of 0 blocks the report;
                    // non-numeric entries count as 1 and an empty array allows everything. With
                    // [1, 0, 1], calls one to four read positions 0, 1, 2, 0 and return true,
                    // false, true, true.
                    return arraySize <= 0 || dataArray.optInt((index - 1) % arraySize, 1) != 0;
                }
            }
        }
        return true;
    }
}
