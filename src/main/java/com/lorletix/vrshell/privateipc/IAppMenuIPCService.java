/*
 * Carries two app menu calls from the app to the shell over Binder, each tied to a window token.
 * The Proxy writes the interface token, then the arguments in declaration order, and blocks for a
 * reply whose exception header it checks. The Stub reads the arguments back in that same order and
 * calls the implementation. The window token is framed by _Parcel with a presence int, while the
 * strings and the display id go in as plain Parcel values.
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
 * Binder contract through which an app tells the shell's app menu what its window shows: the
 * name of the content and the display the navigation environment follows.
 */
public interface IAppMenuIPCService extends IInterface {
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IAppMenuIPCService";

   void setContentDisplayNameWithUnifiedToken(VolumetricWindowToken windowToken, String displayName) throws RemoteException;

   void startUpdatingNavigationEnvironmentWithUnifiedToken(VolumetricWindowToken windowToken, String menuPackageName, int displayId, String source) throws RemoteException;

   public abstract static class Stub extends Binder implements IAppMenuIPCService {
      static final int TRANSACTION_setContentDisplayNameWithUnifiedToken = 1;
      /**
       * Codes 1 and 2 follow declaration order and must match on both sides of Binder.
       */
      static final int TRANSACTION_startUpdatingNavigationEnvironmentWithUnifiedToken = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IAppMenuIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // Same-process binders return the implementation itself; others are wrapped in a Proxy.
         return iin != null && iin instanceof IAppMenuIPCService ? (IAppMenuIPCService) iin : new IAppMenuIPCService.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // The interface token is checked only for call codes, not for INTERFACE_TRANSACTION.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_setContentDisplayNameWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               // readString can return null, so displayName reaches the implementation as null
               // when the caller sent null.
               String _arg1 = data.readString();
               this.setContentDisplayNameWithUnifiedToken(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_startUpdatingNavigationEnvironmentWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               // Reads must follow the Proxy's writes exactly: menu package name, display id as an
               // int, then source; a change of order on one side misreads every later field.
               int _arg2 = data.readInt();
               String _arg3 = data.readString();
               this.startUpdatingNavigationEnvironmentWithUnifiedToken(_arg0, _arg1, _arg2, _arg3);
               // Written after the call returns, so the Proxy's readException finds a clean
               // header.
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IAppMenuIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void setContentDisplayNameWithUnifiedToken(VolumetricWindowToken windowToken, String displayName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(displayName);
               this.mRemote.transact(Stub.TRANSACTION_setContentDisplayNameWithUnifiedToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void startUpdatingNavigationEnvironmentWithUnifiedToken(VolumetricWindowToken windowToken, String menuPackageName, int displayId, String source) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(menuPackageName);
               // displayId travels as a 32-bit int.
               _data.writeInt(displayId);
               _data.writeString(source);
               this.mRemote.transact(Stub.TRANSACTION_startUpdatingNavigationEnvironmentWithUnifiedToken, _data, _reply, 0);
               // Rethrows any exception the shell wrote into the reply.
               _reply.readException();
            } finally {
               // Recycled in finally, so the parcels return to the pool even if transact throws.
               _reply.recycle();
               _data.recycle();
            }
         }

      }
   }

   /**
    * Ignores both calls and has no binder.
    */
   public static class Default implements IAppMenuIPCService {
      public IBinder asBinder() {
         return null;
      }

      public void setContentDisplayNameWithUnifiedToken(VolumetricWindowToken windowToken, String displayName) throws RemoteException {
      }

      public void startUpdatingNavigationEnvironmentWithUnifiedToken(VolumetricWindowToken windowToken, String menuPackageName, int displayId, String source) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // 0 yields null without touching the creator.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         // The 1 or 0 here is the presence flag readTypedObject checks before reading the token.
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }
   }
}
