// Stand-in for the Matrix app's AIDL callback com.oplus.matrix.service.IShortcutCallback (written out
// as aidl would generate it): the shortcut service reports a request's result and updates here.
package com.oplus.matrix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShortcutCallback extends IInterface {

    void onResult(ShortcutResult result) throws RemoteException;

    void onUpdate(ShortcutResult result) throws RemoteException;

    abstract class Stub extends Binder implements IShortcutCallback {
        private static final String DESCRIPTOR = "com.oplus.matrix.service.IShortcutCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShortcutCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShortcutCallback) {
                return (IShortcutCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                case TRANSACTION_onUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    ShortcutResult result = data.readInt() != 0 ? ShortcutResult.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_onResult) {
                        onResult(result);
                    } else {
                        onUpdate(result);
                    }
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShortcutCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, ShortcutResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(ShortcutResult result) throws RemoteException {
                send(TRANSACTION_onResult, result);
            }

            @Override
            public void onUpdate(ShortcutResult result) throws RemoteException {
                send(TRANSACTION_onUpdate, result);
            }
        }
    }
}
