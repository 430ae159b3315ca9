/*
 * Binds to a service to read an identifier token from its IBinder and report it through a
 * ResultCallback. bind builds a ServiceBinder on the application context and starts the binding. A
 * refused bind or any thrown exception is sent to onError. On connection the BinderReader reads
 * the token, a null or empty token counts as failure, and the binding is released after either
 * callback.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.decoder.StringDecoder;

class ServiceBinder implements ServiceConnection {

    private final Context context;
    private final ResultCallback callback;
    private final BinderReader parser;

    /**
     * 绑定服务
     *
     * @param context  上下文
     * @param intent   Intent
     * @param callback 回调
     * @param parser   解析类
     */
    public static void bind(Context context, Intent intent, ResultCallback callback, BinderReader parser) {
        ServiceBinder binder = new ServiceBinder(context, callback, parser);

        try {
            // BIND_AUTO_CREATE creates the service if needed. A false return is turned into an
            // exception so that it reaches the same onError path.
            if (binder.context.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
                DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + intent);
            } else {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            binder.callback.onError(e);
        }
    }

    private ServiceBinder(Context context, ResultCallback callback, BinderReader parser) {
        // Using the application context keeps the binding, and the later unbind, independent of
        // any Activity's lifetime.
        this.context = context instanceof Application ? context : context.getApplicationContext();
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + name.getClassName());
        try {
            String oaid = parser.readToken(service);
            if (oaid == null || oaid.length() == 0) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + oaid);
            callback.onSuccess(oaid);
        } catch (Exception e) {
            DebugLog.log(e);
            callback.onError(e);
        } finally {
            // Unbinding runs after onSuccess or onError, and its own failures are only logged.
            try {
                context.unbindService(this);
                DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + name.getClassName());
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A disconnect is only logged, and the callback is not told.
        DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + name.getClassName());
    }


    @FunctionalInterface
    public interface BinderReader {
        /**
         * 从IBinder中读取标识
         */
        @Nullable
        String readToken(IBinder binder) throws RemoteException;
    }
}
