/*
 * Sends one string message to a receiver through a one-way Binder call. A sender obtains a Proxy
 * with Stub.asInterface, and onShellEntityMessageReceived writes the descriptor and the string. On
 * the receiver, Stub.onTransact checks the descriptor, reads the string and calls its own
 * implementation. Default drops the message.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShellEntityIPCCallback extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IShellEntityIPCCallback";

   void onShellEntityMessageReceived(String message) throws RemoteException;

   public abstract static class Stub extends Binder implements IShellEntityIPCCallback {
      /**
       * Code 1 is shared by both sides and lies in the range that onTransact checks against the
       * descriptor.
       */
      static final int TRANSACTION_onShellEntityMessageReceived = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IShellEntityIPCCallback");
      }

      public static IShellEntityIPCCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.IShellEntityIPCCallback");
            // A binder living in the caller's process is returned as the local object and called
            // directly. Other binders get a Proxy.
            return iin != null && iin instanceof IShellEntityIPCCallback ? (IShellEntityIPCCallback)iin : new IShellEntityIPCCallback.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IShellEntityIPCCallback");
         }

         switch (code) {
            case TRANSACTION_onShellEntityMessageReceived:
               // A null string written by the sender reads back as null. No reply is produced,
               // because the Proxy sends one-way.
               String _arg0 = data.readString();
               this.onShellEntityMessageReceived(_arg0);
               return true;
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.IShellEntityIPCCallback");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         // The Stub is the binder itself, so passing it to a service exposes this object for
         // callbacks.
         return this;
      }

      static class Proxy implements IShellEntityIPCCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public final void onShellEntityMessageReceived(String message) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IShellEntityIPCCallback");
               _data.writeString(message);
               // With FLAG_ONEWAY and no reply parcel, this call returns as soon as it is queued.
               // Exceptions thrown in the receiver never reach the sender.
               this.mRemote.transact(Stub.TRANSACTION_onShellEntityMessageReceived, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements IShellEntityIPCCallback {
      public IBinder asBinder() {
         return null;
      }

      public final void onShellEntityMessageReceived(String message) throws RemoteException {
      }
   }
}
