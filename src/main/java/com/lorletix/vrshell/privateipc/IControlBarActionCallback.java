/*
 * Defines a one-method Binder callback that delivers a string action id, with a Stub that receives
 * it and a Proxy that sends it. Whoever holds the binder passes it through asInterface and gets
 * either the local object or a Proxy. The Proxy writes the interface token and the id and fires a
 * one-way transaction. Stub.onTransact checks the token, reads the id and calls onAction, and the
 * sender learns nothing of the outcome.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IControlBarActionCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IControlBarActionCallback";

   void onAction(String actionId) throws RemoteException;

   public abstract static class Stub extends Binder implements IControlBarActionCallback {
      /**
       * Code 1 is the first user transaction code, and the Proxy and the Stub must agree on it.
       */
      static final int TRANSACTION_onAction = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IControlBarActionCallback");
      }

      public static IControlBarActionCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.lorletix.vrshell.privateipc.IControlBarActionCallback");
            // In-process binders come back as the object itself and skip parceling; remote ones
            // are wrapped in a Proxy.
            return localInterface != null && localInterface instanceof IControlBarActionCallback ? (IControlBarActionCallback)localInterface : new Stub.Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Checks the token, then reads the single string that the Proxy wrote.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only user transaction codes carry the interface token
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IControlBarActionCallback");
         }

         boolean result;
         if (code != INTERFACE_TRANSACTION) {
            switch (code) {
               case TRANSACTION_onAction:
                  String actionId = data.readString();
                  // No reply is written here, which matches the one-way send that supplies no
                  // reply parcel.
                  this.onAction(actionId);
                  result = true;
                  break;
               default:
                  result = super.onTransact(code, data, reply, flags);
            }
         } else {
            // INTERFACE_TRANSACTION: report the descriptor
            reply.writeString("com.lorletix.vrshell.privateipc.IControlBarActionCallback");
            result = true;
         }

         return result;
      }

      static class Proxy implements IControlBarActionCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }
         @Override
         public final void onAction(String actionId) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IControlBarActionCallback");
               _data.writeString(actionId);
               // FLAG_ONEWAY makes this a one-way transaction. There is no reply parcel, and the call
               // returns without waiting for onAction to run.
               this.mRemote.transact(Stub.TRANSACTION_onAction, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation whose onAction ignores the id and whose asBinder returns null.
    */
   public static class Default implements IControlBarActionCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public final void onAction(String actionId) throws RemoteException {
      }
   }
}
