/*
 * Binder plumbing for the request channel from the app to the service. post sends what, transId,
 * an optional request bundle and an optional callback binder as transaction 1, and returns the
 * reply bundle from the receiving side. InterfaceProxy marshals the call on the caller's side.
 * Stub.onTransact unmarshals it, calls the local post, and writes the result followed by the
 * request bundle, so both sides must read and write in the same order.
 */
package com.oplus.contextaware.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IContextAwarenessInterface extends IInterface {
    public static abstract class Stub extends Binder implements IContextAwarenessInterface {

        static final int TRANSACTION_post = 1;

        private static class InterfaceProxy implements IContextAwarenessInterface {
            /**
             * Fallback for proxies when transact returns false; it can be set once through
             * Stub.setDefaultImpl.
             */
            public static IContextAwarenessInterface defaultImpl;
            private IBinder remote;

            InterfaceProxy(IBinder impl) {
                this.remote = impl;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public Bundle post(int what, int transId, Bundle request, IContextAwarenessCallBack callBack) throws RemoteException {
                Bundle bundle;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IContextAwarenessInterface.DESCRIPTOR);
                    obtain.writeInt(what);
                    obtain.writeInt(transId);
                    if (request != null) {
                        obtain.writeInt(1);
                        request.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // writeStrongBinder also writes null, so a missing callback still takes its
                    // slot and readStrongBinder in onTransact stays aligned.
                    IBinder iBinder = null;
                    if (callBack != null) {
                        iBinder = callBack.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // If transact returns false and a default implementation exists, that
                    // implementation's result is returned and the reply is never read.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().post(what, transId, request, callBack);
                    }
                    obtain2.readException();
                    // The reply holds two flagged bundles, the result first and the request
                    // second; reading them in another order would misparse both.
                    if (obtain2.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(obtain2);
                    } else {
                        bundle = null;
                    }
                    if (obtain2.readInt() != 0) {
                        // When the receiving side echoes the request back, it is read into the
                        // caller's request object, so changes made remotely become visible to the
                        // caller.
                        request.readFromParcel(obtain2);
                    }
                    return bundle;
                } finally {
                    // Recycled in finally so that both pooled parcels are returned even when the
                    // call throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }


        public Stub() {
            attachInterface(this, IContextAwarenessInterface.DESCRIPTOR);
        }

        public static IContextAwarenessInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IContextAwarenessInterface.DESCRIPTOR);
            // A binder in the same process returns its Stub directly; a remote binder gets a new
            // proxy on each call.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IContextAwarenessInterface)) {
                return new InterfaceProxy(iBinder);
            }
            return (IContextAwarenessInterface) queryLocalInterface;
        }

        public static IContextAwarenessInterface getDefaultImpl() {
            return InterfaceProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(IContextAwarenessInterface iContextAwarenessInterface) {
            // Throws on a second assignment once an implementation exists; before that, a null
            // argument is rejected with false.
            if (InterfaceProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iContextAwarenessInterface == null) {
                return false;
            } else {
                InterfaceProxy.defaultImpl = iContextAwarenessInterface;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface(IContextAwarenessInterface.DESCRIPTOR);
                    int what = data.readInt();
                    int transId = data.readInt();
                    // Reads the fields in the order InterfaceProxy.post wrote them: two ints, a
                    // flagged bundle, then the callback binder.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;

                    Bundle result = post(what, transId, bundle,
                            IContextAwarenessCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Example: if post returns null and the request was non-null, the reply holds
                    // flag 0, then flag 1, then the request bundle.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // Answers the platform's descriptor query by writing DESCRIPTOR.
            reply.writeString(IContextAwarenessInterface.DESCRIPTOR);
            return true;
        }
    }

    public static final java.lang.String DESCRIPTOR = "com.oplus.contextaware.client.IContextAwarenessInterface";

    Bundle post(int what, int transId, Bundle request, IContextAwarenessCallBack callBack) throws RemoteException;
}
