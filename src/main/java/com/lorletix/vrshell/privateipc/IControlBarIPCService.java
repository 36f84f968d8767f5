/*
 * Defines a Binder interface with four calls, each keyed by a window token, for registering and
 * unregistering an action callback, setting a state string, and reporting a selected action id. A
 * caller wraps an IBinder with Stub.asInterface and gets the local object in-process or a Proxy
 * otherwise. Each Proxy method writes the interface token, the nullable token through _Parcel, and
 * any further argument, then sends a blocking transaction and rethrows a reported exception.
 * Stub.onTransact checks the token, reads the fields back in the same order, dispatches, and
 * writes a success header.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import horizonos.view.VolumetricWindowToken;

public interface IControlBarIPCService extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IControlBarIPCService";

   void onOverflowItemSelected(VolumetricWindowToken windowToken, String actionId) throws RemoteException;

   void registerOverflowItemSelectedCallback(VolumetricWindowToken windowToken, IControlBarActionCallback callback) throws RemoteException;

   void setControlBarState(VolumetricWindowToken windowToken, String state) throws RemoteException;

   void unregisterOverflowItemSelectedCallback(VolumetricWindowToken windowToken) throws RemoteException;

   public abstract static class Stub extends Binder implements IControlBarIPCService {
      /**
       * Wire codes that both sides must share; a code not listed here falls through to Binder's
       * default handling.
       */
      static final int TRANSACTION_onOverflowItemSelected = 104;
      static final int TRANSACTION_registerOverflowItemSelectedCallback = 101;
      static final int TRANSACTION_setControlBarState = 103;
      static final int TRANSACTION_unregisterOverflowItemSelectedCallback = 102;

      public Stub() {
         // Registering under the descriptor lets queryLocalInterface find this object in the same
         // process.
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IControlBarIPCService");
      }

      public static IControlBarIPCService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.lorletix.vrshell.privateipc.IControlBarIPCService");
            // Returns null for a null binder, the local object when the binder lives in this
            // process, and otherwise a Proxy that sends every call as a transaction.
            return localInterface != null && localInterface instanceof IControlBarIPCService ? (IControlBarIPCService)localInterface : new Stub.Proxy(binder);
         }
      }

      /**
       * Each case reads the token first and then any string or binder argument, matching the
       * Proxy's write order. It calls the abstract method and then writes a no-exception header so
       * the Proxy's readException returns normally.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only user transaction codes carry the interface token
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IControlBarIPCService");
         }

         boolean result;
         if (code != INTERFACE_TRANSACTION) {
            VolumetricWindowToken windowToken;
            // value carries the second string for both setControlBarState and
            // onOverflowItemSelected, and each case assigns it before use.
            String value;
            switch (code) {
               case TRANSACTION_registerOverflowItemSelectedCallback:
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  // A null binder from the peer becomes a null callback, because asInterface
                  // returns null for null.
                  IControlBarActionCallback callback = IControlBarActionCallback.Stub.asInterface(data.readStrongBinder());
                  this.registerOverflowItemSelectedCallback(windowToken, callback);
                  reply.writeNoException();
                  break;
               case TRANSACTION_unregisterOverflowItemSelectedCallback:
                  // Unregistering reads only the token, since the Proxy sends nothing after it.
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  this.unregisterOverflowItemSelectedCallback(windowToken);
                  reply.writeNoException();
                  break;
               case TRANSACTION_setControlBarState:
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  value = data.readString();
                  this.setControlBarState(windowToken, value);
                  reply.writeNoException();
                  break;
               case TRANSACTION_onOverflowItemSelected:
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  value = data.readString();
                  this.onOverflowItemSelected(windowToken, value);
                  reply.writeNoException();
                  break;
               default:
                  // Returns early so that unknown codes skip the result = true below.
                  result = super.onTransact(code, data, reply, flags);
                  return result;
            }

            result = true;
         } else {
            // INTERFACE_TRANSACTION: report the descriptor
            reply.writeString("com.lorletix.vrshell.privateipc.IControlBarIPCService");
            result = true;
         }

         return result;
      }

      static class Proxy implements IControlBarIPCService {
         /**
          * Remote binder that each call transacts on, and that asBinder returns.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }
         @Override
         public final void registerOverflowItemSelectedCallback(VolumetricWindowToken windowToken, IControlBarActionCallback callback) throws RemoteException {
            // Both parcels are pooled and are recycled in the finally block, even if transact or
            // readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IControlBarIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               // A null callback goes out as a null binder and arrives as a null callback.
               _data.writeStrongInterface(callback);
               this.mRemote.transact(Stub.TRANSACTION_registerOverflowItemSelectedCallback, _data, _reply, 0);
               // Rethrows an exception the service wrote into the reply, and otherwise just
               // consumes the header.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public final void unregisterOverflowItemSelectedCallback(VolumetricWindowToken windowToken) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IControlBarIPCService");
               // A null token is written as the single int 0, so the Stub reads it back as null.
               _Parcel.writeTypedObject(_data, windowToken);
               this.mRemote.transact(Stub.TRANSACTION_unregisterOverflowItemSelectedCallback, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public final void setControlBarState(VolumetricWindowToken windowToken, String state) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IControlBarIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               // The state string follows the token, the same order the Stub reads them in.
               _data.writeString(state);
               this.mRemote.transact(Stub.TRANSACTION_setControlBarState, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public final void onOverflowItemSelected(VolumetricWindowToken windowToken, String actionId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IControlBarIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(actionId);
               this.mRemote.transact(Stub.TRANSACTION_onOverflowItemSelected, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation whose methods ignore their arguments and whose asBinder returns null.
    */
   public static class Default implements IControlBarIPCService {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public final void registerOverflowItemSelectedCallback(VolumetricWindowToken windowToken, IControlBarActionCallback callback) throws RemoteException {
      }

      @Override
      public final void unregisterOverflowItemSelectedCallback(VolumetricWindowToken windowToken) throws RemoteException {
      }

      @Override
      public final void setControlBarState(VolumetricWindowToken windowToken, String jsonState) throws RemoteException {
      }

      @Override
      public final void onOverflowItemSelected(VolumetricWindowToken windowToken, String actionId) throws RemoteException {
      }
   }

   public static class _Parcel {
      /**
       * Reads the presence int first: 0 gives null without touching the creator, and any other
       * value lets the creator read the object. For example, a token written as 1 followed by its
       * fields comes back as a new token, while a lone 0 comes back as null.
       */
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
         if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
         }
         return null;
      }

      /**
       * Writes 1 and then the object's fields for a non-null value, or 0 alone for null, which
       * keeps the stream in step with readTypedObject.
       */
      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
            return;
         }
         parcel.writeInt(0);
      }
   }
}
