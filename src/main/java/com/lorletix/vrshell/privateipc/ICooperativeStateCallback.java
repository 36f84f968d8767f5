/*
 * Defines a one-method Binder callback that delivers a state string together with an int array of
 * uids. Whoever holds the binder wraps it with asInterface and gets the local object in-process or
 * a Proxy otherwise. The Proxy writes the interface token, the string and the array, and sends
 * them as a one-way transaction. Stub.onTransact checks the token, reads the string and then the
 * array in that order, and calls onCooperativeStateChange; no reply is produced, so the sender
 * gets no result and sees no exception from the receiver.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICooperativeStateCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.ICooperativeStateCallback";

   void onCooperativeStateChange(String jsonState, int[] cooperativeUids) throws RemoteException;

   public abstract static class Stub extends Binder implements ICooperativeStateCallback {
      /**
       * Code 1 is the first user transaction code, shared by the Proxy and the Stub.
       */
      static final int TRANSACTION_onCooperativeStateChange = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.ICooperativeStateCallback");
      }

      public static ICooperativeStateCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.lorletix.vrshell.privateipc.ICooperativeStateCallback");
            // In-process binders come back as the object itself; remote ones are wrapped in a
            // Proxy.
            return localInterface != null && localInterface instanceof ICooperativeStateCallback ? (ICooperativeStateCallback)localInterface : new Stub.Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only user transaction codes carry the interface token
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.ICooperativeStateCallback");
         }

         boolean result;
         if (code != INTERFACE_TRANSACTION) {
            switch (code) {
               case TRANSACTION_onCooperativeStateChange:
                  String jsonState = data.readString();
                  // createIntArray reads a length and then that many ints. For example, {5, 7}
                  // arrives as length 2 followed by 5 and 7; an array written as null comes back
                  // as null, and an empty one as a zero-length array.
                  int[] cooperativeUids = data.createIntArray();
                  this.onCooperativeStateChange(jsonState, cooperativeUids);
                  // Nothing is written to the reply, which matches the one-way send.
                  result = true;
                  break;
               default:
                  result = super.onTransact(code, data, reply, flags);
            }
         } else {
            // INTERFACE_TRANSACTION: report the descriptor
            reply.writeString("com.lorletix.vrshell.privateipc.ICooperativeStateCallback");
            result = true;
         }

         return result;
      }

      static class Proxy implements ICooperativeStateCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }
         @Override
         public final void onCooperativeStateChange(String jsonState, int[] cooperativeUids) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.ICooperativeStateCallback");
               _data.writeString(jsonState);
               // writeIntArray writes the length and then the elements, or -1 for a null array,
               // and the string must stay ahead of it to match the Stub's read order.
               _data.writeIntArray(cooperativeUids);
               // FLAG_ONEWAY makes this a one-way transaction. There is no reply parcel, and the call
               // returns without waiting for the receiver.
               this.mRemote.transact(Stub.TRANSACTION_onCooperativeStateChange, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation whose callback ignores its arguments and whose asBinder returns null.
    */
   public static class Default implements ICooperativeStateCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public final void onCooperativeStateChange(String jsonState, int[] cooperativeUids) throws RemoteException {
      }
   }
}
