/*
 * Moves requests about named layers of a window across a Binder boundary. Each call names the
 * window by its token and, apart from config, names the layer by a string. A client gets a Proxy
 * from Stub.asInterface; the Proxy writes the interface token, then the arguments in declaration
 * order, and blocks on transact until the service replies. On the service side, Stub.onTransact
 * checks the token, reads the arguments back in the same order and calls the abstract method the
 * service implements. Three calls carry a callback binder so the service can report back later,
 * _Parcel encodes a nullable window token as a presence flag plus fields, and Default does
 * nothing.
 */
package com.lorletix.vrshell.privateipc.multilayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import horizonos.view.VolumetricWindowToken;

/**
 * Binder contract for the extra layers of a window: the shell creates a layer's surface, and
 * applies configuration, visibility, density, size and shape changes to it. Sizes are in pixels;
 * shape and stereo are the shell values of LayerShapeEnum and LayerStereoEnum.
 */
public interface IMultiLayerIPCService extends IInterface {
   /**
    * This is the key for queryLocalInterface and the token every request starts with. If the two
    * processes use different strings, enforceInterface throws before dispatch.
    */
   String DESCRIPTOR = "com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService";

   void acquireLayer(VolumetricWindowToken windowToken, String name, int width, int height, IOnLayerAcquiredCallback callback) throws RemoteException;

   void config(VolumetricWindowToken windowToken, String config) throws RemoteException;

   void setVisibility(VolumetricWindowToken windowToken, String name, boolean visible, IOnLayerChangedCallback callback) throws RemoteException;

   void setScaleDensity(VolumetricWindowToken windowToken, String name, float density) throws RemoteException;

   void resize(VolumetricWindowToken windowToken, String name, int width, int height, int shape, int stereo, IOnLayerChangedCallback callback) throws RemoteException;

   void destroyLayer(VolumetricWindowToken windowToken, String name) throws RemoteException;

   public abstract static class Stub extends Binder implements IMultiLayerIPCService {
      /**
       * Codes 1 through 6 follow declaration order. Both processes must share these numbers, since
       * onTransact picks the method by code alone.
       */
      static final int TRANSACTION_acquireLayer = 1;
      static final int TRANSACTION_config = 2;
      static final int TRANSACTION_setVisibility = 3;
      static final int TRANSACTION_setScaleDensity = 4;
      static final int TRANSACTION_resize = 5;
      static final int TRANSACTION_destroyLayer = 6;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IMultiLayerIPCService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // This returns the object itself when the binder belongs to this process, so calls skip
         // parceling. Otherwise each call of asInterface makes a new Proxy.
         return iin != null && iin instanceof IMultiLayerIPCService ? (IMultiLayerIPCService) iin : new IMultiLayerIPCService.Stub.Proxy(obj);
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // All six codes fall in this range, so every method call is checked against the interface
         // token; only INTERFACE_TRANSACTION skips the check.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
         }

         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_acquireLayer: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               int _arg2 = data.readInt();
               int _arg3 = data.readInt();
               // The callback binder comes last, after width and height, matching the Proxy's
               // write order. A null binder becomes a null callback.
               IOnLayerAcquiredCallback _arg4 = IOnLayerAcquiredCallback.Stub.asInterface(data.readStrongBinder());
               this.acquireLayer(_arg0, _arg1, _arg2, _arg3, _arg4);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_config: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               // The config string is passed through as read; this interface attaches no meaning
               // to its contents.
               String _arg1 = data.readString();
               this.config(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setVisibility: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               // Any nonzero int reads as true; the Proxy writes 1 for true and 0 for false.
               boolean _arg2 = (0 != data.readInt());
               IOnLayerChangedCallback _arg3 = IOnLayerChangedCallback.Stub.asInterface(data.readStrongBinder());
               this.setVisibility(_arg0, _arg1, _arg2, _arg3);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_setScaleDensity: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               // Density travels as a 32-bit float, so for example 1.5f arrives as 1.5f unchanged.
               float _arg2 = data.readFloat();
               this.setScaleDensity(_arg0, _arg1, _arg2);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_resize: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               // Width, height, shape and stereo are four ints read in that order. For example,
               // the Proxy writes 1024 and 768, then the shape and stereo codes; reordering on one
               // side alone would feed a size into shape or stereo.
               int _arg2 = data.readInt();
               int _arg3 = data.readInt();
               int _arg4 = data.readInt();
               int _arg5 = data.readInt();
               IOnLayerChangedCallback _arg6 = IOnLayerChangedCallback.Stub.asInterface(data.readStrongBinder());
               this.resize(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_destroyLayer: {
               VolumetricWindowToken _arg0 = _Parcel.readTypedObject(data, VolumetricWindowToken.CREATOR);
               String _arg1 = data.readString();
               // Only the token and the layer name identify what to destroy. No callback reports
               // completion, so the blocking return is the caller's signal.
               this.destroyLayer(_arg0, _arg1);
               reply.writeNoException();
               return true;
            }
            default:
               // Unknown codes go to Binder, which returns false for the ones it does not handle.
               return super.onTransact(code, data, reply, flags);
         }
      }

