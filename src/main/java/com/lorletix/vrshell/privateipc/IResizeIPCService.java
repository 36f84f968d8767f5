/*
 * Sends a window resize request, made of a window token plus a width and height, from an app to a
 * service in another process. ResizeIPCManager binds with DESCRIPTOR as its action and turns the
 * binder into this interface through Stub.asInterface. That yields a Proxy that parcels the
 * arguments and blocks until the service answers. The service side's Stub.onTransact checks the
 * interface token, reads the token, width and height in that order, and calls
 * resizeActivityWithUnifiedToken.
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
 * Binder contract through which an app asks the shell to resize its window, given in pixels.
 */
public interface IResizeIPCService extends IInterface {
   /**
    * ResizeIPCManager also uses this string as the Intent action it binds with.
    */
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.IResizeIPCService";

   void resizeActivityWithUnifiedToken(VolumetricWindowToken windowToken, int width, int height) throws RemoteException;

   public abstract static class Stub extends Binder implements IResizeIPCService {
      static final int TRANSACTION_resizeActivityWithUnifiedToken = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IResizeIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin != null && iin instanceof IResizeIPCService ? (IResizeIPCService) iin : new IResizeIPCService.Stub.Proxy(obj);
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
            case TRANSACTION_resizeActivityWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               // These are read in the order the Proxy wrote them, width then height; changing the
               // order on one side alone would swap the two values.
               int _arg1 = data.readInt();
               int _arg2 = data.readInt();
               this.resizeActivityWithUnifiedToken(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IResizeIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void resizeActivityWithUnifiedToken(VolumetricWindowToken windowToken, int width, int height) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // ResizeIPCManager passes its volumetricWindowToken, which stays null when the
               // context has none, because that manager does not require a token. A null token
               // goes out as a single 0 and arrives as a null token.
               _Parcel.writeTypedObject(_data, windowToken);
               // Example: width 1280 and height 720 follow the token as two ints, 1280 first and
               // then 720.
               _data.writeInt(width);
               _data.writeInt(height);
               this.mRemote.transact(Stub.TRANSACTION_resizeActivityWithUnifiedToken, _data, _reply, 0);
               // This rethrows an exception the service sent back. In ResizeIPCManager it lands in
               // IPCManager.run, which counts and logs RemoteException and RuntimeException.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

      }
   }

   public static class Default implements IResizeIPCService {
      public IBinder asBinder() {
         return null;
      }

      public void resizeActivityWithUnifiedToken(VolumetricWindowToken windowToken, int width, int height) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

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
