/*
 * Singleton that drives SDK startup. init loads GameData into the inherited gameData field, sets
 * the debug flag and common parameters, then fetches config lists with a ConfigCallback.
 * showSplash either shows SplashDialog with a ListenerBridge or calls tryQuietLogin directly.
 * tryQuietLogin reports success or failure to the listener from DensityUtils counters. Then, if
 * quiet login is enabled and no user is logged in, it logs in with the saved credentials,
 * otherwise the newest stored account, otherwise a random six-digit guest identifier.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.FloatMenuActivity;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.DeviceUtils;

import java.util.ArrayList;

public class SdkInitializer extends GameDataHolder {

    private static SdkInitializer instance;

    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    public void init(Context context) {
        FloatMenuActivity.pageType = 1;
        //初始化全局配置参数文件
        gameData = GameData.get(context);
        // Debug is on only when the configured value is exactly 1.
        SdkConfig.debug = gameData.getDebug() == 1;
        // 初始化通用参数
        GameCore.sdkCommonParams = new SDKCommonParams.ParamsBuilder()
                .setRefer(GameCore.getRefer(context))
                .build();
        //获取配置项
        DeviceReporter.getInstance().fetchConfigLists(context, new ConfigCallback(this, context));
    }

    public static SdkInitializer getInstance() {
        // The shared instance is created lazily; the second null check inside the lock stops two
        // threads that pass the first check together from creating two instances.
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    final synchronized void tryQuietLogin() {
        // The listener hears the result before any login is attempted; success requires both the
        // attempt counter and the state to be 0.
        if (DensityUtils.quietLoginAttempts == 0 &&
                DensityUtils.quietLoginState == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }

        // Returns without logging in when the config disables quiet login or the session flag asks
        // to skip it.
        if (!gameData.isUseQuietLogin() || SdkSession.skipQuietLogin) {
            return;
        }
        //静默登录相关
        if (!LSCore.getInstance().isLogin(CoreData.getInstance().getContext())) {
            String user = DensityUtils.getSavedAccount(CoreData.getInstance().getContext());
            String pwd = DensityUtils.getSavedPassword(CoreData.getInstance().getContext());
            //静默登录相关
            if (!user.isEmpty() && !pwd.isEmpty()) {
                LoginManager.getInstance().authenticateWithCredentials(CoreData.getInstance().getContext(), user, pwd, (LoginRegisterActivity) null);
            } else {
                //本地注册中获取本地储存
                ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) AccountStore.loadAccounts(CoreData.getInstance().getContext());
                // The last stored account is used and written back as the saved credentials, so
                // the next quiet login takes the saved-credential path above; with no stored
                // accounts it falls to guest login.
                if (userInfos.size() > 0) {
                    user = userInfos.get(userInfos.size() - 1).getAccount();
                    pwd = userInfos.get(userInfos.size() - 1).getPassword();
                    DensityUtils.setSavedAccount(CoreData.getInstance().getContext(), user);
                    DensityUtils.setSavedPassword(CoreData.getInstance().getContext(), pwd);
                    LoginManager.getInstance().authenticateWithCredentials(CoreData.getInstance().getContext(), user, pwd, (LoginRegisterActivity) null);
                } else {
                    //游客登录
                    LoginManager.getInstance().authenticate(CoreData.getInstance().getContext(), DeviceUtils.randomDigits(CoreData.getInstance().getContext(), 6), (LoginRegisterActivity) null);
                }
            }
        }
    }

    /**
     * 闪屏图开启后展示手游日常信息
     */
    static void showSplash(SdkInitializer initializer) {
        //服务器传过来是，有闪屏，并且有内容
        if (gameData != null && gameData.getIsSplashShow() == 1) {
            // The splash shows only when gameData is loaded and its splash flag equals 1.
            new SplashDialog(CoreData.getInstance().getContext()).setListener(new ListenerBridge(initializer)).show();
        } else {
            CoreData.getInstance().getListener();
            // With no splash, quiet login starts immediately.
            initializer.tryQuietLogin();
        }
    }

    /**
     * Only delegates to tryQuietLogin, which reports through the inherited listener field.
     */
    static void startQuietLogin(SdkInitializer initializer, LSListener listener) {
        initializer.tryQuietLogin();
    }
}
