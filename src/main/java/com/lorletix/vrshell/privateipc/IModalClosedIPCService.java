/*
 * Defines a Binder contract for registering, removing and firing a modal-closed callback keyed by
 * a VolumetricWindowToken. A client wraps a remote IBinder with Stub.asInterface and calls the
 * Proxy. Each Proxy method writes the descriptor, the token and, for registration, the callback
 * binder, then sends them under a fixed code. Stub.onTransact checks the descriptor, reads the
 * same fields in the same order and calls the matching abstract method. All three calls wait for a
 * reply, so exceptions raised by the service return to the caller.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import horizonos.view.VolumetricWindowToken;

public interface IModalClosedIPCService extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IModalClosedIPCService";

   void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IModalClosedCallback cb) throws RemoteException;

   void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException;

   void notifyModalClosedWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException;

   public abstract static class Stub extends Binder implements IModalClosedIPCService {
      /**
       * Codes start at 101 rather than 1. Proxy and onTransact must use the same values, or a call
       * falls through to super.onTransact and is not handled.
       */
      static final int TRANSACTION_registerCallbackWithUnifiedToken = 101;
      static final int TRANSACTION_unregisterCallbackWithUnifiedToken = 102;
      static final int TRANSACTION_notifyModalClosedWithUnifiedToken = 103;

      public Stub() {
         // Attaching this object under the descriptor lets queryLocalInterface in asInterface
         // return it directly when caller and service share a process.
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.IModalClosedIPCService");
      }

      public static IModalClosedIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
            // A local object is returned as it is, so calls skip parceling. Any other binder is
            // wrapped in a new Proxy, and a null binder yields null.
            return iin != null && iin instanceof IModalClosedIPCService ? (IModalClosedIPCService)iin : new IModalClosedIPCService.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // LAST_CALL_TRANSACTION covers codes 101 to 103, so each of these calls must start with
         // this descriptor or enforceInterface throws SecurityException. INTERFACE_TRANSACTION
         // lies above that range and skips the check.
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
               return true;
            case TRANSACTION_registerCallbackWithUnifiedToken: {
               // The read order must match Proxy.registerCallbackWithUnifiedToken: the presence
               // flag and token first, then the callback binder. A flag of 0 gives a null token.
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               IModalClosedCallback _arg1 = IModalClosedCallback.Stub.asInterface(data.readStrongBinder());
               this.registerCallbackWithUnifiedToken(_arg0, _arg1);
               // This header is what the Proxy's readException expects before it returns normally.
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_unregisterCallbackWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               this.unregisterCallbackWithUnifiedToken(_arg0);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_notifyModalClosedWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               this.notifyModalClosedWithUnifiedToken(_arg0);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IModalClosedIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public final void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IModalClosedCallback cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               // The callback's binder travels after the token, so the service can call back into
               // this process. A null cb is written as a null binder.
               _data.writeStrongInterface(cb);
               this.mRemote.transact(TRANSACTION_registerCallbackWithUnifiedToken, _data, _reply, 0);
               // readException rethrows any exception the service recorded in the reply, so a
               // remote failure surfaces here.
               _reply.readException();
            } finally {
               // Both parcels go back to the pool in finally, even when transact or readException
               // throws.
               _reply.recycle();
               _data.recycle();
            }

         }

         public final void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               this.mRemote.transact(TRANSACTION_unregisterCallbackWithUnifiedToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         public final void notifyModalClosedWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.IModalClosedIPCService");
               _Parcel.writeTypedObject(_data, windowToken);
               this.mRemote.transact(TRANSACTION_notifyModalClosedWithUnifiedToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements IModalClosedIPCService {
      public IBinder asBinder() {
         return null;
      }

      /**
       * Each Default method ignores its arguments and returns, and asBinder is null, so it holds
       * no connection.
       */
      public final void registerCallbackWithUnifiedToken(VolumetricWindowToken windowToken, IModalClosedCallback cb) throws RemoteException {
      }

      public final void unregisterCallbackWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
      }

      public final void notifyModalClosedWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException {
      }
   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // Any nonzero flag means an object follows and is built by the creator, and 0 means null.
         // For example, writeTypedObject(p, null) writes 0, and this returns null without reading
         // further.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         if (value != null) {
            parcel.writeInt(1);
            // The flag must come before the object data so readTypedObject knows whether to call
            // createFromParcel.
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }

      }
   }
}
