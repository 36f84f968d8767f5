/*
 * Declares the Binder interface for asking the trace trigger service to start a trace for a
 * TriggerContext. Stub.asInterface returns the local object when the binder is in the same process
 * and a Proxy otherwise. The argument travels behind an int flag: 1 followed by its fields, or 0
 * when it is null, and onTransact reads that flag before deciding whether to build one through
 * TriggerContext.CREATOR. start returns nothing, so the reply carries only the exception header.
 */
package vendor.meta.parfait;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the parfait trace trigger service ("vendor.meta.parfait.ITrigger/default"):
 * start begins a trace for the described process and scenario.
 */
public interface ITrigger extends IInterface {
   final String DESCRIPTOR = "vendor.meta.parfait.ITrigger";

   void start(TriggerContext context) throws RemoteException;

   public abstract static class Stub extends Binder implements ITrigger {
      static final int TRANSACTION_start = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static ITrigger asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         return iin instanceof ITrigger ? (ITrigger) iin : new ITrigger.Stub.Proxy(obj);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
         }
         if (code == TRANSACTION_start) {
            data.enforceInterface(DESCRIPTOR);
            // Reads the flag that Proxy.start writes first; with 0 the implementation receives
            // null, and otherwise the fields follow in the order writeToParcel wrote them.
            TriggerContext _arg0 = data.readInt() != 0 ? TriggerContext.CREATOR.createFromParcel(data) : null;
            this.start(_arg0);
            reply.writeNoException();
            return true;
         }
         return super.onTransact(code, data, reply, flags);
      }

      static class Proxy implements ITrigger {
         private final IBinder mRemote;

         Proxy(IBinder remote) {
            mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return mRemote;
         }

         @Override
         public void start(TriggerContext context) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               if (context != null) {
                  _data.writeInt(1);
                  context.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }
               // Flags of 0 make the call synchronous, so start blocks until the service replies,
               // and readException can rethrow an exception written on the service side.
               mRemote.transact(TRANSACTION_start, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
