// Stand-in for the phone-cleaner service's AIDL interface com.coloros.clear.aidl.service.ICleardroidClean
// (written out as aidl would generate it): the progress callbacks of a clean-up.
package com.coloros.clear.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICleardroidClean extends IInterface {

    void onCleanStart() throws RemoteException;

    void onCleanPathUpdate(String path) throws RemoteException;

    void onCleanFinish() throws RemoteException;

    abstract class Stub extends Binder implements ICleardroidClean {
        private static final String DESCRIPTOR = "com.coloros.clear.aidl.service.ICleardroidClean";
        static final int TRANSACTION_onCleanStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCleanPathUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCleanFinish = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICleardroidClean asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICleardroidClean) {
                return (ICleardroidClean) local;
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
                case TRANSACTION_onCleanStart:
                    data.enforceInterface(DESCRIPTOR);
                    onCleanStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCleanPathUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onCleanPathUpdate(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCleanFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onCleanFinish();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICleardroidClean {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCleanStart() throws RemoteException {
                call(TRANSACTION_onCleanStart, null, false);
            }

            @Override
            public void onCleanPathUpdate(String path) throws RemoteException {
                call(TRANSACTION_onCleanPathUpdate, path, true);
            }

            @Override
            public void onCleanFinish() throws RemoteException {
                call(TRANSACTION_onCleanFinish, null, false);
            }
        }
    }
}
