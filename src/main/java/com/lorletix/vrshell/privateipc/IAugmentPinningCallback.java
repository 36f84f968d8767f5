/*
 * Delivers a string of augment pinning data from one process to a receiver in another, without
 * waiting for the receiver to handle it. The sender gets a Proxy from Stub.asInterface, which
 * writes the interface token and the string. The receiver's Stub.onTransact checks the token,
 * reads the string back and calls the abstract onAugmentPinningDataReceived. Default does nothing
 * and has no binder.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback carrying the shell's augment pinning data.
 */
public interface IAugmentPinningCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IAugmentPinningCallback";

   void onAugmentPinningDataReceived(String data) throws RemoteException;

   public abstract static class Stub extends Binder implements IAugmentPinningCallback {
      static final int TRANSACTION_onAugmentPinningDataReceived = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IAugmentPinningCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // A binder from the same process comes back as the local object, so the call becomes a
         // direct method call and is not one-way.
         return iin != null && iin instanceof IAugmentPinningCallback ? (IAugmentPinningCallback) iin : new IAugmentPinningCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onAugmentPinningDataReceived: {
               // This may be null when the sender passed null, since writeString carries null
               // through.
               String _arg0 = data.readString();
               this.onAugmentPinningDataReceived(_arg0);
               // No reply is written, because the Proxy sends this code one-way with a null reply
               // parcel.
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IAugmentPinningCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onAugmentPinningDataReceived(String data) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(data);
               // FLAG_ONEWAY makes transact return without waiting for the receiver. An exception
               // thrown in the receiver therefore never reaches this caller, and no reply parcel
               // is needed.
               this.mRemote.transact(Stub.TRANSACTION_onAugmentPinningDataReceived, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

      }
   }

   public static class Default implements IAugmentPinningCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onAugmentPinningDataReceived(String data) throws RemoteException {
      }

   }
}
