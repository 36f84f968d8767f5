/*
 * Delivers an object drag event, an event name plus an object string, to a receiver through a
 * one-way Binder call. The sender's Proxy writes the descriptor and both strings in order. The
 * receiver's Stub.onTransact checks the descriptor, reads the two strings back in that order and
 * passes them to onObjectDragEvent. Default ignores every event.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IObjectDragEventCallback extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IObjectDragEventCallback";

   void onObjectDragEvent(String eventName, String obj) throws RemoteException;

   public abstract static class Stub extends Binder implements IObjectDragEventCallback {
      /**
       * Code 1 must match on both sides. It falls in the range where onTransact enforces the
       * descriptor.
       */
      static final int TRANSACTION_onObjectDragEvent = 1;

      public Stub() {
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IObjectDragEventCallback");
      }

      public static IObjectDragEventCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.IObjectDragEventCallback");
            // A same-process binder resolves to the local object and is called directly. Other
            // binders are wrapped in a Proxy, and null stays null.
            return iin != null && iin instanceof IObjectDragEventCallback ? (IObjectDragEventCallback)iin : new IObjectDragEventCallback.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IObjectDragEventCallback");
         }

         switch (code) {
            case TRANSACTION_onObjectDragEvent:
               // eventName is read before obj, matching the Proxy's write order. Swapping either
               // side would pass the strings into the wrong parameters.
               String _arg0 = data.readString();
               String _arg1 = data.readString();
               this.onObjectDragEvent(_arg0, _arg1);
               // No reply is written, since the Proxy sends this as one-way and reads nothing
               // back.
               return true;
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.IObjectDragEventCallback");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         // The Stub is its own binder, so a service holding it calls straight back into this
         // object.
         return this;
      }

      static class Proxy implements IObjectDragEventCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public final void onObjectDragEvent(String eventName, String obj) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IObjectDragEventCallback");
               _data.writeString(eventName);
               _data.writeString(obj);
               // FLAG_ONEWAY makes the call one-way. No reply is read, so failures in the receiver are
               // not reported to the caller.
               this.mRemote.transact(Stub.TRANSACTION_onObjectDragEvent, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements IObjectDragEventCallback {
      public IBinder asBinder() {
         return null;
      }

      public final void onObjectDragEvent(String eventName, String obj) throws RemoteException {
      }
   }
}
