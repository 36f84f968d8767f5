/*
 * Lets a caller turn screen capture off or back on for the window identified by a
 * VolumetricWindowToken through a Binder service. A client gets a Proxy from Stub.asInterface.
 * Each Proxy call writes the descriptor and the token behind a presence flag, sends it under code
 * 101 or 102, and waits for the reply. Stub.onTransact checks the descriptor, reads the token and
 * calls inhibitScreenCaptureWithUnifiedToken or allowScreenCaptureWithUnifiedToken. A service
 * exception returns to the caller through readException. Default does nothing for either call.
 */
package com.lorletix.vrshell.privateipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import horizonos.view.VolumetricWindowToken;

public interface ISecureScreenIPCService extends IInterface {
   final String DESCRIPTOR = "com.lorletix.vrshell.privateipc.ISecureScreenIPCService";

   void inhibitScreenCaptureWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException;

   void allowScreenCaptureWithUnifiedToken(VolumetricWindowToken windowToken) throws RemoteException;

   public abstract static class Stub extends Binder implements ISecureScreenIPCService {
      /**
       * Proxy and onTransact must use the same codes. A mismatch sends the call to
       * super.onTransact, which does not run these methods.
       */
      static final int TRANSACTION_inhibitScreenCaptureWithUnifiedToken = 101;
      static final int TRANSACTION_allowScreenCaptureWithUnifiedToken = 102;

      public Stub() {
         // Attaching under the descriptor lets asInterface find this object through
         // queryLocalInterface when caller and service share a process.
         this.attachInterface(this, "com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
      }

      public static ISecureScreenIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
            // A same-process object is returned directly and gets no parceling. Other binders are
            // wrapped in a Proxy, and null gives null.
            return iin != null && iin instanceof ISecureScreenIPCService ? (ISecureScreenIPCService)iin : new ISecureScreenIPCService.Stub.Proxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code > 0 && code <= LAST_CALL_TRANSACTION) {
            // Both codes fall within LAST_CALL_TRANSACTION, so a parcel that does not begin with
            // this descriptor makes enforceInterface throw SecurityException.
            data.enforceInterface("com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
         }

         switch (code) {
            case TRANSACTION_inhibitScreenCaptureWithUnifiedToken: {
               // A 0 flag from the sender becomes a null token here, and that null is passed to
               // the implementation.
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               this.inhibitScreenCaptureWithUnifiedToken(_arg0);
               // The no-exception header lets the Proxy's readException return normally.
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_allowScreenCaptureWithUnifiedToken: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               this.allowScreenCaptureWithUnifiedToken(_arg0);
               reply.writeNoException();
               return true;
            }
            case INTERFACE_TRANSACTION:
               reply.writeString("com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements ISecureScreenIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Despite its name, cb holds the window token, and it is written in the flag-then-object
          * format that onTransact reads.
          */
         public final void inhibitScreenCaptureWithUnifiedToken(VolumetricWindowToken cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
               _Parcel.writeTypedObject(_data, cb);
               this.mRemote.transact(TRANSACTION_inhibitScreenCaptureWithUnifiedToken, _data, _reply, 0);
               // readException rethrows an exception the service wrote into the reply, so a remote
               // failure surfaces as an exception here.
               _reply.readException();
            } finally {
               // The finally block returns both parcels to the pool even when the call throws.
               _reply.recycle();
               _data.recycle();
            }

         }

         public final void allowScreenCaptureWithUnifiedToken(VolumetricWindowToken cb) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.lorletix.vrshell.privateipc.ISecureScreenIPCService");
               _Parcel.writeTypedObject(_data, cb);
               this.mRemote.transact(TRANSACTION_allowScreenCaptureWithUnifiedToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }

   public static class Default implements ISecureScreenIPCService {
      /**
       * Default ignores the token, and its asBinder returns null.
       */
      public final void inhibitScreenCaptureWithUnifiedToken(VolumetricWindowToken cb) throws RemoteException {
      }

      public final void allowScreenCaptureWithUnifiedToken(VolumetricWindowToken cb) throws RemoteException {
      }

      public IBinder asBinder() {
         return null;
      }
   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // A nonzero flag means a token follows and the creator builds it. A 0 flag returns null
         // without reading more.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         if (value != null) {
            parcel.writeInt(1);
            // The flag is written first so the reader can tell a real object from a null one.
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }

      }
   }
}
