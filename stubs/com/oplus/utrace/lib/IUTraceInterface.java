// Stand-in for the UTrace service's binder interface (com.oplus.utrace.lib.IUTraceInterface): the
// calls that hand trace records to the service, in batches, one by one, or in the legacy form.
package com.oplus.utrace.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IUTraceInterface extends IInterface {

    int addTraces(List<String> records) throws RemoteException;

    int addTrace2(String record) throws RemoteException;

    void addTrace(UTraceRecord record) throws RemoteException;

    abstract class Stub extends Binder implements IUTraceInterface {
        private static final String DESCRIPTOR = "com.oplus.utrace.lib.IUTraceInterface";
        static final int TRANSACTION_ADD_TRACE = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ADD_TRACES = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ADD_TRACE2 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUTraceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUTraceInterface) {
                return (IUTraceInterface) local;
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
                case TRANSACTION_ADD_TRACE:
                    data.enforceInterface(DESCRIPTOR);
                    addTrace(data.readInt() != 0 ? UTraceRecord.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ADD_TRACES:
                    data.enforceInterface(DESCRIPTOR);
                    int batch = addTraces(data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(batch);
                    return true;
                case TRANSACTION_ADD_TRACE2:
                    data.enforceInterface(DESCRIPTOR);
                    int single = addTrace2(data.readString());
                    reply.writeNoException();
                    reply.writeInt(single);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUTraceInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int addTraces(List<String> records) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(records);
                    remote.transact(TRANSACTION_ADD_TRACES, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addTrace2(String record) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(record);
                    remote.transact(TRANSACTION_ADD_TRACE2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addTrace(UTraceRecord record) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (record != null) {
                        data.writeInt(1);
                        record.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_ADD_TRACE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
