// Stand-in for the phone-cleaner service's AIDL interface com.coloros.clear.aidl.service.ICleardroidScan
// (written out as aidl would generate it): the progress callbacks of a scan.
package com.coloros.clear.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICleardroidScan extends IInterface {

    void onScanStart() throws RemoteException;

    void onScanPathUpdate(String path) throws RemoteException;

    void onScanSizeUpdate(long increaseSize) throws RemoteException;

    void onScanFinish(long totalSize, List<String> cachePathList, List<String> cacheSizeList) throws RemoteException;

    abstract class Stub extends Binder implements ICleardroidScan {
        private static final String DESCRIPTOR = "com.coloros.clear.aidl.service.ICleardroidScan";
        static final int TRANSACTION_onScanStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScanPathUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onScanSizeUpdate = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onScanFinish = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICleardroidScan asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICleardroidScan) {
                return (ICleardroidScan) local;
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
                case TRANSACTION_onScanStart:
                    data.enforceInterface(DESCRIPTOR);
                    onScanStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onScanPathUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onScanPathUpdate(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onScanSizeUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onScanSizeUpdate(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onScanFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onScanFinish(data.readLong(), data.createStringArrayList(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICleardroidScan {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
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

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onScanStart() throws RemoteException {
                send(TRANSACTION_onScanStart, start());
            }

            @Override
            public void onScanPathUpdate(String path) throws RemoteException {
                Parcel data = start();
                data.writeString(path);
                send(TRANSACTION_onScanPathUpdate, data);
            }

            @Override
            public void onScanSizeUpdate(long increaseSize) throws RemoteException {
                Parcel data = start();
                data.writeLong(increaseSize);
                send(TRANSACTION_onScanSizeUpdate, data);
            }

            @Override
            public void onScanFinish(long totalSize, List<String> cachePathList, List<String> cacheSizeList) throws RemoteException {
                Parcel data = start();
                data.writeLong(totalSize);
                data.writeStringList(cachePathList);
                data.writeStringList(cacheSizeList);
                send(TRANSACTION_onScanFinish, data);
            }
        }
    }
}
