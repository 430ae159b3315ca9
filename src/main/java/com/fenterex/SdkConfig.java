package com.fenterex;

/**
 * SDK 运行开关
 */
public class SdkConfig {
    /**
     * 调试模式，由 GameData 的 debug 配置决定
     */
    public static boolean debug;
    /**
     * 调试面板“不再显示”
     */
    public static boolean dontShowAgain;
}
