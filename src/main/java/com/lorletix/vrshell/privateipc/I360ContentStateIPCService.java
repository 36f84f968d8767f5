/*
 * Lets an app register and drop a content state callback for one window token over Binder. The
 * Proxy writes the interface token, the window token and, for register, the callback binder; it
 * then sends the call and waits for the reply. The Stub reads the same fields in the same order,
 * calls the implementation and writes a no-exception header. _Parcel frames the window token with
 * a presence int so that a null token can be sent.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import horizonos.view.VolumetricWindowToken;

/**
 * Binder contract for full field of view content state callbacks keyed by a
 * VolumetricWindowToken. Both calls are synchronous.
 */
public interface I360ContentStateIPCService extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.I360ContentStateIPCService";

   void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, I360ContentStateCallback cb) throws RemoteException;

   void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException;

   public abstract static class Stub extends Binder implements I360ContentStateIPCService {
      static final int TRANSACTION_registerCallbackWithUnifiedToken = 1;
      /**
       * Codes follow declaration order; changing either breaks callers on the other side of
       * Binder.
       */
      static final int TRANSACTION_unregisterCallbackWithUnifiedToken = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static I360ContentStateIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof I360ContentStateIPCService ? (I360ContentStateIPCService) iin : new I360ContentStateIPCService.Stub.Proxy(obj);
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
            case TRANSACTION_registerCallbackWithUnifiedToken: {
               // A presence int of 0 gives a null token; otherwise the token's CREATOR reads its
               // fields.
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               // A null binder gives a null callback; a binder from this process comes back as the
               // object itself.
               I360ContentStateCallback _arg1 = I360ContentStateCallback.Stub.asInterface(data.readStrongBinder());
               this.registerCallbackWithUnifiedToken(_arg0, _arg1);
               // This header is what the Proxy's readException consumes before returning.
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_unregisterCallbackWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               this.unregisterCallbackWithUnifiedToken(_arg0);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements I360ContentStateIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, I360ContentStateCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               // Sends the callback as a binder, so the service can call back into this process.
               _data.writeStrongInterface(cb);
               this.mRemote.transact(Stub.TRANSACTION_registerCallbackWithUnifiedToken, _data, _reply, 0);
               // Throws here if the service reported an exception in its reply.
               _reply.readException();
            } finally {
               // Both parcels go back to the pool even when transact throws.
               _reply.recycle();
               _data.recycle();
            }
         }

         public void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               this.mRemote.transact(Stub.TRANSACTION_unregisterCallbackWithUnifiedToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

      }
   }

   /**
    * No-op implementation with no binder.
    */
   public static class Default implements I360ContentStateIPCService {
      public IBinder asBinder() {
         return null;
      }

      public void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, I360ContentStateCallback cb) throws RemoteException {
      }

      public void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // Reads the presence int first: 0 means null and the creator is not called, while any
         // other value means the object's fields follow.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         // Example: null writes a single int 0; a token writes 1 and then its own fields, which
         // readTypedObject reads back.
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }
   }
}
