/*
 * Sends asset install session events from one process to a listener in another. For each event the
 * Proxy writes the interface token and arguments, transacts with FLAG_ONEWAY and a null reply, and
 * returns without waiting. Stub.onTransact reads the arguments back in the same order and hands
 * them to the subclass. Only getInterfaceVersion waits for an answer, and the Proxy caches it.
 * Default returns at once from every event.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way listener for asset install sessions: status, download progress and completion, with a
 * version query.
 */
public interface IAssetInstallSessionListener extends IInterface {
   String DESCRIPTOR = "com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener";
   int VERSION = 5;

   void onAssetInstallStatusChanged(int assetInstallSessionId, int assetInstallSessionStatus) throws RemoteException;

   void onAssetDownloadProgressChanged(int assetInstallSessionId, long downloadedBytes, long totalBytes) throws RemoteException;

   void onAssetInstallSessionCompleted(int assetInstallSessionId, int assetInstallSessionResult) throws RemoteException;

   int getInterfaceVersion() throws RemoteException;

   public abstract static class Stub extends Binder implements IAssetInstallSessionListener {
      /**
       * Call codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1. Sender and receiver must
       * agree on each number, so renumbering breaks peers built against these values.
       */
      static final int TRANSACTION_onAssetInstallStatusChanged = 1;
      static final int TRANSACTION_onAssetDownloadProgressChanged = 2;
      static final int TRANSACTION_onAssetInstallSessionCompleted = 3;
      /**
       * Equals IBinder.LAST_CALL_TRANSACTION, so the token check in onTransact covers it, and it
       * stays clear of the event codes.
       */
      static final int TRANSACTION_getInterfaceVersion = 16777215;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IAssetInstallSessionListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof IAssetInstallSessionListener ? (IAssetInstallSessionListener) iin : new IAssetInstallSessionListener.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Each event code and the version code is token-checked here before any argument is
            // read; INTERFACE_TRANSACTION is outside the range and is answered unchecked.
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_getInterfaceVersion:
               reply.writeNoException();
               reply.writeInt(this.getInterfaceVersion());
               return true;
            case TRANSACTION_onAssetInstallStatusChanged: {
               // The event cases write no reply: the caller passes a null reply and does not wait,
               // so anything the handler throws never reaches it.
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               this.onAssetInstallStatusChanged(_arg0, _arg1);
               return true;
            }
            case TRANSACTION_onAssetDownloadProgressChanged: {
               // Reads must mirror the Proxy's writes, one int and then two longs, or every later
               // value shifts.
               int _arg0 = data.readInt();
               long _arg1 = data.readLong();
               long _arg2 = data.readLong();
               this.onAssetDownloadProgressChanged(_arg0, _arg1, _arg2);
               return true;
            }
            case TRANSACTION_onAssetInstallSessionCompleted: {
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               this.onAssetInstallSessionCompleted(_arg0, _arg1);
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IAssetInstallSessionListener {
         private IBinder mRemote;
         /**
          * -1 marks the version as not yet fetched; a peer that reports -1 is asked again on each
          * call.
          */
         private int mCachedVersion = -1;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onAssetInstallStatusChanged(int assetInstallSessionId, int assetInstallSessionStatus) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(assetInstallSessionId);
               _data.writeInt(assetInstallSessionStatus);
               // FLAG_ONEWAY lets transact return without waiting for the listener, and the reply
               // Parcel is null because nothing comes back.
               this.mRemote.transact(Stub.TRANSACTION_onAssetInstallStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onAssetDownloadProgressChanged(int assetInstallSessionId, long downloadedBytes, long totalBytes) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(assetInstallSessionId);
               // Example: 1,048,576 of 4,194,304 bytes goes out as the session id, then 1048576L,
               // then 4194304L. Nothing here requires downloadedBytes to be at most totalBytes.
               _data.writeLong(downloadedBytes);
               _data.writeLong(totalBytes);
               this.mRemote.transact(Stub.TRANSACTION_onAssetDownloadProgressChanged, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public void onAssetInstallSessionCompleted(int assetInstallSessionId, int assetInstallSessionResult) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(assetInstallSessionId);
               _data.writeInt(assetInstallSessionResult);
               this.mRemote.transact(Stub.TRANSACTION_onAssetInstallSessionCompleted, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

         public int getInterfaceVersion() throws RemoteException {
            if (this.mCachedVersion == -1) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();
               try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  this.mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, _data, _reply, 0);
                  // Rethrows an exception written by the remote before the version int is read;
                  // the cache then stays -1 and the next call retries.
                  _reply.readException();
                  this.mCachedVersion = _reply.readInt();
               } finally {
                  // Recycling in finally returns both Parcels to the pool even when transact
                  // throws.
                  _reply.recycle();
                  _data.recycle();
               }
            }
            return this.mCachedVersion;
         }
      }
   }

   /**
    * Every event method returns at once, asBinder is null, and the version is 0.
    */
   public static class Default implements IAssetInstallSessionListener {
      public IBinder asBinder() {
         return null;
      }

      public void onAssetInstallStatusChanged(int assetInstallSessionId, int assetInstallSessionStatus) throws RemoteException {
      }

      public void onAssetDownloadProgressChanged(int assetInstallSessionId, long downloadedBytes, long totalBytes) throws RemoteException {
      }

      public void onAssetInstallSessionCompleted(int assetInstallSessionId, int assetInstallSessionResult) throws RemoteException {
      }

      public int getInterfaceVersion() {
         return 0;
      }

   }
}
