/*
 * Reads the OAID through a provider class named by a decoded string, found by reflection. The
 * constructor tries to load and instantiate the class and leaves the fields null on failure.
 * onInit checks the fields and calls the provider's OAID method with the context. It reports
 * exactly one outcome to the callback, synchronously.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads the OAID through a provider class loaded by reflection.
 */
class ReflectOaidSource implements ReadyCallback {

    private final Context context;
    private Class<?> providerClass;
    private Object providerInstance;

    @SuppressLint("PrivateApi")
    public ReflectOaidSource(Context context) {
        this.context = context;
        try {
            providerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Needs a public no-arg constructor. If this line throws, providerClass stays set
            // while providerInstance stays null, which onInit and isReady treat as unavailable.
            providerInstance = providerClass.newInstance();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private String invokeOaid() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Looks up a public method taking a single Context. A missing method throws
        // NoSuchMethodException, which onInit turns into onError.
        Method method = providerClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class);
        // A non-String return fails this cast with ClassCastException, which the catch in onInit
        // also reports as an error.
        return (String) method.invoke(providerInstance, context);
    }

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        if (providerClass == null || providerInstance == null) {
            callback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        try {
            String oaid = invokeOaid();

            // An empty string counts as failure, the same as null.
            if (oaid == null || oaid.length() == 0) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + oaid);
            callback.onSuccess(oaid);
        } catch (Exception e) {
            DebugLog.log(e);
            callback.onError(e);
        }
    }

    @Override
    public boolean isReady() {
        return providerInstance != null;
    }
}
