/*
 * Delivers a PauseStateResult from the shell to the app in a single one-way Binder call. The Proxy
 * writes the interface token and the result, framed by _Parcel with a presence int, and sends
 * without a reply parcel. The Stub checks the token, rebuilds the result through
 * PauseStateResult.CREATOR and calls onPauseStateResult.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.lorletix.vrshell.privateipc.pausestateresult.PauseStateResult;

/**
 * One-way callback from the shell telling a standalone app how its paused state ended.
 */
public interface IAppStatusCallback extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IAppStatusCallback";

   void onPauseStateResult(PauseStateResult result) throws RemoteException;

   public abstract static class Stub extends Binder implements IAppStatusCallback {
      /**
       * Sole call code; Proxy and Stub share it.
       */
      static final int TRANSACTION_onPauseStateResult = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IAppStatusCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // Local binders return the callback object itself; remote ones get a Proxy.
         return iin != null && iin instanceof IAppStatusCallback ? (IAppStatusCallback) iin : new IAppStatusCallback.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // INTERFACE_TRANSACTION carries no interface token, so only call codes are checked.
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onPauseStateResult: {
               // A presence int of 0 hands the callback a null result.
               PauseStateResult _arg0 = _Parcel.readTypedObject(data, PauseStateResult.CREATOR);
               this.onPauseStateResult(_arg0);
               // Nothing goes into reply, because the call is one-way.
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IAppStatusCallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void onPauseStateResult(PauseStateResult result) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, result);
               // FLAG_ONEWAY with a null reply: transact returns at once, and errors in the app's
               // handler don't come back here.
               this.mRemote.transact(Stub.TRANSACTION_onPauseStateResult, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }
         }

      }
   }

   /**
    * Drops every result.
    */
   public static class Default implements IAppStatusCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onPauseStateResult(PauseStateResult result) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      /**
       * Example: a null result writes only int 0; a non-null one writes 1, then its fields via
       * writeToParcel with flags 0.
       */
      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }
   }
}
