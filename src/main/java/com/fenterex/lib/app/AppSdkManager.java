/*
 * Process-wide singleton that loads app configuration and sets up the background dispatcher. It
 * then registers one activity lifecycle listener that counts started activities. When that count
 * rises from 0 to 1 the listener starts the play-time counter. When it falls back to 0 it stops
 * the counter and uploads the play time. Destroyed activities have their dialogs dismissed. A
 * DexClassLoader is built on the first request, and the same reference is returned after that.
 */
package com.fenterex.lib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.PlayTimeCounter;
import com.fenterex.AppConfig;
import com.fenterex.DialogManager;
import com.fenterex.BackgroundDispatcher;

import dalvik.system.DexClassLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSdkManager {
    private static AppSdkManager instance;

    private ActivityCallbacks lifecycleCallbacks;

    /**
     * Flips to true on the first getPluginLoader call, so the loader is built at most once, even
     * if that attempt yields null.
     */
    private final AtomicBoolean loaderRequested = new AtomicBoolean(false);
    private DexClassLoader pluginLoader;

    private AppSdkManager() {
    }

    public static AppSdkManager getInstance() {
        if (instance == null) {
            synchronized (AppSdkManager.class) {
                if (instance == null) {
                    instance = new AppSdkManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        AppConfig.loadConfig(context);
        BackgroundDispatcher.getInstance().init(context);
        // Stops repeated initialize calls from registering a second listener. Config loading and
        // dispatcher init still run on every call.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityCallbacks() {
                // Counts activities started but not yet stopped. For example, start A (1), start B
                // (2), stop A (1) keeps timing across the switch between screens.
                private int foregroundCount = 0;

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    DialogManager.getInstance().dismissAll(activity.getClass());
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    this.foregroundCount++;
                    if (this.foregroundCount == 1) {
                        PlayTimeCounter.getInstance().start();
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    this.foregroundCount--;
                    // Reaching 0 means the last visible activity stopped, so timing ends and the
                    // play time is uploaded.
                    if (this.foregroundCount == 0) {
                        PlayTimeCounter.getInstance().stop();
                        PlayTimeCounter.getInstance().uploadPlayTime(2);
                    }
                }
            };
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Nullable
    public DexClassLoader getPluginLoader(Context context) {
        // compareAndSet lets only one caller build the loader. Every later call returns the stored
        // field.
        if (loaderRequested.compareAndSet(false, true)) {
            pluginLoader = DeviceUtils.loadDexClassLoader(context);
        }
        return pluginLoader;
    }

    /**
     * Leaves onActivityStarted, onActivityStopped and onActivityDestroyed abstract, so subclasses
     * must supply those three. They inherit empty bodies for the other callbacks.
     */
    public abstract static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

    }

}
