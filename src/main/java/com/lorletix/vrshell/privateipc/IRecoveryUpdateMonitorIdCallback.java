/*
 * Passes an integer monitor id to a receiver through a one-way Binder call. A sender wraps the
 * receiver's IBinder with Stub.asInterface and calls onUpdateMonitorId. The Proxy writes the
 * descriptor and the int, and the receiver's Stub.onTransact checks the descriptor, reads the int
 * and calls its own implementation. Default discards the id.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRecoveryUpdateMonitorIdCallback extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback";

   void onUpdateMonitorId(int monitorId) throws RemoteException;

   public abstract static class Stub extends Binder implements IRecoveryUpdateMonitorIdCallback {
      /**
       * Code 1 is shared by Proxy and onTransact and lies in the range that onTransact checks
       * against the descriptor.
       */
      static final int TRANSACTION_onUpdateMonitorId = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback");
      }

      public static IRecoveryUpdateMonitorIdCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback");
            // Local objects are returned directly and skip parceling. A remote binder is wrapped
            // in a Proxy, and a null binder gives null.
            return iin != null && iin instanceof IRecoveryUpdateMonitorIdCallback ? (IRecoveryUpdateMonitorIdCallback)iin : new IRecoveryUpdateMonitorIdCallback.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback");
         }

         switch (code) {
            case TRANSACTION_onUpdateMonitorId:
               // The int is read raw with no presence flag, so every call carries a value. Zero
               // and negative ids arrive unchanged.
               int _arg0 = data.readInt();
               this.onUpdateMonitorId(_arg0);
               // The method returns without writing a reply, matching the one-way send in the
               // Proxy.
               return true;
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         // Returning this lets the Stub itself be passed across processes as the callback.
         return this;
      }

      static class Proxy implements IRecoveryUpdateMonitorIdCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public final void onUpdateMonitorId(int monitorId) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IRecoveryUpdateMonitorIdCallback");
               _data.writeInt(monitorId);
               // FLAG_ONEWAY makes the call one-way. The caller does not wait, and exceptions thrown by
               // the receiver are not returned.
               this.mRemote.transact(Stub.TRANSACTION_onUpdateMonitorId, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements IRecoveryUpdateMonitorIdCallback {
      public IBinder asBinder() {
         return null;
      }

      public final void onUpdateMonitorId(int monitorId) throws RemoteException {
      }
   }
}
