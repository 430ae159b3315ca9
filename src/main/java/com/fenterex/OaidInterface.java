/*
 * Client side of a Binder interface that exposes one call, getOAID. OaidStub.asInterface returns
 * the in-process implementation when the binder has one registered under DESCRIPTOR. Otherwise it
 * wraps the binder in OaidProxy, which marshals the call into a Parcel transaction.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface OaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    abstract class OaidStub extends Binder implements OaidInterface {
        /**
         * A null binder gives null, so callers must check before calling getOAID.
         */
        public static OaidInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof OaidInterface)) {
                return (OaidInterface) iInterface;
            }
            return new OaidProxy(iBinder);
        }
        private static final String DESCRIPTOR = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );

        private static class OaidProxy implements OaidInterface {
            private IBinder mRemote;

            OaidProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    // Transaction code 1 and the interface token written above must match what the
                    // remote side expects. Flag 0 makes this a blocking two-way call.
                    this.mRemote.transact(1, data, reply, 0);
                    // readException must come first; it rethrows any exception the service wrote
                    // into the reply before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are returned to the pool in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
