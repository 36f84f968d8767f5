/*
 * Sends a name string from one process to another as a single one-way binder call. Proxy writes
 * the interface token and the name and sends them without waiting; Stub checks the token, reads
 * the name and calls the implementer's onLayerChanged. asInterface returns the local object in the
 * same process and a Proxy otherwise, and Default ignores the call.
 */
package com.lorletix.vrshell.privateipc.multilayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback telling that a change asked of a layer has been applied.
 */
public interface IOnLayerChangedCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.multilayer.IOnLayerChangedCallback";

   void onLayerChanged(String name) throws RemoteException;

   public abstract static class Stub extends Binder implements IOnLayerChangedCallback {
      /**
       * Both sides dispatch on this number alone, so sender and receiver must agree on code 1.
       */
      static final int TRANSACTION_onLayerChanged = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IOnLayerChangedCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // If the binder was attached in this process with the same descriptor, calls go straight
         // to it. Otherwise they go through a Proxy, and a null binder yields null.
         return iin != null && iin instanceof IOnLayerChangedCallback ? (IOnLayerChangedCallback) iin : new IOnLayerChangedCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // A token mismatch is rejected here, before the name is read.
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onLayerChanged: {
               // The name is the only argument, read exactly as Proxy wrote it. A null string
               // written by the sender comes back as null.
               String _arg0 = data.readString();
               this.onLayerChanged(_arg0);
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IOnLayerChangedCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onLayerChanged(String name) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(name);
               // This is a one-way send with no reply parcel, so the caller never blocks on the
               // receiver and never sees its exceptions.
               this.mRemote.transact(Stub.TRANSACTION_onLayerChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

      }
   }

   public static class Default implements IOnLayerChangedCallback {
      public IBinder asBinder() {
         return null;
      }

      /**
       * The empty body lets a placeholder listener accept the call and drop it.
       */
      public void onLayerChanged(String name) throws RemoteException {
      }

   }
}
