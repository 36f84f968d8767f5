/*
 * Carries one string message to a receiver through a one-way Binder call. A sender wraps the
 * receiver's IBinder with Stub.asInterface, and the Proxy writes the descriptor and the string.
 * The receiver's Stub.onTransact checks the descriptor, reads the string and calls its own
 * onMrMessageReceived. Default accepts the message and does nothing.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMrIPCCallback extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IMrIPCCallback";

   void onMrMessageReceived(String message) throws RemoteException;

   public abstract static class Stub extends Binder implements IMrIPCCallback {
      /**
       * Proxy and onTransact must agree on this code. Code 1 lies in the range that onTransact
       * checks against the descriptor.
       */
      static final int TRANSACTION_onMrMessageReceived = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IMrIPCCallback");
      }

      public static IMrIPCCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.IMrIPCCallback");
            // A binder in the same process resolves to the local object, so the call becomes a
            // direct method call. Any other binder gets a Proxy.
            return iin != null && iin instanceof IMrIPCCallback ? (IMrIPCCallback)iin : new IMrIPCCallback.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IMrIPCCallback");
         }

         switch (code) {
            case TRANSACTION_onMrMessageReceived:
               // readString gives null when the sender wrote null. Nothing is written to reply,
               // because the one-way Proxy never reads one.
               String _arg0 = data.readString();
               this.onMrMessageReceived(_arg0);
               return true;
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.IMrIPCCallback");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         // Stub is itself the binder, so handing a Stub to a service passes this object as the
         // callback endpoint.
         return this;
      }

      static class Proxy implements IMrIPCCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public final void onMrMessageReceived(String message) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IMrIPCCallback");
               _data.writeString(message);
               // FLAG_ONEWAY makes the call one-way. It returns without waiting, no reply parcel is
               // used, and remote exceptions never reach the caller.
               this.mRemote.transact(Stub.TRANSACTION_onMrMessageReceived, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements IMrIPCCallback {
      public IBinder asBinder() {
         return null;
      }

      public final void onMrMessageReceived(String message) throws RemoteException {
      }
   }
}
