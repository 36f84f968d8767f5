/*
 * Binder interface for querying and ensuring a feature and for registering an ICallback listener.
 * Each call returns a boolean carried as an int, 1 or 0. The Proxy sends the interface token plus
 * arguments under a fixed transaction code. The Stub routes incoming calls through
 * BinderExecutor.callOnTransact into onTransactImpl, which checks the token, calls the
 * implementation and writes an exception header followed by the result. Default answers false to
 * everything.
 */
package com.lorletix.mrds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorletix.javaexecutor.BinderExecutor;

public interface IFeatureAvailabilityService extends IInterface {
  /**
   * '$' is replaced with '.', giving "com.lorletix.mrds.IFeatureAvailabilityService". This must
   * match the token proxies write.
   */
  String DESCRIPTOR = "com$oculus$mrds$IFeatureAvailabilityService".replace('$', '.');

  public static abstract class Stub extends Binder implements IFeatureAvailabilityService {
    /**
     * Codes 101 to 103 differ from ICallback's 11 and 12; proxy and stub must use the same values.
     */
    static final int TRANSACTION_ensureFeatureAvailable = 103;
    static final int TRANSACTION_isFeatureAvailable = 102;
    static final int TRANSACTION_setListener = 101;

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Attaching under the descriptor makes queryLocalInterface return this object to in-process
      // callers.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.lorletix.mrds.IFeatureAvailabilityService interface,
     * generating a proxy if needed.
     */
    public static IFeatureAvailabilityService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // Same-process objects are returned as they are, remote binders are wrapped in a new Proxy,
      // and null gives null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IFeatureAvailabilityService))) {
        return ((IFeatureAvailabilityService)iin);
      }
      return new IFeatureAvailabilityService.Stub.Proxy(obj);
    }

    public boolean onTransactImpl(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      // The token is checked only for codes in the user range, and a wrong token throws;
      // INTERFACE_TRANSACTION is answered with the descriptor itself.
      if (code > 0 && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code) {
        case TRANSACTION_setListener:
          // The listener arrives as a binder and is turned into an ICallback, a Proxy when it
          // lives in another process, so the service can call back into the client.
          boolean _result = this.setListener(ICallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          // Booleans travel as ints, true as 1 and false as 0. They are written after the
          // exception header, so the proxy reads them in that order.
          reply.writeInt((_result?1:0));
          break;
        case TRANSACTION_isFeatureAvailable:
          boolean _result1 = this.isFeatureAvailable();
          reply.writeNoException();
          reply.writeInt((_result1?1:0));
          break;
        case TRANSACTION_ensureFeatureAvailable:
          boolean _result2 = this.ensureFeatureAvailable();
          reply.writeNoException();
          reply.writeInt((_result2?1:0));
          break;
        default:
          // Unknown codes go to Binder's default handling.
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
      // Every call is wrapped by BinderExecutor, which runs it directly unless its callback is
      // set.
      return BinderExecutor.callOnTransact(() -> onTransactImpl(code, data, reply, flags));

    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static class Proxy implements IFeatureAvailabilityService {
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
      public boolean setListener(ICallback cb) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The callback is sent as a strong binder, which the stub side reads with
          // readStrongBinder.
          _data.writeStrongInterface(cb);
          mRemote.transact(Stub.TRANSACTION_setListener, _data, _reply, 0);
          // readException must come before readInt because it consumes the header and rethrows a
          // remote exception; any nonzero int is then read as true.
          _reply.readException();
          _result = (0!=_reply.readInt());
        } finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean isFeatureAvailable() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isFeatureAvailable, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean ensureFeatureAvailable() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_ensureFeatureAvailable, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * Fallback implementation: asBinder is null and every query reports false.
   */
  public static class Default implements IFeatureAvailabilityService {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public boolean setListener(ICallback cb) throws RemoteException {
      return false;
    }

    @Override
    public boolean isFeatureAvailable() throws RemoteException {
      return false;
    }

    @Override
    public boolean ensureFeatureAvailable() throws RemoteException {
      return false;
    }
  }

  boolean ensureFeatureAvailable() throws RemoteException;

  boolean isFeatureAvailable() throws RemoteException;

  boolean setListener(ICallback cb) throws RemoteException;
}
