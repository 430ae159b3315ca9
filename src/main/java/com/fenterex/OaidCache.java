/*
 * Caches the device OAID for the whole process and persists it through DensityUtils. getOaid
 * answers synchronously from memory or, before any fetch has completed, from storage, and returns
 * an empty string rather than null. requestOaid replays the settled result once loaded is true.
 * Otherwise it asks the device adapter and wraps the caller's callback so that the cache is
 * updated before the caller hears the result.
 */
package com.fenterex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.decoder.StringDecoder;

public final class OaidCache implements ResultCallback {

    /**
     * Null until a fetch succeeds or getOaid reads storage.
     */
    private String oaid;
    /**
     * Set after the first success or error, so one failed attempt counts as settled.
     */
    private boolean loaded;

    /**
     * 获取缓存中的oaid
     */
    @NonNull
    public static String getOaid(Context context) {
        // Storage is read only while nothing is cached and no fetch has settled; after that the
        // value in memory is final.
        if (TextUtils.isEmpty(Holder.instance.oaid) && !Holder.instance.loaded) {
            Holder.instance.oaid = DensityUtils.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        return Holder.instance.oaid != null ? Holder.instance.oaid : "";
    }

    private static class Holder {
        /**
         * Built on first use of Holder, through class initialization, which the JVM runs once.
         */
        final static OaidCache instance = new OaidCache();
    }

    private OaidCache() {

    }

    public static void requestOaid(@NonNull final Context context, @Nullable final ResultCallback callback) {
        if (Holder.instance.loaded) {
            if (callback != null) {
                // Null here means the settled attempt failed with nothing read from storage before
                // it; if getOaid had already loaded a stored value, an error still replays that
                // value as a success.
                if (Holder.instance.oaid == null) {
                    callback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
                } else {
                    callback.onSuccess(Holder.instance.oaid);
                }
            }
            return;
        }

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                // Updating the cache first means a callback that calls getOaid already sees the
                // new value.
                Holder.instance.onSuccess(oaid);
                DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), oaid);
                if (callback != null) {
                    callback.onSuccess(oaid);
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                Holder.instance.onError(e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };

        DeviceAdapterFactory.getInstance(context).onInit(resultCallback);
    }

    @Override
    public void onError(@NonNull Exception e) {
        loaded = true;
    }

    @Override
    public void onSuccess(@NonNull String oaid) {
        this.oaid = oaid;
        loaded = true;
    }
}
