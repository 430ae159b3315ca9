/*
 * Supplies the process-wide GameCore singleton and decides which platform implementation backs the
 * ILSApi. When the game data names a class in its pfc value, that class is created reflectively
 * through its (Context, GameData, LSListener) constructor. When no name is set, or one of the
 * caught reflective errors occurs, CorePlatform is used instead.
 */
package com.fenterex.lib.core;

import android.content.Context;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LSCore extends GameCore {

    // 单例
    private static LSCore instance;
    private LSCore() {
    }
    public static LSCore getInstance() {
        // Double-checked creation: the outer null test skips the lock once the instance exists,
        // and the inner test stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LSCore.class) {
                if (instance == null) {
                    instance = new LSCore();
                }
            }
        }
        return instance;
    }

    @Override
    public ILSApi getPlatform(Context context, GameData gameData, LSListener listener) {
        Class<?> clazz;
        @SuppressWarnings("all") Constructor<?> constructor;
        // 若未配置pfc，则使用默认平台
        try {
            if (gameData.getPfc() == null) {
                return new CorePlatform(context, gameData, listener);
            }
            // A missing class, a missing constructor with this exact signature, an inaccessible or
            // abstract class, or an exception thrown inside the constructor all land in the catch
            // and fall back to CorePlatform; the cast below is outside that list, so a class that
            // is not an ILSApi throws ClassCastException.
            clazz = Class.forName(gameData.getPfc());
            constructor = clazz.getConstructor(Context.class, GameData.class, LSListener.class);
            return (ILSApi) constructor.newInstance(context, gameData, listener);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            return new CorePlatform(context, gameData, listener);
        }
    }
}
