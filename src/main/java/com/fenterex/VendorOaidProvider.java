package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

class VendorOaidProvider implements ReadyCallback {
    private final Context context;

    public VendorOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(@NonNull final ResultCallback callback) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderReader() {
            @Override
            public String readToken(IBinder binder) throws RemoteException {
                OaidInterface oaidInterface = OaidInterface.OaidStub.asInterface(binder);
                if (oaidInterface == null) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return oaidInterface.getOAID();
            }
        });
    }

    @Override
    public boolean isReady() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            return packageInfo != null;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }
}
