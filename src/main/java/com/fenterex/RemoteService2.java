package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

/**
 * Binder interface of the id service that answers for a caller identified by package name and signature digest.
 */
public interface RemoteService2 extends IInterface {

    String invokeService(String packageName, String signatureHash, String key) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService2 {

        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});

        public static RemoteService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteService2) {
                return (RemoteService2) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements RemoteService2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String invokeService(String packageName, String signatureHash, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(key);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
