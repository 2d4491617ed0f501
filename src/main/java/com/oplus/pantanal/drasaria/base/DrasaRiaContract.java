/*
 * Defines a binder interface with two calls, and both of its ends. Stub.onTransact reads the
 * transaction code and the optional input, runs the local method and writes the result. The
 * private proxy writes the same layout, transacts on the remote binder and reads the reply.
 * asInterface chooses between a local object and a proxy. If the remote transact returns false and
 * a process-wide default implementation was set through setDefaultImpl, the proxy calls that
 * default instead of reading the reply.
 */
package com.oplus.pantanal.drasaria.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder contract with two calls. Each call sends an optional DrasaRiaInput as an int flag (0 means
 * null), followed by the input only when the flag is non-zero.
 */
public interface DrasaRiaContract extends IInterface {
    DrasaRiaOutput callApi(DrasaRiaInput drasaRiaInput) throws RemoteException;

    int queryApi(DrasaRiaInput drasaRiaInput) throws RemoteException;

    public static abstract class Stub extends Binder implements DrasaRiaContract {
        private static final String DESCRIPTOR = "com.oplus.pantanal.drasaria.base.DrasaRiaContract";
        /**
         * onTransact and the proxy use the literals 1 and 2, not these constants, so editing a
         * value here does not change the wire codes.
         */
        static final int TRANSACTION_callApi = 2;
        static final int TRANSACTION_queryApi = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object in its own
            // process, so asInterface hands it back without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static DrasaRiaContract asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or a local object of some other type, is wrapped in a
            // proxy. A local DrasaRiaContract is returned directly, with no parceling.
            if (iin == null || !(iin instanceof DrasaRiaContract)) {
                return new DrasaRiaContractProxy(obj);
            }
            return (DrasaRiaContract) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            DrasaRiaInput _arg0;
            if (code == 1) {
                // Rejects a parcel whose interface token, written by the proxy through
                // writeInterfaceToken, differs from this descriptor.
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg0 = DrasaRiaInput.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                int _result = queryApi(_arg0);
                // The status must come before the result, because the proxy calls readException
                // before readInt.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    _arg0 = DrasaRiaInput.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                DrasaRiaOutput _result2 = callApi(_arg0);
                reply.writeNoException();
                // Same 0/1 presence flag as the input, so the proxy reads the flag first and then
                // builds the output only when it is 1.
                if (_result2 != null) {
                    reply.writeInt(1);
                    _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class DrasaRiaContractProxy implements DrasaRiaContract {
            /**
             * Shared by all proxies in the process and set at most once through setDefaultImpl.
             */
            public static DrasaRiaContract defaultImpl;
            private IBinder remote;

            DrasaRiaContractProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.oplus.pantanal.drasaria.base.DrasaRiaContract
            public int queryApi(DrasaRiaInput input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The reply is read when the transact succeeded or when no default exists;
                    // otherwise the same input goes to the default implementation.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    int queryApi = Stub.getDefaultImpl().queryApi(input);
                    return queryApi;
                } finally {
                    // Both parcels go back to the pool even when readException or the default
                    // implementation throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.oplus.pantanal.drasaria.base.DrasaRiaContract
            public DrasaRiaOutput callApi(DrasaRiaInput input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? DrasaRiaOutput.CREATOR.createFromParcel(_reply) : null;
                    }
                    DrasaRiaOutput callApi = Stub.getDefaultImpl().callApi(input);
                    return callApi;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(DrasaRiaContract impl) {
            // A second call throws even when impl is null; a null impl while nothing is set
            // returns false and leaves the default unset.
            if (DrasaRiaContractProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                DrasaRiaContractProxy.defaultImpl = impl;
                return true;
            }
        }

        public static DrasaRiaContract getDefaultImpl() {
            return DrasaRiaContractProxy.defaultImpl;
        }
    }
}
