/*
 * Delivers a Surface and a name string from one process to another as a single one-way binder
 * call. Proxy is the sending side: it writes the interface token, the Surface behind a null
 * marker, then the name, and sends them without waiting. Stub is the receiving side: onTransact
 * checks the token, reads the values back in that order and calls the implementer's
 * onLayerAcquired. asInterface chooses between a same-process object and a Proxy, and Default does
 * nothing when called.
 */
package com.lorletix.vrshell.privateipc.multilayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

/**
 * One-way callback handing over the surface of a layer acquired from the shell.
 */
public interface IOnLayerAcquiredCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.multilayer.IOnLayerAcquiredCallback";

   void onLayerAcquired(Surface layer, String name) throws RemoteException;

   public abstract static class Stub extends Binder implements IOnLayerAcquiredCallback {
      /**
       * Code 1 is the first user call code, and the receiver dispatches on this number alone, so
       * sender and receiver must both be built with the same value.
       */
      static final int TRANSACTION_onLayerAcquired = 1;

      public Stub() {
         // Attaching the descriptor lets queryLocalInterface, in asInterface, return this object
         // itself to callers in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IOnLayerAcquiredCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         // A same-process object that implements the interface is returned as is, so calls skip
         // parceling. Any other binder is wrapped in a new Proxy, and a null binder gives null.
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof IOnLayerAcquiredCallback ? (IOnLayerAcquiredCallback) iin : new IOnLayerAcquiredCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // The token that Proxy writes first is checked here, so a parcel meant for another
            // interface is refused before the Surface is read. System codes such as
            // INTERFACE_TRANSACTION lie outside this range.
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onLayerAcquired: {
               // The layout mirrors Proxy: a null marker with the Surface, then the name. A marker
               // of 0 hands the implementer a null layer.
               Surface _arg0 = _Parcel.readTypedObject(data, Surface.CREATOR);
               String _arg1 = data.readString();
               this.onLayerAcquired(_arg0, _arg1);
               // Nothing is written to reply, because the sender asked for no answer.
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IOnLayerAcquiredCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onLayerAcquired(Surface layer, String name) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, layer);
               _data.writeString(name);
               // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
               // receiver, and an exception thrown in the receiver's onLayerAcquired never reaches
               // this caller.
               this.mRemote.transact(Stub.TRANSACTION_onLayerAcquired, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               // Recycling in finally returns the parcel to the pool even when transact throws a
               // RemoteException.
               _data.recycle();
            }
         }

      }
   }

   public static class Default implements IOnLayerAcquiredCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onLayerAcquired(Surface layer, String name) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // The leading int decides the result: 1 goes on to createFromParcel, and 0 returns null
         // without reading further.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         // A null value is sent as the single int 0; otherwise 1 is written, followed by the
         // object's own fields.
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }
   }
}
