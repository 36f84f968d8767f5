/*
 * Binder interface for a callback whose only method returns the interface version. A local
 * implementation extends Stub, which answers INTERFACE_TRANSACTION with DESCRIPTOR and answers a
 * version query with writeNoException followed by the int. Remote callers get a Proxy that writes
 * the same token, transacts and reads the reply in that order. Default stands in where no binder
 * exists.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of a cloud backup restore; this client implements none of its methods.
 */
public interface IRestoreResultCallback extends IInterface {
   String DESCRIPTOR = "com.meta.libraries.appmanager.aidl.IRestoreResultCallback";
   int VERSION = 5;

   int getInterfaceVersion() throws RemoteException;

   public abstract static class Stub extends Binder implements IRestoreResultCallback {
      /**
       * Same value as IBinder.LAST_CALL_TRANSACTION, which keeps the version query inside the
       * range whose interface token is checked.
       */
      static final int TRANSACTION_getInterfaceVersion = 16777215;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IRestoreResultCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // Reuses the local object when the binder lives in this process; otherwise wraps it in a
         // Proxy.
         return iin != null && iin instanceof IRestoreResultCallback ? (IRestoreResultCallback) iin : new IRestoreResultCallback.Stub.Proxy(obj);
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
            case TRANSACTION_getInterfaceVersion:
               reply.writeNoException();
               // writeNoException must come first because Proxy calls readException before
               // readInt.
               reply.writeInt(this.getInterfaceVersion());
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IRestoreResultCallback {
         private IBinder mRemote;
         private int mCachedVersion = -1;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public int getInterfaceVersion() throws RemoteException {
            // Only the first call, or a call after one that threw, pays for a transaction; a
            // successful reply is cached.
            if (this.mCachedVersion == -1) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // Flags 0 make this a blocking call that waits for the reply rather than a
                  // oneway one.
                  this.mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, _data, _reply, 0);
                  _reply.readException();
                  this.mCachedVersion = _reply.readInt();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }
            }
            return this.mCachedVersion;
         }
      }
   }

   /**
    * asBinder returns null and the version is 0, so this object has no binder to hand to another
    * process.
    */
   public static class Default implements IRestoreResultCallback {
      public IBinder asBinder() {
         return null;
      }

      public int getInterfaceVersion() {
         return 0;
      }

   }
}
