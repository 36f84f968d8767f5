/*
 * Defines a two-method binder interface: a query for whether Nearby PC permissions are granted,
 * and a call that registers an INearbyPcPermissionsCallback. Callers get a local Stub or a remote
 * Proxy from asInterface. The Proxy marshals each call into a Parcel with the interface token and
 * a transaction code. The Stub's onTransact routes the parcels through
 * BinderExecutor.callOnTransact to onTransactImpl, which decodes the arguments, calls the
 * implementation and writes the reply. The two transaction codes tie the sides together and must
 * stay in step.
 */
package com.microsoft.windowsapp;

import com.lorletix.javaexecutor.BinderExecutor;

/** Binder interface for querying Nearby PC permissions. */
public interface INearbyPcPermissionsService extends android.os.IInterface {
  // Stub local-side IPC implementation
  public static abstract class Stub extends android.os.Binder implements com.microsoft.windowsapp.INearbyPcPermissionsService {

    public Stub() {
      // Registering under DESCRIPTOR is what lets asInterface hand same-process callers this
      // object instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR); 
    }

    public static com.microsoft.windowsapp.INearbyPcPermissionsService asInterface(android.os.IBinder obj) {
      // A null binder yields null rather than a Proxy.
      if (obj == null) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof com.microsoft.windowsapp.INearbyPcPermissionsService) {
        return ((com.microsoft.windowsapp.INearbyPcPermissionsService) iin);
      }
      // Reached when the binder belongs to another process, so every call then goes through
      // transact.
      return new com.microsoft.windowsapp.INearbyPcPermissionsService.Stub.Proxy(obj);
    }

    // IPC implementation of interface methods
    
    @Override
    public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) throws android.os.RemoteException {
      return BinderExecutor.callOnTransact(new BinderExecutor.TransactFunction() {
        @Override
        public final boolean apply() throws android.os.RemoteException {
          return onTransactImpl(code, data, reply, flags);
        }
      });
    }

    public final boolean onTransactImpl(
      int code,
      android.os.Parcel data,
      android.os.Parcel reply,
      int flags
    ) throws android.os.RemoteException {
      // Only user call codes, 1 through 0xffffff, must carry the token; system codes such as
      // INTERFACE_TRANSACTION lie above this range. enforceInterface throws when the token is not
      // DESCRIPTOR.
      if (code > 0 && code <= 0xffffff) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_areNearbyPcPermissionsGranted:
          boolean _result = this.areNearbyPcPermissionsGranted();
          // The status header is written before the result because the Proxy calls readException
          // before readInt; the boolean travels as 1 or 0.
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        case TRANSACTION_setCallback:
          // A null binder read here becomes a null callback through asInterface, so the
          // implementation can receive null. A binder from another process is wrapped in a
          // callback Proxy.
          com.microsoft.windowsapp.INearbyPcPermissionsCallback callback = com.microsoft.windowsapp.INearbyPcPermissionsCallback.Stub.asInterface(data.readStrongBinder());
          this.setCallback(callback);
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    // Proxy implementation for remote calls to methods in the IPC implementation
    static final class Proxy implements com.microsoft.windowsapp.INearbyPcPermissionsService {
      private android.os.IBinder mRemote;

      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      // Getters

      @Override
      public final android.os.IBinder asBinder() {
        return mRemote;
      }

      // Required method implementations
      @Override
      public final boolean areNearbyPcPermissionsGranted()
          throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(com.microsoft.windowsapp.INearbyPcPermissionsService.Stub.DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_areNearbyPcPermissionsGranted, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int counts as true.
          _result = (0 != _reply.readInt());
        } finally {
          // Recycling in finally returns both Parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public final void setCallback(com.microsoft.windowsapp.INearbyPcPermissionsCallback cb) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(com.microsoft.windowsapp.INearbyPcPermissionsService.Stub.DESCRIPTOR);
          // The callback travels as its binder, and a null cb is written as a null binder.
          _data.writeStrongInterface(cb);
          mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    // IPC transaction codes
    static final int TRANSACTION_areNearbyPcPermissionsGranted = (android.os.IBinder.FIRST_CALL_TRANSACTION) + 0;
    /**
     * The codes are FIRST_CALL_TRANSACTION plus an index, that is 1 and 2. Renumbering one side
     * without the other would send calls to the wrong case.
     */
    static final int TRANSACTION_setCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION) + 1;
  }

  public static final java.lang.String DESCRIPTOR = "com.microsoft.windowsapp.INearbyPcPermissionsService";

  /**
   * Returns whether the Nearby PC permissions are granted.
   *
   * @return true if the Nearby PC permissions are granted
   */
  public boolean areNearbyPcPermissionsGranted() throws android.os.RemoteException;

  /**
   * Sets the callback informed when the Nearby PC permissions dialog is dismissed.
   *
   * @param cb permissions callback
   */
  public void setCallback(com.microsoft.windowsapp.INearbyPcPermissionsCallback cb) throws android.os.RemoteException;
}