      static class Proxy implements IMultiLayerIPCService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void acquireLayer(VolumetricWindowToken windowToken, String name, int width, int height, IOnLayerAcquiredCallback callback) throws RemoteException {
            // Data and reply come from the Parcel pool. Both are recycled in finally, even if
            // transact or readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(name);
               _data.writeInt(width);
               _data.writeInt(height);
               // This writes the callback's binder, or null when callback is null, so the service
               // can call back into this process.
               _data.writeStrongInterface(callback);
               // Flags 0 make this a two-way call, so this thread waits until the service's
               // onTransact returns.
               this.mRemote.transact(Stub.TRANSACTION_acquireLayer, _data, _reply, 0);
               // This rethrows an exception the service reported in the reply, for example a
               // SecurityException from a failed token check.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void config(VolumetricWindowToken windowToken, String config) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(config);
               this.mRemote.transact(Stub.TRANSACTION_config, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void setVisibility(VolumetricWindowToken windowToken, String name, boolean visible, IOnLayerChangedCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(name);
               _data.writeInt(((visible) ? 1 : 0));
               _data.writeStrongInterface(callback);
               this.mRemote.transact(Stub.TRANSACTION_setVisibility, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void setScaleDensity(VolumetricWindowToken windowToken, String name, float density) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(name);
               _data.writeFloat(density);
               this.mRemote.transact(Stub.TRANSACTION_setScaleDensity, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void resize(VolumetricWindowToken windowToken, String name, int width, int height, int shape, int stereo, IOnLayerChangedCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(name);
               _data.writeInt(width);
               _data.writeInt(height);
               // Shape and stereo go over as plain ints, so both sides must map LayerShapeEnum and
               // LayerStereoEnum to the same numbers.
               _data.writeInt(shape);
               _data.writeInt(stereo);
               _data.writeStrongInterface(callback);
               this.mRemote.transact(Stub.TRANSACTION_resize, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         public void destroyLayer(VolumetricWindowToken windowToken, String name) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _Parcel.writeTypedObject(_data, windowToken);
               _data.writeString(name);
               this.mRemote.transact(Stub.TRANSACTION_destroyLayer, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

      }
   }

   /**
    * Each method returns at once without doing anything, and asBinder gives null because no binder
    * backs this object.
    */
   public static class Default implements IMultiLayerIPCService {
      public IBinder asBinder() {
         return null;
      }

      public void acquireLayer(VolumetricWindowToken windowToken, String name, int width, int height, IOnLayerAcquiredCallback callback) throws RemoteException {
      }

      public void config(VolumetricWindowToken windowToken, String config) throws RemoteException {
      }

      public void setVisibility(VolumetricWindowToken windowToken, String name, boolean visible, IOnLayerChangedCallback callback) throws RemoteException {
      }

      public void setScaleDensity(VolumetricWindowToken windowToken, String name, float density) throws RemoteException {
      }

      public void resize(VolumetricWindowToken windowToken, String name, int width, int height, int shape, int stereo, IOnLayerChangedCallback callback) throws RemoteException {
      }

      public void destroyLayer(VolumetricWindowToken windowToken, String name) throws RemoteException {
      }

   }

   public static class _Parcel {
      static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
         // A 0 flag returns null without calling the CREATOR; any other flag means the token's
         // fields follow.
         return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
      }

      static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value) {
         // Example: a null windowToken writes one int, 0. A non-null token writes 1, then its
         // writeToParcel output with flags 0.
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }
      }
   }
}
