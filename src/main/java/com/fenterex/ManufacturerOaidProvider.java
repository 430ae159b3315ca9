/*
 * isReady reports whether one fixed package is installed. onInit binds to a fixed service class
 * through ServiceBinder, whose reader turns the binder into a RemoteService and returns its
 * getDescription value as the token for the callback.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

/**
 * Reads the OAID from the vendor's {@link RemoteService}.
 */
class ManufacturerOaidProvider implements ReadyCallback {

    private final Context context;

    public ManufacturerOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderReader() {
            @Override
            public String readToken(IBinder binder) throws RemoteException {
                RemoteService service = RemoteService.RemoteServiceStub.asInterface(binder);
                if (service == null) {
                    // A null interface from asInterface becomes an OaidException instead of a null
                    // token.
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return service.getDescription();
            }
        });
    }

    @Override
    public boolean isReady() {
        try {
            return context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }
}
