/*
 * Declares the Binder interface for asking the config service for a process's performance-logging
 * config. Stub.asInterface returns the in-process object when the binder is local and otherwise
 * wraps it in Proxy. Proxy.getQplConfig writes the interface token and process name, transacts
 * code 1 and reads back one string. Stub.onTransact checks the token, calls the implementation and
 * writes a no-exception header before the result, so both sides must keep the same write and read
 * order.
 */
package vendor.meta.parfait;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the parfait config service ("vendor.meta.parfait.IConfigQuery/default"):
 * getQplConfig answers the performance-logging config of a process, or null when it has none.
 */
public interface IConfigQuery extends IInterface {
   /**
    * Proxy writes this token and Stub checks it with enforceInterface, which throws when the two
    * differ.
    */
   final String DESCRIPTOR = "vendor.meta.parfait.IConfigQuery";

   String getQplConfig(String processName) throws RemoteException;

   public abstract static class Stub extends Binder implements IConfigQuery {
      /**
       * Proxy and Stub must agree on this code; its value equals IBinder.FIRST_CALL_TRANSACTION.
       */
      static final int TRANSACTION_getQplConfig = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IConfigQuery asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // queryLocalInterface finds the object attached in the Stub constructor only in the same
         // process, so local calls skip parceling entirely.
         return iin instanceof IConfigQuery ? (IConfigQuery) iin : new IConfigQuery.Stub.Proxy(obj);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Answers which descriptor this binder implements, without checking any token.
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         if (code == TRANSACTION_getQplConfig) {
            data.enforceInterface(DESCRIPTOR);
            String _result = this.getQplConfig(data.readString());
            // The header must come before the result because Proxy calls readException before
            // readString.
            reply.writeNoException();
            reply.writeString(_result);
            return true;
         }
         return super.onTransact(code, data, reply, flags);
      }

      static class Proxy implements IConfigQuery {
         private final IBinder mRemote;

         Proxy(IBinder remote) {
            mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return mRemote;
         }

         @Override
         public String getQplConfig(String processName) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(processName);
               mRemote.transact(TRANSACTION_getQplConfig, _data, _reply, 0);
               _reply.readException();
               return _reply.readString();
            } finally {
               // Parcels come from a pool and go back in finally, even when transact or
               // readException throws.
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
