package com.fenterex;

import com.fenterex.lib.CoreData;

/**
 * 闪屏结束后继续初始化（静默登录与初始化结果）
 */
class ListenerBridge {

    final SdkInitializer initializer;

    ListenerBridge(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    public void onFinish() {
        SdkInitializer.startQuietLogin(initializer, CoreData.getInstance().getListener());
    }
}
