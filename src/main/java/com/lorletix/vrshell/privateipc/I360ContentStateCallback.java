/*
 * Moves the full field of view flag across Binder. The Proxy writes the flag as an int behind the
 * interface token and sends it one-way. On the receiving side, the Stub checks the token, reads
 * the int back and calls onFullFovContentStateChanged.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback from the shell telling whether the app's content fills the full field of view.
 */
public interface I360ContentStateCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.I360ContentStateCallback";

   void onFullFovContentStateChanged(boolean isFullFov) throws RemoteException;

   public abstract static class Stub extends Binder implements I360ContentStateCallback {
      /**
       * Wire code of the one call; Proxy and Stub must agree on it, and 1 is Binder's first call
       * code.
       */
      static final int TRANSACTION_onFullFovContentStateChanged = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static I360ContentStateCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // A binder from this process returns its own object, so calls skip parceling; a remote
         // one gets a Proxy.
         return iin != null && iin instanceof I360ContentStateCallback ? (I360ContentStateCallback) iin : new I360ContentStateCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only call codes carry the interface token to check; INTERFACE_TRANSACTION arrives
         // without one.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onFullFovContentStateChanged: {
               // Any nonzero int reads as true, matching the 1 or 0 the Proxy writes.
               boolean _arg0 = (0 != data.readInt());
               this.onFullFovContentStateChanged(_arg0);
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements I360ContentStateCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onFullFovContentStateChanged(boolean isFullFov) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(((isFullFov) ? 1 : 0));
               // One-way, so there is no reply parcel and transact returns without waiting for the
               // handler.
               this.mRemote.transact(Stub.TRANSACTION_onFullFovContentStateChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

      }
   }

   /**
    * Ignores every change and has no binder.
    */
   public static class Default implements I360ContentStateCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onFullFovContentStateChanged(boolean isFullFov) throws RemoteException {
      }

   }
}
