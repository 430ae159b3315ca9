/*
 * Reads the OAID from a system service in another package. onInit binds to it through an explicit
 * intent and passes ServiceBinder a reader that turns the binder into IOaidService. The reader
 * fails when the binder cannot be wrapped or the service reports no support. isReady only checks
 * that the service's package is installed.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

class ServiceOaidProvider implements ReadyCallback {

    private final Context context;

    public ServiceOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(@NonNull final ResultCallback callback) {

        Intent intent = new Intent();
        // Sets both package and class, so only that exact service component is bound.
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderReader() {
            @Override
            public String readToken(IBinder binder) throws RemoteException {
                IOaidService idSupplier = IOaidService.Stub.asInterface(binder);
                if (idSupplier == null) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // The support check comes first, so getOAID is never called on a service that
                // reports no support.
                if (!idSupplier.isSupported()) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return idSupplier.getOAID();
            }
        });
    }

    @Override
    public boolean isReady() {
        boolean result = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. The catch turns
            // that, and any other failure, into false.
            result = context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }

}
