/*
 * Binder interface for download result callbacks: completion with no arguments, and failure with
 * an int reason. A Proxy writes the interface token and arguments into a Parcel and sends them by
 * transaction code. On the receiving side, Stub.onTransact passes through
 * BinderExecutor.callOnTransact to onTransactImpl, which checks the token, dispatches by code to
 * the implementation and writes an empty exception header. Default does nothing.
 */
package com.lorletix.mrds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorletix.javaexecutor.BinderExecutor;

public interface ICallback extends IInterface {
  /**
   * '$' is replaced with '.', giving "com.lorletix.mrds.ICallback". enforceInterface compares the
   * proxy's token with this exact string, so both sides must use the same descriptor.
   */
  String DESCRIPTOR = "com$oculus$mrds$ICallback".replace('$', '.');

  public static abstract class Stub extends Binder implements ICallback {
    /**
     * Transaction codes shared by Proxy and Stub, so both sides must agree; any other code falls
     * to Binder's default handling.
     */
    static final int TRANSACTION_onDownloadComplete = 11;
    static final int TRANSACTION_onDownloadFailed = 12;

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registering this object under the descriptor lets asInterface return it directly when
      // caller and implementation are in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.lorletix.mrds.ICallback interface,
     * generating a proxy if needed.
     */
    public static ICallback asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A local object is returned without marshalling, a remote binder is wrapped in a Proxy, and
      // a null binder gives null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof ICallback))) {
        return ((ICallback)iin);
      }
      return new ICallback.Stub.Proxy(obj);
    }

    public boolean onTransactImpl(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // Only codes in the user call range are token-checked, and a mismatch makes enforceInterface
      // throw SecurityException. System codes such as INTERFACE_TRANSACTION pass unchecked.
      if (code > 0 && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_onDownloadComplete:
          this.onDownloadComplete();
          // This empty exception header is what the proxy's readException consumes.
          reply.writeNoException();
          break;
        case TRANSACTION_onDownloadFailed:
          this.onDownloadFailed(data.readInt());
          reply.writeNoException();
          break;
        default:
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    @Override
    public boolean onTransact(
            final int code,
            final Parcel data,
            final Parcel reply,
            final int flags
    ) throws RemoteException {
      // Every incoming call goes through BinderExecutor, which may bump its transaction counter
      // before delegating.
      return BinderExecutor.callOnTransact(() -> onTransactImpl(code, data, reply, flags));

    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static class Proxy implements ICallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      /**
       * Get the interface descriptor for this interface.
       */
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onDownloadComplete() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onDownloadComplete, _data, _reply, 0);
          // Rethrows an exception the remote side wrote into the reply; the finally block recycles
          // both parcels even then.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onDownloadFailed(int reason) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(reason);
          mRemote.transact(Stub.TRANSACTION_onDownloadFailed, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * No-op implementation; asBinder returns null.
   */
  public static class Default implements ICallback {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onDownloadComplete() throws RemoteException {
    }

    @Override
    public void onDownloadFailed(int reason) throws RemoteException {
    }
  }

  void onDownloadComplete() throws RemoteException;

  void onDownloadFailed(int reason) throws RemoteException;
}
