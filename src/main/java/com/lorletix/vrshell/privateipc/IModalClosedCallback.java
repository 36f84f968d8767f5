/*
 * Signals that a modal was closed, as a one-way Binder call with no arguments. The sender's Proxy
 * writes only the interface token and transacts code 1 without waiting. The receiver's
 * Stub.onTransact checks that token and calls the abstract onModalClosed. Default does nothing and
 * has no binder.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback telling that the modal of a window was closed.
 */
public interface IModalClosedCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IModalClosedCallback";

   void onModalClosed() throws RemoteException;

   public abstract static class Stub extends Binder implements IModalClosedCallback {
      static final int TRANSACTION_onModalClosed = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IModalClosedCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof IModalClosedCallback ? (IModalClosedCallback) iin : new IModalClosedCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The token check runs before dispatch, so a parcel written for a different interface
         // throws SecurityException instead of invoking onModalClosed.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onModalClosed: {
               // Nothing besides the token is read from data, since the call carries no arguments.
               this.onModalClosed();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IModalClosedCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onModalClosed() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // This is one-way: transact returns once the call is handed to Binder, so the
               // sender cannot learn whether onModalClosed ran or threw.
               this.mRemote.transact(Stub.TRANSACTION_onModalClosed, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               // Recycling in finally returns the pooled parcel to the pool even if transact
               // throws.
               _data.recycle();
            }
         }

      }
   }

   public static class Default implements IModalClosedCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onModalClosed() throws RemoteException {
      }

   }
}
