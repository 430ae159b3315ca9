/*
 * Defines a Binder interface with two calls, one returning an OAID string and one reporting
 * whether it is supported. Its Stub turns an IBinder into an implementation. A binder in the same
 * process that already implements the interface is returned as it is; any other binder is wrapped
 * in a Proxy2. Each proxy call writes an interface token into a Parcel, transacts a fixed code,
 * checks for a remote exception and reads the reply.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface OaidInterface2 extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements OaidInterface2 {
        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});

        /**
         * Casts an IBinder object into an OaidInterface2, generating a proxy if needed.
         */
        public static OaidInterface2 asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process that is
            // registered under DESCRIPTOR.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OaidInterface2))) {
                return ((OaidInterface2) iin);
            }
            // Any other binder, such as one from another process, is wrapped so that calls go
            // through transact.
            return new OaidInterface2.Stub.Proxy2(obj);
        }

        private static class Proxy2 implements OaidInterface2 {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Code 3 selects this call on the remote side; flag 0 makes it a two-way call
                    // that waits for the reply.
                    this.remote.transact(3, _data, _reply, 0);
                    // Rethrows an exception written by the remote side before any result is read.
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
                    // Same pattern as getOAID, but with transaction code 1.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The boolean arrives as an int, and any nonzero value reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
