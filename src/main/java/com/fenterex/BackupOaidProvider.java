package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

/**
 * Generic fallback: reads the id from the {@link IdentityInterface} service.
 */
class BackupOaidProvider implements ReadyCallback {

    private final Context context;

    public BackupOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderReader() {
            @Override
            public String readToken(IBinder binder) throws RemoteException {
                IdentityInterface identity = IdentityInterface.Stub.asInterface(binder);
                if (identity == null) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return identity.getId();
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
