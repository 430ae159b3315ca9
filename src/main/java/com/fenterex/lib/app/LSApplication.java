package com.fenterex.lib.app;

import android.app.Application;

import com.fenterex.lib.ad.analytics.ActionLogImp;

/**
 * SDK 的 Application：启动时初始化 SDK（地址配置、崩溃上报、生命周期统计）和广告统计
 */
public class LSApplication extends Application {
    private static LSApplication instance;

    public static LSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSdkManager.getInstance().initialize(this);
        ActionLogImp.applicationOnCreate(this);
    }
}
