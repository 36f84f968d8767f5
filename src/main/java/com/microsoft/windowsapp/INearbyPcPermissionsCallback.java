/*
 * Defines a one-method binder callback that reports a boolean when a permissions dialog is
 * dismissed, with a Stub for the receiving side and a Proxy for the calling side. The Proxy writes
 * the interface token and the flag as an int, then sends transaction code FIRST_CALL_TRANSACTION.
 * The Stub's onTransact passes the parcels to onTransactImpl through
 * BinderExecutor.callOnTransact, which checks the token, decodes the flag and calls the
 * implementation. asInterface returns either the local Stub or a new Proxy.
 */
package com.microsoft.windowsapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorletix.javaexecutor.BinderExecutor;

/** Interface definition for callbacks from PermissionsService. */
public interface INearbyPcPermissionsCallback extends IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements INearbyPcPermissionsCallback {
    /** Construct the stub and attach it to the interface. */
    public Stub() {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return it
      // directly to callers in the same process, skipping the Parcel round trip.
      this.attachInterface(this, Stub.DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an INearbyPcPermissionsCallback interface, generating a proxy if
     * needed.
     */
    public static INearbyPcPermissionsCallback asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(Stub.DESCRIPTOR);
      if (iin instanceof INearbyPcPermissionsCallback) {
        return (INearbyPcPermissionsCallback) iin;
      }
      return new Stub.Proxy(obj);
    }

    public boolean onTransactImpl(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Codes 1 through 0xFFFFFF are the user call range, so only those must carry the interface
      // token, and enforceInterface throws if the token is not DESCRIPTOR. System codes such as
      // INTERFACE_TRANSACTION lie above this range and skip the check.
      if (code > 0 && code <= 0xFFFFFF) {
        data.enforceInterface(Stub.DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION:
          {
            reply.writeString(Stub.DESCRIPTOR);
            return true;
          }
        case TRANSACTION_onPermissionsDialogDismissed:
          {
            // Any nonzero int decodes as true, which matches the Proxy's 1 or 0 encoding.
            this.onPermissionsDialogDismissed((0 != data.readInt()));
            reply.writeNoException();
            return true;
          }
        default:
          {
            return super.onTransact(code, data, reply, flags);
          }
      }
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
        throws RemoteException {
      return BinderExecutor.callOnTransact(
          new BinderExecutor.TransactFunction() {
            @Override
            public final boolean apply() throws RemoteException {
              return onTransactImpl(code, data, reply, flags);
            }
          });
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    static final class Proxy implements INearbyPcPermissionsCallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return mRemote;
      }

      @Override
      public final void onPermissionsDialogDismissed(boolean isEnabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(INearbyPcPermissionsCallback.Stub.DESCRIPTOR);
          data.writeInt(isEnabled ? 1 : 0);
          // This code must equal the one the Stub switches on; here it is FIRST_CALL_TRANSACTION,
          // that is 1.
          mRemote.transact(Stub.TRANSACTION_onPermissionsDialogDismissed, data, reply, 0);
          // Rethrows on this side any exception the receiver wrote in place of writeNoException.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }

    static final int TRANSACTION_onPermissionsDialogDismissed = (IBinder.FIRST_CALL_TRANSACTION);
  }

  /** Reports that the permissions dialog was dismissed. */
  public void onPermissionsDialogDismissed(boolean enabled) throws RemoteException;

  public static final String DESCRIPTOR = "com.microsoft.windowsapp.INearbyPcPermissionsCallback";
}
