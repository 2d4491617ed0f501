/*
 * Binder plumbing for the channel through which the service sends events back to the app.
 * asInterface wraps a remote binder in CallBackProxy, which marshals callBack into transaction 1.
 * On the receiving side, Stub.onTransact unmarshals that transaction and calls the local callBack.
 * The parcel layout is type, transId, a presence flag, then the bundle, and both sides must keep
 * that order.
 */
package com.oplus.contextaware.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * use aidl to program communication among processors within ContextAwarenessUnit
 */

public interface IContextAwarenessCallBack extends IInterface {
    public static abstract class Stub extends Binder implements IContextAwarenessCallBack {
        static final int TRANSACTION_callBack = 1;

        private static class CallBackProxy implements IContextAwarenessCallBack {
            /**
             * Used when transact returns false; it is set once through Stub.setDefaultImpl and
             * shared by all proxies.
             */
            public static IContextAwarenessCallBack defaultImpl;
            private IBinder remote;

            CallBackProxy(IBinder impl) {
                this.remote = impl;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void callBack(int type, int transId, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IContextAwarenessCallBack.DESCRIPTOR);
                    obtain.writeInt(type);
                    obtain.writeInt(transId);
                    // The 1 or 0 flag tells onTransact whether a bundle follows, because a null
                    // bundle writes nothing else.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // If transact returns false and a default implementation is set, the call goes
                    // to that implementation locally and no reply is read.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().callBack(type, transId, bundle);
                        return;
                    }
                    // Rethrows any exception the remote side wrote, then copies the echoed bundle
                    // back into the caller's bundle when the flag says one follows.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        bundle.readFromParcel(obtain2);
                    }
                } finally {
                    // The parcels come from a pool, so both are recycled even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IContextAwarenessCallBack.DESCRIPTOR);
        }

        public static IContextAwarenessCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder that lives in this process returns its own Stub here, so its calls skip
            // parceling; any other binder gets a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IContextAwarenessCallBack.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IContextAwarenessCallBack)) {
                return new CallBackProxy(iBinder);
            }
            return (IContextAwarenessCallBack) queryLocalInterface;
        }

        public static IContextAwarenessCallBack getDefaultImpl() {
            return CallBackProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(IContextAwarenessCallBack iContextAwarenessCallBack) {
            // A second call throws once an implementation is set; before that, a null argument
            // returns false and sets nothing.
            if (CallBackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iContextAwarenessCallBack == null) {
                return false;
            } else {
                CallBackProxy.defaultImpl = iContextAwarenessCallBack;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle = null;
            // INTERFACE_TRANSACTION is the platform's descriptor query, which is answered below by
            // writing DESCRIPTOR; any other unknown code goes to Binder.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code == 1) {
                    data.enforceInterface(IContextAwarenessCallBack.DESCRIPTOR);
                    int type = data.readInt();
                    int transId = data.readInt();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    callBack(type, transId, bundle);
                    reply.writeNoException();
                    if (bundle != null) {
                        reply.writeInt(1);
                        // The bundle, possibly changed by callBack, is written back as a return
                        // value so the proxy can read it into the caller's bundle.
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(IContextAwarenessCallBack.DESCRIPTOR);
            return true;
        }
    }

    public static final String DESCRIPTOR = "com.oplus.contextaware.client.IContextAwarenessCallBack";

    void callBack(int type, int transId, Bundle bundle) throws RemoteException;
}
