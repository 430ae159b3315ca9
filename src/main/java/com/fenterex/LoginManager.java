package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.ContextThemeWrapper;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.FloatMenuActivity;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.EnvironmentUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.fenterex.lib.views.weidgets.AntiAddictionDialog;
import com.fenterex.lib.views.weidgets.FloatingHideView;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog2;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    private static LoginManager instance;
    private WeakReference<PrivacyPolicyDialog2> tipDialogRef;
    private Map.Entry<PendingLoginStore.EventType, String> pendingEntry;

    private long lastRequestTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != 2 || CoreData.getInstance().getActivity() == null || CoreData.getInstance().getActivity().isFinishing()) {
                return;
            }
            AntiAddictionDialog.create(CoreData.getInstance().getActivity()).setType(AntiAddictionDialog.DialogType.CONFIRM).setListener(new AntiAddictionDialog.OnDialogAction() {
                @Override
                public void onAction(AntiAddictionDialog dialog) {
                    dialog.dismiss();
                    String buttonAction = CoreData.getInstance().getGameData().getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // The game's configured action decides between exiting, killing the process and logging out
                    int actionHash = buttonAction.hashCode();
                    if (actionHash == 49 && buttonAction.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        CoreData.getInstance().getListener().exit();
                    } else if (actionHash == 50 && buttonAction.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        for (Activity activity : (ArrayList<Activity>) DeviceUtils.getActivities()) {
                            activity.finish();
                        }
                        if (CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                            CoreData.getInstance().getActivity().finish();
                        }
                        System.exit(0);
                    } else {
                        CoreData.getInstance().getListener().logout();
                    }
                }
            }).show();
        }
    };

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private boolean handlePendingUri() {
        Uri pendingUri = Uri.parse(pendingEntry.getValue());
        String encodedActions = pendingUri.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (encodedActions == null) return false;

        ArrayList<String> actionList = new ArrayList<>(Arrays.asList(new String(Base64.decode(encodedActions.getBytes(), Base64.DEFAULT)).split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        boolean handled = false;

        Iterator<String> iterator = actionList.iterator();
        while (iterator.hasNext()) {
            Uri actionUri = Uri.parse(iterator.next());
            if (actionUri.getPath() == null || !actionUri.getPath().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                continue;
            }
            String timeStr = actionUri.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int duration = timeStr != null && timeStr.matches(StringDecoder.decode(new byte[]{}, new byte[]{})) ? Integer.parseInt(timeStr) : 0;
            String type = actionUri.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                String idCard = CoreData.getInstance().getUser().getIdcard();
                boolean isUnderage = false;
                if (idCard != null && 18 == idCard.length()) {
                    String birthday = idCard.substring(6, idCard.length() - 4);
                    Calendar cal = Calendar.getInstance();
                    // The 18th birthday still lying in the future means the user is a minor
                    cal.set(Integer.parseInt(birthday.substring(0, 4)) + 18, Integer.parseInt(birthday.substring(4, 6)) - 1, Integer.parseInt(birthday.substring(6)), 0, 0, 0);
                    isUnderage = (0L > System.currentTimeMillis() - cal.getTimeInMillis()) ? true : false;
                }
                if (isUnderage) {
                    showPlayTimeTip(duration);
                    handled = true;
                } else {
                    handled = false;
                }
                iterator.remove();
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                showPlayTimeTip(duration);
                iterator.remove();
                handled = true;
            } else {
                handled = false;
            }

            if (actionList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String item : actionList) {
                    sb.append(item);
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                sb.deleteCharAt(sb.length() - 1);
                String newEncodedActions = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
                String newUri = pendingEntry.getValue().replace(encodedActions, newEncodedActions);
                LoginManager.getInstance().setPendingEntry(pendingEntry.getKey(), newUri);
            } else {
                LoginManager.getInstance().pendingEntry = null;
            }
            return handled;
        }
        return false;
    }

    public void checkLoginState() {
        UserInfo user = CoreData.getInstance().getUser();
        if (user != null) {
            CoreData.getInstance().getListener().login(0, user.getToken());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FloatWindowManager.getInstance().show(CoreData.getInstance().getActivity(), true, new AccountCallback() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onSelect(FloatingHideView view) {
                            view.getContext().startActivity(new Intent(view.getContext(), FloatMenuActivity.class)
                                    .putExtra(FloatMenuActivity.typeExtraKey, 1).putExtra(FloatMenuActivity.urlExtraKey, AppConfig.archivePathA));
                        }
                    });
                }
            });
            if (pendingEntry != null && !handlePendingUri()) {
                if (pendingEntry != null) {
                    PendingLoginStore.getInstance().save(CoreData.getInstance().getContext(), pendingEntry.getKey(), 0, pendingEntry.getValue());
                    LoginManager.getInstance().pendingEntry = null;
                }
            }
            return;
        }
        Activity activity = CoreData.getInstance().getActivity();
        BackgroundDispatcher.getInstance().sendData(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, StringDecoder.decode(new byte[]{}, new byte[]{}) + activity + StringDecoder.decode(new byte[]{}, new byte[]{}) + (activity != null ? (Object) Boolean.valueOf(activity.isFinishing()) : ""));
        CoreData.getInstance().getListener().login(2001, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void submitLogin(@NonNull LoginRegisterActivity context, String account, String value, Callback callback) {
        DeviceReporter deviceReporter = DeviceReporter.getInstance();
        Callback loginCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    if (code == 0) {
                        JSONObject data = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (data != null && data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1) {
                            authenticateWithCredentials(context, account, data.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), context);
                        } else {
                            registerAndLogin(context, account, DeviceUtils.randomDigits(context, 6));
                        }
                    }
                } catch (JSONException e) {
                }
                if (callback != null) callback.callback(response);
            }
        };
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + value);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), account);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSignatureHash(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            HttpManager.getInstance().request(context, AppConfig.bundlePathB, new JSONObject(params), loginCallback, false, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitAccount(Context context, String actionKey, @Nullable String extra, Callback callback) {
        DeviceReporter deviceReporter = DeviceReporter.getInstance();
        Callback accountCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    if (ResponseChecker.handleLoginResponse(context, response, null, null, false)) {
                        if (SdkSession.timeoutSet || SdkSession.adEnabled || SdkSession.loginPending) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            checkLoginState();
                        }
                    } else {
                        JSONObject root = new JSONObject(response);
                        CoreData.getInstance().getListener().login(-1, root.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    ToastUtil.mctoast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    CoreData.getInstance().getListener().login(-2, e.getMessage());
                }
                if (callback != null) callback.callback(response);
            }
        };
        HashMap<String, String> paramsMap = new HashMap<>();
        if (extra != null && extra.length() > 0) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        }
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), actionKey);
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), EnvironmentUtils.isSandbox(context) ? StringDecoder.decode(new byte[]{-5}, new byte[]{-66, 54}) : StringDecoder.decode(new byte[]{-13}, new byte[]{-120, 61}));
        paramsMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getSignatureHash(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        HttpManager.getInstance().request(context, AppConfig.bundlePathC, new JSONObject(paramsMap), accountCallback, true, 1);
    }

    public void registerAndLogin(@NonNull LoginRegisterActivity context, String account, String password) {
        DeviceReporter deviceReporter = DeviceReporter.getInstance();
        Callback registerCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    if (ResponseChecker.handleLoginResponse(context, response, account, password, true)) {
                        ActionLogImp.logRegister(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        context.finish();
                        if (SdkSession.timeoutSet || SdkSession.adEnabled || SdkSession.loginPending) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            checkLoginState();
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.mctoast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        };
        HashMap<String, String> registerParams = new HashMap<>();
        registerParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), account);
        registerParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), password);
        registerParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), EnvironmentUtils.isSandbox(context) ? StringDecoder.decode(new byte[]{0}, new byte[]{-45, -49}) : StringDecoder.decode(new byte[]{48}, new byte[]{-12, 0}));
        HttpManager.getInstance().requestWithMap(context, AppConfig.registerPath, registerParams, registerCallback, true, false);
    }

    /**
     * Displays the remaining playtime information or a warning dialog
     * based on the provided duration value.
     *
     * @param duration the remaining playtime in seconds; if 0 or negative, a warning tip is shown instead
     */
    private void showPlayTimeTip(int duration) {
        if (duration > 0) {
            AntiAddictionDialog.create(CoreData.getInstance().getContext())
                    .setTypeWithValue(AntiAddictionDialog.DialogType.PLAY_TIME,
                            Integer.valueOf(Math.round((float) duration / 60)))
                    .setListener(new AntiAddictionDialog.OnDialogAction() {
                        @Override
                        public void onAction(AntiAddictionDialog dialog) {
                            if (pendingEntry != null) {
                                PendingLoginStore.getInstance().save(CoreData.getInstance().getContext(),
                                        pendingEntry.getKey(), 0, pendingEntry.getValue());
                                LoginManager.getInstance().clearPendingEntry();
                            }
                            dialog.dismiss();
                        }
                    }).show();
            // Show the time-up dialog once the remaining playtime has elapsed
            handler.sendEmptyMessageDelayed(2, duration * 1000L);
        } else {
            AntiAddictionDialog.create(CoreData.getInstance().getContext())
                    .setType(AntiAddictionDialog.DialogType.LOGOUT_TIP)
                    .setListener(new AntiAddictionDialog.OnDialogAction() {
                        @Override
                        public void onAction(AntiAddictionDialog dialog) {
                            dialog.dismiss();
                            String buttonAction = CoreData.getInstance().getGameData().getProperty(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            int actionHash = buttonAction.hashCode();
                            if (actionHash == 49 && buttonAction.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                CoreData.getInstance().getListener().exit();
                            } else if (actionHash == 50 && buttonAction.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                for (Activity activity : (ArrayList<Activity>) DeviceUtils.getActivities()) {
                                    activity.finish();
                                }
                                if (CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                                    CoreData.getInstance().getActivity().finish();
                                }
                                System.exit(0);
                            } else {
                                CoreData.getInstance().getListener().logout();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Method to cancel all scheduled messages
     */
    public void cancelScheduledMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    public void clearPendingEntry() {
        this.pendingEntry = null;
    }

    public void authenticate(@NonNull Context context, String password, @Nullable LoginRegisterActivity activity) {
        synchronized (LoginRegisterActivity.class) {
            long currentTime = System.currentTimeMillis();
            // Ignore repeated requests within two seconds
            if (currentTime - lastRequestTime > 2000) {
                lastRequestTime = currentTime;
                Callback reportCallback = new Callback() {
                    @Override
                    public void callback(String response) {
                        // Pass a value from the response to a class resolved by name at runtime
                        try {
                            String decodedClassName = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.DEFAULT));
                            Class<?> targetClass = Class.forName(decodedClassName);
                            Method targetMethod = targetClass.getMethod(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    String.class
                            );
                            String extrasKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                            JSONObject responseJson = new JSONObject(response);
                            JSONObject extras = responseJson.getJSONObject(extrasKey);
                            String extraParamKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                            String extraValue = extras.optString(extraParamKey);
                            targetMethod.invoke(null, extraValue);
                        } catch (Exception e) {
                        }
                        try {
                            if (ResponseChecker.handleLoginResponse(context, response, null, password, true)) {
                                if (activity != null) {
                                    activity.showPage(3, 0);
                                } else if (SdkSession.timeoutSet || SdkSession.adEnabled || SdkSession.loginPending) {
                                    CoreData.getInstance().getContext().startActivity(
                                            LSBindInfoActivity.newIntent(CoreData.getInstance().getContext(), true));
                                } else {
                                    LoginManager.getInstance().checkLoginState();
                                }
                                ActionLogImp.logRegister(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                lastRequestTime = 0;
                            }
                        } catch (Exception e) {
                            ToastUtil.mctoast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                };
                DeviceReporter deviceReporter = DeviceReporter.getInstance();
                deviceReporter.guestLogin(context, password, reportCallback);
            }
        }
    }

    public void showTip(Context context, String appName, String privacyUrl) {
        if (tipDialogRef == null || tipDialogRef.get() == null || (tipDialogRef.get().getContext() != context)
                && (!(tipDialogRef.get().getContext() instanceof ContextThemeWrapper)
                || ((ContextThemeWrapper) tipDialogRef.get().getContext()).getBaseContext() != context)) {
            tipDialogRef = new WeakReference<>(new PrivacyPolicyDialog2(context));
        }
        try {
            tipDialogRef.get().setAccount(appName).setPassword(privacyUrl).show();
        } catch (Exception e) {
            DensityUtils.showError(context, 1);
        }
    }

    public void authenticateWithCredentials(@NonNull Context context, String account, String password, @Nullable LoginRegisterActivity activity) {
        DeviceReporter deviceReporter = DeviceReporter.getInstance();
        Callback reportCallback = new Callback() {
            @Override
            public void callback(String response) {
                // Pass a value from the response to a class resolved by name at runtime
                try {
                    String className = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.DEFAULT));
                    Class<?> targetClass = Class.forName(className);
                    String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
                    Method method = targetClass.getMethod(methodName, String.class);
                    String dataKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONObject rootJson = new JSONObject(response);
                    JSONObject dataJson = rootJson.getJSONObject(dataKey);
                    String valueKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String fieldValue = dataJson.optString(valueKey);
                    method.invoke(null, fieldValue);
                } catch (Exception ignored) {
                }
                try {
                    if (ResponseChecker.handleLoginResponse(context, response, account, password, false)) {
                        if (activity != null) {
                            activity.finish();
                        }
                        if (SdkSession.timeoutSet || SdkSession.adEnabled || SdkSession.loginPending) {
                            context.startActivity(LSBindInfoActivity.newIntent(context, true));
                        } else {
                            checkLoginState();
                        }
                    }
                } catch (Exception e1) {
                    ToastUtil.mctoast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        };
        deviceReporter.accountLogin(context, account, password, true, reportCallback);
    }


    public void setPendingEntry(PendingLoginStore.EventType eventType, String uri) {
        pendingEntry = new AbstractMap.SimpleEntry<>(eventType, uri);
    }
}
