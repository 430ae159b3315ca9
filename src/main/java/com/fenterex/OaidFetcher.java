/*
 * Fetches an advertising identifier from a separately installed service package. isReady reports
 * whether that package is installed; onInit first tries to start one of its services, then binds
 * another through ServiceBinder and reads the identifier over the OaidInterface2 binder interface,
 * with results and errors going to the given ResultCallback.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

class OaidFetcher implements ReadyCallback {

    private final Context context;

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        // A missing context is reported through the callback rather than thrown.
        if (context == null) {
            callback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        try {
            Intent stIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            stIntent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            stIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            // From Android O, starting a service from the background needs startForegroundService;
            // any failure is only logged so the bind below is still attempted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(stIntent);
            } else {
                context.startForegroundService(stIntent);
            }
        } catch (Exception e1) {
            DebugLog.log(e1);
        }
        Intent binderIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        binderIntent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        binderIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
        ServiceBinder.bind(context, binderIntent, callback, new ServiceBinder.BinderReader() {

            @Override
            public String readToken(IBinder service) throws RemoteException {
                // Runs once bound: a null stub or a service reporting no support becomes an
                // OaidException, otherwise the identifier string is returned.
                OaidInterface2 oaid = OaidInterface2.Stub.asInterface(service);
                if (oaid == null) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (!oaid.isSupported()) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return oaid.getOAID();
            }
        });
    }

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        boolean res = false;
        if (context == null) return false;
        try {
            // getPackageInfo throws when the package is absent, which lands in the catch and
            // yields false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (pi != null) {
                res = true;
            }
            return res;
        } catch (Exception e1) {
            DebugLog.log(e1);
            return false;
        }
    }
}
