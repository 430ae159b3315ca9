/*
 * Declares a Binder interface with two calls, getDescription and isEnabled, together with its
 * client side. asInterface returns the local object when the binder belongs to the same process.
 * Otherwise it returns a Proxy2, which writes each call into a Parcel, sends it with transact
 * under a fixed transaction code, rethrows any remote exception and reads the reply.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface RemoteService extends IInterface {

    String getDescription() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    //===============================
    // Service Stub Class
    //===============================
    abstract class RemoteServiceStub extends Binder implements RemoteService {

        /**
         * queryLocalInterface matches against this key, while the proxies write their interface
         * token from separate decode calls.
         */
        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});

        // Transaction codes used by the proxy
        private static final int TRANSACTION_GET_DESCRIPTION_ID = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * getDescription uses FIRST_CALL_TRANSACTION and isEnabled uses the next code; the
         * receiving side must number its calls the same way.
         */
        private static final int TRANSACTION_IS_ENABLED_ID = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives a null service, so callers must check the result.
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            //同一进程内能直接拿到本地接口时，直接返回
            if (((iface != null) && (iface instanceof RemoteService))) {
                return (RemoteService) iface;
            }
            //否则构造一个代理远程服务
            return new Proxy2(obj);
        }

        /**
         * 远程服务的代理调用实现类
         */
        private static class Proxy2 implements RemoteService {

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    request.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    //调用远程服务的TRANSACTION_IS_ENABLED_ID
                    remote.transact(RemoteServiceStub.TRANSACTION_IS_ENABLED_ID, request, reply, 0);
                    // If the remote side recorded an exception, it is rethrown here before any
                    // result is read.
                    reply.readException();
                    //将返回的int转换为boolean
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
                return result;
            }

            @Override
            public String getDescription() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    request.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    //调用远程服务的TRANSACTION_GET_DESCRIPTION_ID
                    remote.transact(RemoteServiceStub.TRANSACTION_GET_DESCRIPTION_ID, request, reply, 0);
                    reply.readException();
                    // May be null if the remote side wrote a null string.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    request.recycle();
                }

                return result;
            }
        }
    }
}
