/*
 * Stand-in for the ByteDance AppLog attribution SDK (com.bytedance.applog), not served here: only the members
 * the SDK code calls; it reports nothing.
 */
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public InitConfig setUriConfig(int uriConfig) {
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        return this;
    }

    public InitConfig setEnablePlay(boolean enablePlay) {
        return this;
    }

    public InitConfig setAutoStart(boolean autoStart) {
        return this;
    }
}
