// Stand-in for the Matrix app's AIDL service com.oplus.matrix.service.IShortcutService (written out as
// aidl would generate it): takes a shortcut request and answers through the callback, and tells
// which of a list of shortcuts are available.
package com.oplus.matrix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IShortcutService extends IInterface {

    void post(ShortcutRequest request, IShortcutCallback callback) throws RemoteException;

    ShortcutResult queryShortcutListAvailable(ShortcutRequest request) throws RemoteException;

    abstract class Stub extends Binder implements IShortcutService {
        private static final String DESCRIPTOR = "com.oplus.matrix.service.IShortcutService";
        static final int TRANSACTION_post = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryShortcutListAvailable = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IShortcutService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShortcutService) {
                return (IShortcutService) local;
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
                case TRANSACTION_post: {
                    data.enforceInterface(DESCRIPTOR);
                    ShortcutRequest request = data.readInt() != 0 ? ShortcutRequest.CREATOR.createFromParcel(data) : null;
                    post(request, IShortcutCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryShortcutListAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    ShortcutRequest request = data.readInt() != 0 ? ShortcutRequest.CREATOR.createFromParcel(data) : null;
                    ShortcutResult result = queryShortcutListAvailable(request);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShortcutService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void post(ShortcutRequest request, IShortcutCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_post, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ShortcutResult queryShortcutListAvailable(ShortcutRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_queryShortcutListAvailable, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ShortcutResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
