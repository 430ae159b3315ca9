/*
 * Stand-in for the ByteDance AppLog attribution SDK (com.bytedance.applog), not served here: only the members
 * the SDK code calls; it reports nothing.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
