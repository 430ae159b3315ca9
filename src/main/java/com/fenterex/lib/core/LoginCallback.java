package com.fenterex.lib.core;

import android.os.Bundle;

/**
 * 账号列表弹窗的回调
 */
public interface LoginCallback {
    /**
     * 选中一个账号，Bundle 中为账号、密码、应用名与登录时间
     */
    void selectAccount(Bundle bundle);

    /**
     * 当前账号被删除后，切到的账号
     */
    void setCurrentAccount(String account, String password, long loginTime);

    /**
     * 账号不足两个，收起列表
     */
    void hideSwitch();
}
