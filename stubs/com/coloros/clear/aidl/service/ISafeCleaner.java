// Stand-in for the phone-cleaner service's AIDL interface com.coloros.clear.aidl.service.ISafeCleaner
// (written out as aidl would generate it): scan for and clean up cache, with progress callbacks.
package com.coloros.clear.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISafeCleaner extends IInterface {

    void scan(ICleardroidScan callback, int scanType, String packageName) throws RemoteException;

    void stopScan() throws RemoteException;

    void cleanUp(ICleardroidClean callback) throws RemoteException;

    void stopCleanUp() throws RemoteException;

    abstract class Stub extends Binder implements ISafeCleaner {
        private static final String DESCRIPTOR = "com.coloros.clear.aidl.service.ISafeCleaner";
        static final int TRANSACTION_scan = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cleanUp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopCleanUp = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISafeCleaner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISafeCleaner) {
                return (ISafeCleaner) local;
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
                case TRANSACTION_scan:
                    data.enforceInterface(DESCRIPTOR);
                    scan(ICleardroidScan.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopScan:
                    data.enforceInterface(DESCRIPTOR);
                    stopScan();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cleanUp:
                    data.enforceInterface(DESCRIPTOR);
                    cleanUp(ICleardroidClean.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopCleanUp:
                    data.enforceInterface(DESCRIPTOR);
                    stopCleanUp();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISafeCleaner {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scan(ICleardroidScan callback, int scanType, String packageName) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                data.writeInt(scanType);
                data.writeString(packageName);
                send(TRANSACTION_scan, data);
            }

            @Override
            public void stopScan() throws RemoteException {
                send(TRANSACTION_stopScan, start());
            }

            @Override
            public void cleanUp(ICleardroidClean callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                send(TRANSACTION_cleanUp, data);
            }

            @Override
            public void stopCleanUp() throws RemoteException {
                send(TRANSACTION_stopCleanUp, start());
            }
        }
    }
}
