/*
 * Defines a one-way binder callback that carries an action, a key and an optional Bundle. The
 * proxy writes the interface token, the two strings, and a null flag followed by the Bundle, then
 * transacts without waiting. Stub.onTransact reads the same fields in the same order and calls
 * callback. ParcelHelper holds the 0/1 null-flag encoding that both ends share. No reply is ever
 * written, since the proxy supplies no reply parcel.
 */
package com.oplus.shortcuts.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IApiCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.shortcuts.api.service.IApiCallback";

    void callback(String action, String key, Bundle params) throws RemoteException;

    public static class ParcelHelper {
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // A flag of 0 stands for null; any other value means the parcelable's data follows and
            // the creator reads it.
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

        /**
         * Takes a raw Creator, so it returns Object and callers cast the result, here always with
         * Bundle.CREATOR.
         */
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }
    }

    public static abstract class Stub extends Binder implements IApiCallback {
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, IApiCallback.DESCRIPTOR);
        }

        public static IApiCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IApiCallback.DESCRIPTOR);
            if (iin == null || !(iin instanceof IApiCallback)) {
                return new ApiCallbackProxy(obj);
            }
            return (IApiCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes from 1 to LAST_CALL_TRANSACTION must carry the token; system codes such
            // as INTERFACE_TRANSACTION pass straight to Binder unchecked.
            if (code >= 1 && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IApiCallback.DESCRIPTOR);
            }
            if (code == 1) {
                // Java evaluates arguments left to right, so this reads action, then key, then the
                // flagged Bundle, the same order the proxy writes them.
                callback(data.readString(), data.readString(), (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR));
                // Nothing is written to the reply, matching the one-way send.
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class ApiCallbackProxy implements IApiCallback {
            private IBinder remote;

            ApiCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.oplus.shortcuts.api.service.IApiCallback
            public void callback(String action, String key, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IApiCallback.DESCRIPTOR);
                    _data.writeString(action);
                    _data.writeString(key);
                    ParcelHelper.writeParcelable(_data, params, 0);
                    // The call returns without waiting, uses no reply
                    // parcel, and remote exceptions never reach the caller.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
