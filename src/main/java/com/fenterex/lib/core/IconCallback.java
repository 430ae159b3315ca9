package com.fenterex.lib.core;

/**
 * 游戏方切换图标的回调（页面 JS changeCpIcon）
 */
public interface IconCallback {
    void callback(int index);
}
