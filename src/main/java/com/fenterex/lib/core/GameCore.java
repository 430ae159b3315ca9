/*
 * GameCore takes calls from the game on any thread and forwards them to the platform object held
 * in the static sdkapi. Most calls reach it by posting a numbered message to a main-looper
 * Handler; lifecycle callbacks are queued on a TaskThread instead. Initialisation shows a privacy
 * dialog while no platform is set, then checks permissions and hands over to SdkInitializer; with
 * a platform set it calls initPlatform. Registered listeners are combined into one dynamic proxy
 * stored in CoreData, and the handler reports failures through it. Role and event reports are
 * logged as actions, and some are also uploaded and dispatched to the platform.
 */
package com.fenterex.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.fenterex.AppConfig;
import com.fenterex.DensityUtils;
import com.fenterex.ExitDialogManager;
import com.fenterex.FloatWindowManager;
import com.fenterex.LoginManager;
import com.fenterex.PendingLoginStore;
import com.fenterex.PermissionManager;
import com.fenterex.SdkInitializer;
import com.fenterex.UserInfo;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.service.OnlineService;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.EnvironmentUtils;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ThreadUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.PermissionsRequestTipsDialog;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.lib.views.weidgets.RateDialog;
import com.fenterex.lib.views.weidgets.WebPageDialog2;
import com.fenterex.lib.views.weidgets.FloatingWindow;
import com.decoder.StringDecoder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class GameCore implements ILSApi {
    /**
     * Static, so every GameCore instance shares one platform; null means none is set, and each
     * handler case and queued lifecycle task checks it before forwarding. onDestroy resets it to
     * null.
     */
    public static ILSApi sdkapi = null;
    public static SDKCommonParams sdkCommonParams;
    /**
     * Decoded once when the class loads and returned unchanged by getSDKVersion.
     */
    private final static String sdkVersion = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Listeners that the proxy installed by addCallback calls in registration order; addCallback
     * keeps out null and duplicate entries.
     */
    private final ArrayList<LSListener> listeners = new ArrayList<>();
    /**
     * 启动 OnlineService 的 Intent
     */
    private Intent onlineServiceIntent = null;

    // 主线程分发：1 初始化，10 登录，11 登出，100 支付，200 数据上报，201 行为日志
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Because the handler is bound to the main looper, every case below runs on the main
        // thread, whichever thread sent the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Without a platform, init must first pass the privacy dialog; agreeing starts
                    // environment setup and the permission check, and declining calls exit on the
                    // CoreData listener.
                    if (null == sdkapi) {
                        PrivacyPolicyDialog.show(getCoreContext(GameCore.this), new PrivacyPolicyDialog.Callback() {
                            @Override
                            public void onAgreed() {
                                // Environment setup runs on the IO executor so it does not block
                                // the main thread; nothing orders it against checkPermissions,
                                // which starts at once.
                                ThreadUtils.getIoExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        EnvironmentUtils.initEnvironment(getCoreContext(GameCore.this));
                                    }
                                });
                                checkPermissions(GameCore.this);
                            }

                            @Override
                            public void onDenied() {
                                CoreData.getInstance().getListener().exit();
                            }
                        });
                    } else {
                        ((BasePlatform) sdkapi).initPlatform(getCoreContext(GameCore.this));
                    }
                    break;
                }
                case 10: {
                    // The context travels in msg.obj; if it is not a Context or no platform is
                    // set, the listener gets login code -1 instead.
                    if (null != sdkapi && msg.obj instanceof Context) {
                        sdkapi.login((Context) msg.obj);
                    } else if (null != CoreData.getInstance().getListener()) {
                        CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    break;
                }
                case 11: {
                    // Logout is dropped silently when there is no platform or no Context, with no
                    // listener callback.
                    if (null != sdkapi && msg.obj instanceof Context) {
                        sdkapi.logout((Context) msg.obj);
                    }
                    break;
                }

                case 100: {
                    // Reads the order from the message bundle under the same decoded key that
                    // pay() writes it with.
                    LSOrder order = (LSOrder) (msg.getData().getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    Context ctx = (Context) msg.obj;

                    // Each of the three failure paths shows a toast, reports paySuccess with code
                    // -1 and stops there.
                    if (order == null) {
                        ToastUtil.toast(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    // The order becomes CoreData's current order before the login check, so it
                    // stays stored even when the login check fails.
                    CoreData.getInstance().setOrder(order);

                    // isLogin delegates to sdkapi and answers false when no platform is set.
                    if (!isLogin(ctx)) {
                        ToastUtil.toast(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    if (null != sdkapi) {
                        sdkapi.pay(ctx, order);
                    } else {
                        ToastUtil.toast(getCoreContext(GameCore.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    break;
                }
                case 200: {
                    // The report is forwarded to the platform first; the code is then read from
                    // the same JSON and broadcast to ProgressWebView whether or not a platform
                    // exists.
                    JSONObject info = (JSONObject) msg.obj;
                    if (null != sdkapi) {
                        sdkapi.reportData(info);
                    }

                    int code = info.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ProgressWebView.broadcastCode(getCoreContext(GameCore.this), code);
                    // Entering a role starts OnlineService with the whole report as an extra and
                    // may show the rate dialog.
                    if (code == LSEventData.EVENT_ENTER_ROLEINFO) {
                        // Once set, this intent stays non-null (onDestroy does not clear it), and
                        // it enables the broadcasts sent from onRestart and onStop.
                        onlineServiceIntent = new Intent(getCoreContext(GameCore.this), OnlineService.class);
                        onlineServiceIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), info.toString());
                        getCoreContext(GameCore.this).startService(onlineServiceIntent);
                        RateDialog.showIfEligible(getCoreContext(GameCore.this), info);
                    }
                    break;
                }
                case 201: {
                    if (null != sdkapi) {
                        // The action data was already posted over HTTP by logAction; this step
                        // only hands it to the platform on the main thread.
                        LSLogActionData data = (LSLogActionData) msg.obj;
                        sdkapi.logAction(getCoreContext(GameCore.this), data);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Lifecycle callbacks are queued here as TaskThread.MainThreadTask objects instead of being
     * sent through the handler.
     */
    final TaskThread taskQueue = new TaskThread();

    public GameCore() {
        // Each GameCore instance starts its own TaskThread as soon as it is built.
        taskQueue.start();
    }

    @NonNull
    public static String getRefer(Context ctx) {
        return SdkSession.resolveRefer(ctx);
    }

    public static boolean getSDKPayShow(Context ctx) {
        // The context is not used; the answer is the autoReport flag of SdkSession.
        return SdkSession.autoReport;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }

    public static String getSDKDev(Context ctx) {
        return DeviceUtils.getDeviceId(ctx);
    }

    @Nullable
    public static String getToken(Context ctx) {
        // This and the next two getters return null when CoreData has no current user; otherwise
        // they read one field of it.
        return CoreData.getInstance().getUser() == null ? null :
                CoreData.getInstance().getUser().getToken();
    }

    @Nullable
    public static String getUserId(Context ctx) {
        return CoreData.getInstance().getUser() == null ? null :
                CoreData.getInstance().getUser().getUid();
    }

    @Nullable
    public static String getUserName(Context ctx) {
        return CoreData.getInstance().getUser() == null ? null :
                CoreData.getInstance().getUser().getNick();
    }

    /**
     * Runs after privacy consent. When the flag read from DensityUtils is on (true is passed as
     * its third argument), it builds two permission names, plus a third below Android Q (API 29).
     * It removes those already granted and asks for the rest through the tips dialog; otherwise
     * init continues at once. For example, on API 30 with both permissions granted the list is
     * empty and continueInit runs directly.
     */
    static void checkPermissions(GameCore core) {
        if (DensityUtils.isFlagEnabled(CoreData.getInstance().getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}), true)) {
            ArrayList<String> permissions = new ArrayList<>();

            permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // 移除已授予的权限
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                if (PermissionManager.getInstance().hasPermission(CoreData.getInstance().getContext(), iterator.next())) {
                    iterator.remove();
                }
            }

            if (!permissions.isEmpty()) {
                // The method returns here, so continueInit is not called on this path; further
                // init is left to the callback given to the dialog.
                PermissionsRequestTipsDialog.show(CoreData.getInstance().getContext(), new PermissionCallback(core, permissions));
                return;
            }
        }
        core.continueInit();
    }

    /**
     * The core argument is not used; the context always comes from CoreData.
     */
    static Context getCoreContext(GameCore core) {
        return CoreData.getInstance().getContext();
    }

    public static void paySecondRequest(Context context, String url,
                                        HashMap<String, String> params,
                                        Callback callback) {
        // The DeviceReporter singleton is fetched before the request and the return value is
        // discarded.
        DeviceReporter.getInstance();
        HttpManager.getInstance().requestWithMap(context, url, params,
                callback, true, true);
    }

    /**
     * Posts the JSON to the AppConfig.scriptPathA path with no callback; any exception is printed
     * and swallowed, so callers never see a failure.
     */
    public void ael(JSONObject info) {
        try {
            HttpManager.getInstance().request(CoreData.getInstance().getContext(),
                    AppConfig.scriptPathA, info,
                    null, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addCallback(final LSListener listener) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // A listener added twice is kept only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

        // The proxy is created only while CoreData holds no listener, so later calls only extend
        // the list. Because the proxy reads the live list, listeners added later still receive
        // calls.
        if (null == CoreData.getInstance().getListener()) {
            LSListener proxyListener = (LSListener) Proxy.newProxyInstance(
                    LSListener.class.getClassLoader(),
                    new Class[]{LSListener.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws IllegalAccessException,
                                InvocationTargetException {
                            // Each method call is replayed on every listener in order; an
                            // exception from one listener propagates out of invoke and skips the
                            // ones after it. Every call returns null.
                            for (LSListener listener : listeners) {
                                method.invoke(listener, args);
                            }
                            return null;
                        }
                    });
            CoreData.getInstance().setListener(proxyListener);
        }
    }

    public void clickIcon(int position) {
        // Only position 0 does anything; it shows the dialog stored under key 0 of the icon
        // dialogs.
        if (position == 0) {
            final SparseArray dialogs = PendingLoginStore.getInstance()
                    .getDialogs(PendingLoginStore.EventType.ICON);
            if (dialogs != null && dialogs.size() > 0) {
                // Posting to the main-looper handler lets clickIcon be called from any thread
                // while the dialog is shown on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((WebPageDialog2) dialogs.get(0)).show();
                    }
                });
            }
        }
    }

    @Override
    public void exit(final Context context) {
        Logger.i(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Logs and hands the exit request, with its context, to ExitDialogManager.
        ExitDialogManager.getInstance().requestExit(context);
    }

    @Deprecated
    @Override
    public void init(final Context ctx) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The cast means ctx must be an Activity; any other Context throws ClassCastException
        // here.
        CoreData.getInstance().refreshSDKActivity((Activity) ctx);
        // Config is loaded on the calling thread before message 1 is sent, so the handler's init
        // path runs after loading has finished.
        AppConfig.loadConfig(ctx);
        handler.sendEmptyMessage(1);
    }

    @AnyThread
    @Override
    public void init(Activity context) {
        init((Context) context);
    }

    @AnyThread
    @Override
    public void logAction(Context ctx, LSLogActionData params) {
        DeviceReporter.getInstance();
        // The event is posted to the path made by appending its eid to
        // AppConfig.activeFragmentPath, and then forwarded to the platform through message 201.
        HttpManager.getInstance().postCommon(ctx, AppConfig.activeFragmentPath + params.getEid(),
                params.toJSONObject(), true);

        handler.obtainMessage(201, params).sendToTarget();
    }

    @Override
    public boolean isLogin(Context ctx) {
        if (null != sdkapi) {
            return sdkapi.isLogin(ctx);
        }
        return false;
    }

    public void l(Context ctx) {
        // Auto-login tries three sources in turn: the saved account and password, then the most
        // recent stored account, and otherwise authentication with six random digits from
        // DeviceUtils.
        String account = DensityUtils.getSavedAccount(ctx);
        String password = DensityUtils.getSavedPassword(ctx);

        // Both values must be non-empty; an empty value in either moves on to the stored-account
        // list.
        if (!"".equals(account) && !"".equals(password)) {
            LoginManager.getInstance().authenticateWithCredentials(ctx, account, password, (LoginRegisterActivity) null);
            return;
        }

        ArrayList<UserInfo> users = (ArrayList) AccountStore.loadAccounts(ctx);
        if (users.size() > 0) {
            // The last list entry is used, so with three stored accounts the one at index 2 is
            // taken. It is saved first, so the next call takes the first branch.
            account = users.get(users.size() - 1).getAccount();
            password = users.get(users.size() - 1).getPassword();

            DensityUtils.setSavedAccount(ctx, account);
            DensityUtils.setSavedPassword(ctx, password);

            LoginManager.getInstance().authenticateWithCredentials(ctx, account, password, (LoginRegisterActivity) null);
        } else {
            LoginManager.getInstance().authenticate(ctx,
                    DeviceUtils.randomDigits(ctx, 6), (LoginRegisterActivity) null);
        }
    }

    @AnyThread
    @Override
    public void login(Context ctx) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The context is passed as msg.obj, where case 10 checks that it is a Context.
        handler.obtainMessage(10, ctx).sendToTarget();
    }

    @AnyThread
    @Override
    public void logout(Context ctx) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Returns before queueing when no platform is set; case 11 checks sdkapi again when the
        // message runs.
        if (null == sdkapi) {
            return;
        }
        handler.obtainMessage(11, ctx).sendToTarget();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // sdkapi is checked when the task runs, not when it is queued, so a platform set or
        // cleared in between decides the outcome. The other lifecycle callbacks below use the same
        // pattern.
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onActivityResult(requestCode, resultCode, data);
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null != sdkapi) {
            // The platform is destroyed before the reference is cleared. After listeners.clear()
            // the proxy stays in CoreData but calls reach no listener.
            sdkapi.onDestroy();
        }
        sdkapi = null;
        listeners.clear();

        FloatingWindow.getInstance().dismiss();

        FloatWindowManager.getInstance().dismiss();
        PendingLoginStore.getInstance().clear();
        // Drops every pending handler message and runnable, so login, pay or report messages still
        // queued are never delivered.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onNewIntent(intent);
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onPause() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Parameters are not needed; the task forwards onPause to the platform as it stands when
        // the task runs.
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onPause();
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        Logger.i(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The permission result arrays are captured by the task and passed on to the platform
        // unchanged.
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onResume() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onResume();
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onRestart() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onRestart();
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
        // The broadcast is sent at once on the calling thread, not through the queue, so it can go
        // out before the platform's onRestart task runs. It is only sent after OnlineService has
        // been started.
        if (null != onlineServiceIntent) {
            CoreData.getInstance().getContext().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void onStart() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onStart();
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void onStop() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        taskQueue.enqueue(new TaskThread.MainThreadTask() {
            @Override
            public void run() {
                if (null != sdkapi) {
                    sdkapi.onStop();
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
        // Same gate as in onRestart: the decoded action is broadcast only when an enter-role
        // report has started OnlineService.
        if (null != onlineServiceIntent) {
            CoreData.getInstance().getContext().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    @AnyThread
    @Override
    public void pay(Context ctx, LSOrder order) {
        Logger.i(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        // The context goes in msg.obj and the order in the message bundle, so LSOrder must be
        // Serializable; case 100 reads both back on the main thread.
        Message msg = handler.obtainMessage(100, ctx);
        msg.getData().putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), order);
        msg.sendToTarget();
    }

    public boolean removeCallback(LSListener listener) {
        // Returns whether the listener was present; the proxy remains installed even when the list
        // becomes empty.
        return listeners.remove(listener);
    }

    @AnyThread
    @Override
    public void reportData(JSONObject info) {
        // optInt returns 0 when the code is missing or not numeric, and such a report is then
        // handled as any other code.
        int code = info.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isExtra = (code == LSEventData.EVENT_CREATE_ROLEINFO || code == LSEventData.EVENT_ENTER_ROLEINFO || code == LSEventData.EVENT_UPDATE_ROLEINFO);

        // Exit events skip the action log and go straight to upload and dispatch. Create, enter
        // and update are logged with their own eid and then also uploaded; every other code is
        // only logged and returns at 570.
        if (code != LSEventData.EVENT_EXIT) {
            RoleEvent event = new RoleEvent(info);
            switch (code) {
                case LSEventData.EVENT_CREATE_ROLEINFO: {
                    event.setEid(RoleEvent.LOG_EID_CREATE);
                    break;
                }

                case LSEventData.EVENT_ENTER_ROLEINFO: {
                    event.setEid(RoleEvent.LOG_EID_ENTER);
                    break;
                }

                case LSEventData.EVENT_UPDATE_ROLEINFO: {
                    // Role updates also get type 1. For example, an update report is logged with
                    // LOG_EID_ROLE and type 1, then uploaded and sent as message 200.
                    event.setEid(RoleEvent.LOG_EID_ROLE).setType(1);
                    break;
                }

                default: {
                    break;
                }
            }
            logAction(CoreData.getInstance().getContext(), event);

            // 其他事件只记录行为日志
            if (!isExtra) {
                return;
            }
        }

        DeviceReporter.getInstance().reportExtraJson(CoreData.getInstance().getContext(), info, null);

        // Message 200 is sent before LSEventData is built, so an exception thrown while building
        // it is printed but does not stop the dispatch.
        handler.obtainMessage(200, info).sendToTarget();
        try {
            LSEventData data = new LSEventData(info);
            ActionLogImp.onEvent(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    final void continueInit() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The platform init callback is installed before init is called, so a result from
        // SdkInitializer finds it in place.
        SdkInitializer.getInstance().listener = new PlatformInitCallback(this);
        SdkInitializer.getInstance().init(CoreData.getInstance().getContext());

        String[] permissions = {StringDecoder.decode(new byte[]{}, new byte[]{})};
        // The current check result for one permission is passed to ActionLogImp.reportResult with
        // request code 1024, in the same shape as a permission-request result.
        ActionLogImp.reportResult(1024, permissions, new int[]{
                CoreData.getInstance().getContext().checkPermission(
                        permissions[0], android.os.Process.myPid(), android.os.Process.myUid())
        });
    }

    @Override
    public void setContext(Context ctx) {
        // Only an Activity replaces CoreData's SDK activity; other contexts are ignored.
        if (ctx instanceof Activity) {
            CoreData.getInstance().refreshSDKActivity((Activity) ctx);
        }
    }

    public void setIconCallback(IconCallback callback) {
        CoreData.getInstance().setIconCallback(callback);
    }

    /**
     * Subclasses build the platform from the game data and listener passed in.
     */
    public abstract ILSApi getPlatform(Context context, GameData gameData, final LSListener listener);
}
