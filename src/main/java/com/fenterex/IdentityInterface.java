/*
 * Binder IPC contract with two calls, getId and setFlag. Stub.asInterface returns the local
 * implementation when the binder lives in this process; otherwise it wraps the binder in Proxy.
 * Proxy marshals each call into Parcels and sends it with transaction code 1 or 2.
 */
package com.fenterex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.decoder.StringDecoder;

public interface IdentityInterface extends IInterface {

  public static abstract class Stub extends Binder
      implements IdentityInterface {

    private static final String DESCRIPTOR
        = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 转换服务端接口
     */
    public static IdentityInterface asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface returns non-null only for an in-process binder registered under
      // DESCRIPTOR, and in that case calls skip transact entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null)
          && (iin instanceof IdentityInterface))) {
        return ((IdentityInterface) iin);
      }
      return new Proxy(obj);
    }

    private static class Proxy implements IdentityInterface {

      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      @Override
      public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
          // The token written here must equal the descriptor the remote service enforces, or the
          // remote rejects the call.
          data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
          // Code 1 selects getId on the remote side, and flag 0 makes this a blocking two-way
          // call.
          mRemote.transact(1, data, reply, 0);
          // readException rethrows any error the remote wrote before its result, so the string is
          // read only after a successful call.
          reply.readException();
          result = reply.readString();
        } finally {
          // Both parcels are recycled in finally, even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      @Override
      public boolean setFlag(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
          data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
          // The boolean travels as an int, 1 or 0; the reply is decoded with any non-zero value
          // meaning true.
          data.writeInt((flag ? 1 : 0));
          mRemote.transact(2, data, reply, 0);
          reply.readException();
          result = (0 != reply.readInt());
        } finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
    }

  }

  public String getId() throws RemoteException;

  public boolean setFlag(boolean flag) throws RemoteException;
}
