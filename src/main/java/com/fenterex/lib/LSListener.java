package com.fenterex.lib;

/**
 * 游戏方回调。GameCore 用 Proxy 把它分发给全部已注册的监听，所以必须保持为接口。
 */
public interface LSListener {
    /**
     * 初始化结果，code 为 0 表示成功
     */
    void init(int code, String msg);

    /**
     * 登录结果，code 为 0 时 msg 为 token
     */
    void login(int code, String msg);

    void logout();

    /**
     * 支付结果：0 成功，-1 失败，-2 取消/关闭
     */
    void paySuccess(int code, String msg);

    void payCancel();

    void exit();
}
