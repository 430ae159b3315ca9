/*
 * Declares the Binder contract of the OAID service: whether an OAID is supported and the OAID
 * string. Stub.asInterface turns an IBinder into this interface. It returns the local object when
 * the binder lives in this process and otherwise wraps it in Proxy2. Each proxy method writes the
 * interface token, sends a blocking transaction with a fixed code and reads the reply. The codes
 * and the token must match the remote service, or the calls return wrong data or fail.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.decoder.StringDecoder;

/**
 * Binder interface of the OAID service.
 */
public interface IOaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IOaidService {

        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});

        /**
         * A null binder gives null. Callers must check for it before making calls.
         */
        public static IOaidService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only when the service runs in this process. Its
            // object is used directly, with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOaidService))) {
                return ((IOaidService) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IOaidService {
            private IBinder remote;

            Proxy2(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                // Both parcels come from the pool and go back in finally, even if transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Code 3 selects getOAID on the remote side. Flag 0 makes the call two-way and
                    // blocking until the reply arrives.
                    remote.transact(3, _data, _reply, 0);
                    // Rethrows here any exception the service wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Code 1 selects isSupported.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The boolean travels as an int: any non-zero value means true, for example 1
                    // gives true and 0 gives false.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
