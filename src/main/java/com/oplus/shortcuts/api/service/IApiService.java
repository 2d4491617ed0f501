/*
 * Defines a binder service with three calls: a blocking call that returns an optional Bundle, a
 * fire-and-forget post, and setCallback, which hands the service an IApiCallback binder. Each
 * proxy method writes the interface token and then its arguments in declaration order, with each
 * Bundle sent as a 0/1 flag and its data. Stub.onTransact reads them back in that order and
 * dispatches on codes 1, 2 and 3. Only call waits for and reads a reply. post and setCallback are
 * one-way, so the service writes nothing back for them and the caller gets no error from the
 * service.
 */
package com.oplus.shortcuts.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IApiService extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.shortcuts.api.service.IApiService";

    Bundle call(String caller, String action, String key, Bundle params) throws RemoteException;

    void post(String caller, String action, String key, Bundle params) throws RemoteException;

    void setCallback(String key, IApiCallback callback) throws RemoteException;

    public static class ParcelHelper {
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }

        private static <T extends Parcelable> void writeNullableParcelable(Parcel out, T parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
                return;
            }
            out.writeInt(0);
        }

        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }
    }

    public static abstract class Stub extends Binder implements IApiService {
        static final int TRANSACTION_call = 1;
        static final int TRANSACTION_post = 2;
        static final int TRANSACTION_setCallback = 3;

        public Stub() {
            attachInterface(this, IApiService.DESCRIPTOR);
        }

        public static IApiService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IApiService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IApiService)) {
                return new ApiServiceProxy(obj);
            }
            return (IApiService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes above LAST_CALL_TRANSACTION, such as the interface query, skip the token check
            // and are left to Binder.
            if (code >= 1 && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IApiService.DESCRIPTOR);
            }
            if (code == 1) {
                // The left-to-right argument order reads caller, action and key, then the flagged
                // Bundle, which mirrors the proxy's writes.
                Bundle _result = call(data.readString(), data.readString(), data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                // A null result is sent as 0 and reaches
                // the proxy as null.
                ParcelHelper.writeParcelable(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            } else if (code == 2) {
                post(data.readString(), data.readString(), data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                // No writeNoException here, because post arrives one-way and its reply is never
                // read.
                return true;
            } else if (code == 3) {
                // If the callback binder lives in this process, asInterface returns the local
                // object; a remote binder is wrapped in a proxy, and a null binder gives a null
                // callback.
                setCallback(data.readString(), IApiCallback.Stub.asInterface(data.readStrongBinder()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class ApiServiceProxy implements IApiService {
            private IBinder remote;

            ApiServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.oplus.shortcuts.api.service.IApiService
            public Bundle call(String caller, String action, String key, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IApiService.DESCRIPTOR);
                    _data.writeString(caller);
                    _data.writeString(action);
                    _data.writeString(key);
                    ParcelHelper.writeParcelable(_data, params, 0);
                    // The only synchronous call: it blocks until the service has written its
                    // status and result.
                    this.remote.transact(1, _data, _reply, 0);
                    // If the service wrote an exception instead of writeNoException, readException
                    // rethrows it here before any Bundle is read.
                    _reply.readException();
                    return (Bundle) ParcelHelper.readParcelable(_reply, Bundle.CREATOR);
                } finally {
                    // Both parcels are recycled even when readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.shortcuts.api.service.IApiService
            public void post(String caller, String action, String key, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IApiService.DESCRIPTOR);
                    _data.writeString(caller);
                    _data.writeString(action);
                    _data.writeString(key);
                    ParcelHelper.writeParcelable(_data, params, 0);
                    // Returns as soon as the transaction is queued; the service's result and any
                    // exception it raises never reach the caller.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.oplus.shortcuts.api.service.IApiService
            public void setCallback(String key, IApiCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IApiService.DESCRIPTOR);
                    _data.writeString(key);
                    // Writes the callback's asBinder() so the service can call back into this
                    // process; a null callback is sent as a null binder.
                    _data.writeStrongInterface(callback);
                    this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
