/*
 * Defines a Binder interface with four calls, plus the client and service halves that carry them
 * between processes. A caller turns an IBinder into this interface with Stub.asInterface. In the
 * same process that gives back the service object itself; otherwise it gives a Proxy. Each Proxy
 * method writes the interface token and its arguments in a fixed order, sends a blocking
 * transaction with that method's code, and rethrows any exception found in the reply.
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the abstract
 * method and writes a success header. The _Parcel helpers encode a nullable window token on both
 * sides.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import horizonos.view.VolumetricWindowToken;

public interface IAugmentPinningIPCService extends IInterface {
   /**
    * Both sides write or check this exact string as the interface token, so a Proxy and a Stub
    * that disagree on it make enforceInterface throw on every user call.
    */
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IAugmentPinningIPCService";

   void notifyAugmentPinningData(String data) throws RemoteException;

   void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IAugmentPinningCallback callback) throws RemoteException;

   void resetPinnedApp(VolumetricWindowToken windowToken, String packageName) throws RemoteException;

   void unregisterAllCallbacks() throws RemoteException;

   public abstract static class Stub extends Binder implements IAugmentPinningIPCService {
      /**
       * Wire codes for the four calls. Client and service must use the same numbers, so
       * renumbering one side breaks calls from a peer built with the old values; any other code
       * falls through to Binder's default handling.
       */
      static final int TRANSACTION_notifyAugmentPinningData = 104;
      static final int TRANSACTION_registerCallbackWithUnifiedToken = 102;
      static final int TRANSACTION_resetPinnedApp = 101;
      static final int TRANSACTION_unregisterAllCallbacks = 103;

      public Stub() {
         // Registering this object under the descriptor is what lets asInterface, in the same
         // process, find it through queryLocalInterface.
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
      }

      /**
       * Returns null for a null binder. A binder that lives in this process yields the Stub
       * itself, and calls then run directly with no parceling; any other binder is wrapped in a
       * Proxy, so every call becomes a transaction.
       */
      public static IAugmentPinningIPCService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
            return localInterface != null && localInterface instanceof IAugmentPinningIPCService ? (IAugmentPinningIPCService)localInterface : new Stub.Proxy(binder);
         }
      }

      /**
       * Reads the arguments in exactly the order the Proxy writes them and calls the matching
       * abstract method. It then writes a no-exception header so the Proxy's readException returns
       * normally, and returns true for the four handled codes.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Only user transaction codes carry the interface token
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
         }

         boolean result;
         if (code != INTERFACE_TRANSACTION) {
            VolumetricWindowToken windowToken;
            IAugmentPinningCallback callback;
            switch (code) {
               case TRANSACTION_resetPinnedApp:
                  // The token comes first, with its presence int, and the package name follows;
                  // reading these in any other order would misparse the stream.
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  String packageName = data.readString();
                  this.resetPinnedApp(windowToken, packageName);
                  reply.writeNoException();
                  break;
               case TRANSACTION_registerCallbackWithUnifiedToken:
                  windowToken = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
                  // A null binder from the peer becomes a null callback here, because asInterface
                  // returns null for null.
                  callback = IAugmentPinningCallback.Stub.asInterface(data.readStrongBinder());
                  this.registerCallbackWithUnifiedToken(windowToken, callback);
                  reply.writeNoException();
                  break;
               case TRANSACTION_unregisterAllCallbacks:
                  this.unregisterAllCallbacks();
                  reply.writeNoException();
                  break;
               case TRANSACTION_notifyAugmentPinningData:
                  String pinningData = data.readString();
                  this.notifyAugmentPinningData(pinningData);
                  reply.writeNoException();
                  break;
               default:
                  // Returns early so that unknown codes skip the result = true below and report
                  // whatever Binder decides.
                  result = super.onTransact(code, data, reply, flags);
                  return result;
            }

            result = true;
         } else {
            // INTERFACE_TRANSACTION: report the descriptor
            reply.writeString("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
            result = true;
         }

         return result;
      }

      static class Proxy implements IAugmentPinningIPCService {
         /**
          * Remote binder that every call transacts on; asBinder hands back this same object.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }
         @Override
         public final void resetPinnedApp(VolumetricWindowToken windowToken, String packageName) throws RemoteException {
            // Each call takes two pooled parcels, and the finally block recycles both, even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
               _Parcel.writeTypedObject(data, windowToken);
               data.writeString(packageName);
               this.mRemote.transact(Stub.TRANSACTION_resetPinnedApp, data, reply, 0);
               // Reads the header the service wrote; it returns quietly after writeNoException and
               // rethrows an exception the service reported.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public final void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IAugmentPinningCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
               _Parcel.writeTypedObject(data, windowToken);
               // A null callback is written as a null binder, which the Stub turns back into a
               // null callback.
               data.writeStrongInterface(callback);
               this.mRemote.transact(Stub.TRANSACTION_registerCallbackWithUnifiedToken, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public final void unregisterAllCallbacks() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
               // Only the interface token is sent, because this call takes no arguments.
               this.mRemote.transact(Stub.TRANSACTION_unregisterAllCallbacks, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public final void notifyAugmentPinningData(String method) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IAugmentPinningIPCService");
               _data.writeString(method);
               this.mRemote.transact(Stub.TRANSACTION_notifyAugmentPinningData, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation: every method returns without doing anything and asBinder returns null,
    * so it serves where an instance is required but no service is connected.
    */
   public static class Default implements IAugmentPinningIPCService {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public final void resetPinnedApp(VolumetricWindowToken windowToken, String packageName) throws RemoteException {
      }

      @Override
      public final void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IAugmentPinningCallback callback) throws RemoteException {
      }

      @Override
      public final void unregisterAllCallbacks() throws RemoteException {
      }

      @Override
      public final void notifyAugmentPinningData(String data) throws RemoteException {
      }
   }

   public static class _Parcel {
      /**
       * Encodes a nullable Parcelable as a presence int followed by the object. A null token is
       * written as the single int 0, and the reader sees 0 and returns null without calling the
       * creator. A non-null token is written as 1 followed by its writeToParcel fields, which
       * createFromParcel then consumes.
       */
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
         if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
         }
         return null;
      }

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
