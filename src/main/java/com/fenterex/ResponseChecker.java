package com.fenterex;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public   class ResponseChecker {

    public static void processExtraData(Context context, String data, boolean isTourist) throws JSONException {
        if (data.equals("")) {
            return;
        }
        JSONObject jsonObject = new JSONObject(data);

        if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String roleInfo = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONArray jsonArray = new JSONArray(roleInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                String saveRoleInfo = jsonArray.getString(i);
                DensityUtils.addRoleInfo(context, saveRoleInfo);
            }
        }

        if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String paths = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject pathObj = new JSONObject(paths);

            if (!pathObj.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AppConfig.bundlePathE = pathObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!pathObj.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AppConfig.archivePathA = pathObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (!pathObj.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AppConfig.bundlePathF = pathObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }


        JSONArray noticeArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

        SdkSession.timeoutSet = false;
        SdkSession.adEnabled = false;

        LoginManager.getInstance().clearPendingEntry();

        if (noticeArray != null) {
            String url = noticeArray.getString(0);

            Uri noticeUri = Uri.parse(url);
            String noticeData = noticeUri.getQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}));

            PendingLoginStore.EventType type;

            if (noticeData != null) {
                ArrayList<String> dataList = new ArrayList<>(Arrays.asList(new String(Base64.decode(noticeData.getBytes(), Base64.DEFAULT)).split(StringDecoder.decode(new byte[]{}, new byte[]{}))));


                Iterator<String> iterator = dataList.iterator();

                while (iterator.hasNext()) {
                    String str = iterator.next();
                    Uri uri = Uri.parse(str);
                    if (uri.getPath() != null) {
                        if (uri.getPath().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            SdkSession.timeoutSet = true;
                            iterator.remove();
                        } else if (uri.getPath().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            SdkSession.adEnabled = true;
                            iterator.remove();
                        }
                    }
                }

                if (dataList.size() <= 0)
                    return;

                StringBuilder newNoticeData = new StringBuilder();
                for (String str : dataList) {
                    newNoticeData.append(str).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                String s = newNoticeData.deleteCharAt(newNoticeData.length() - 1).toString();
                url = url.replace(noticeData, Base64.encodeToString(s.getBytes(), Base64.NO_WRAP));

                if (!isTourist) {
                    type = PendingLoginStore.EventType.NORMAL;
                } else {
                    type = PendingLoginStore.EventType.ALTERNATE;
                }
            } else {
                if (!isTourist) {
                    type = PendingLoginStore.EventType.NORMAL;
                } else {
                    type = PendingLoginStore.EventType.ALTERNATE;
                }
            }
            LoginManager.getInstance().setPendingEntry(type, url);
        }
    }

    /**
     * 保存登录的用户
     */
    public static void saveLoginUser(Context context, @NonNull String data, @Nullable String account, @Nullable String password) throws JSONException {
        JSONObject user = new JSONObject(data);
        String uid = user.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String token = "";
        String nick = "";
        String phone = user.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String idcard = "";
        String money = "";

        if (TextUtils.isEmpty(account))
            account = uid;

        DensityUtils.saveAccount(context, account);

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{})))
            token = user.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            nick = user.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String nickTime = user.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), nickTime);
        }

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            idcard = user.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String idcardTime = user.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), idcardTime);
        }

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            money += user.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String moneyTime = "" + user.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), moneyTime);
        }

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            boolean enabled = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(user.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            DensityUtils.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        }

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            boolean enabled = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(user.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            DensityUtils.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        }

        if (!user.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            boolean enabled = !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(user.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            DensityUtils.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        }

        password = TextUtils.isEmpty(password) ? user.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "") : password;
        DensityUtils.savePassword(context, password);
        DensityUtils.setLoggedIn(context, true);

        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(account);
        userInfo.setUid(uid);
        userInfo.setPassword(password);
        userInfo.setToken(token);
        userInfo.setNick(nick);
        userInfo.setPhone(phone);
        userInfo.setIdcard(idcard);
        userInfo.setMoney(money);
        userInfo.setAppname(DeviceUtils.getAppName(context));
        userInfo.setLoginTime(System.currentTimeMillis());
        AccountStore.saveAccount(context, userInfo);
        CoreData.getInstance().setUser(userInfo);
        DensityUtils.saveUid(context, uid);

        DensityUtils.putLong(context, account, System.currentTimeMillis());
    }

    /**
     * 更新保存账号信息
     */
    public static void updateAccount(Context context, String uid, String account, String password, String phone) {
        UserInfo userInfo = new UserInfo();
        ArrayList<UserInfo> dataList = (ArrayList<UserInfo>) AccountStore.loadAccounts(context);
        for (UserInfo user : dataList) {
            if (user.getAccount().equals(account)) {
                userInfo = user;
                break;
            }
        }
        if (!TextUtils.isEmpty(uid)) userInfo.setUid(uid);
        userInfo.setAccount(account);
        userInfo.setPassword(password);
        if (!TextUtils.isEmpty(phone)) userInfo.setPhone(phone);
        userInfo.setAppname(DeviceUtils.getAppName(context));
        userInfo.setLoginTime(System.currentTimeMillis());
        AccountStore.saveAccount(context, userInfo);
        CoreData.getInstance().setUser(userInfo);
        DensityUtils.saveUid(context, userInfo.getUid());

        DensityUtils.putLong(context, account, System.currentTimeMillis());
    }


    public static boolean handleLoginResponse(@NonNull Context context, @NonNull String data, @Nullable String account, @Nullable String password, boolean isQuickLogin) throws JSONException {
        SdkSession.crashReportEnabled = false;
        SdkSession.isForeground = false;
        SdkSession.loginPending = false;
        try {
            if (TextUtils.isEmpty(data)) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject jsonObject = new JSONObject(data);
            int errno = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String errmsg = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (errno == 0) {
                JSONObject user = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String userData = user.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String extraData = user.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                saveLoginUser(context, userData, account, password);
                processExtraData(context, extraData, isQuickLogin);

                SdkSession.crashReportEnabled = user.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                SdkSession.isForeground = user.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                SdkSession.loginPending = user.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                return true;
            } else {
                ToastUtil.mctoast(context, errmsg, 0L);
                return false;
            }
        } catch (Exception e) {
            BackgroundDispatcher.getInstance().sendData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, Log.getStackTraceString(e));
            throw e;
        }
    }
}
