/*
 * Declares a Binder IPC contract with one call, sendException, which carries a time, tid, pid,
 * level, an exp value and a detail string and returns an int. Stub is the receiving side: it
 * decodes transaction 1 from the incoming parcel, runs the implementation and writes the result
 * back. asInterface hands out the Stub itself when it lives in the caller's process, and otherwise
 * wraps the remote binder in a Proxy that writes the same fields in the same order. A process-wide
 * default implementation can be set once, and the Proxy uses it when transact returns false.
 */
package com.oplus.olc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOplusLogCore extends IInterface {
    /**
     * The argument order fixes the parcel layout: long, int, int, int, long, String, written in
     * this order by the Proxy and read back in this order by onTransact.
     */
    int sendException(long time, int tid, int pid, int level, long exp, String detail) throws RemoteException;

    public static abstract class Stub extends Binder implements IOplusLogCore {
        private static final String DESCRIPTOR = "com.oplus.olc.IOplusLogCore";
        /**
         * onTransact compares against the literal 1 and the Proxy transacts with 1, so all three
         * must stay equal.
         */
        static final int TRANSACTION_sendException = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object directly when caller and Stub share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOplusLogCore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a Stub in this process; a remote binder yields null and gets
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IOplusLogCore)) {
                return new Proxy(obj);
            }
            return (IOplusLogCore) iin;
        }

        public static IOplusLogCore getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a default is stored, every later call throws, even one passing null; a null before
         * that returns false and leaves nothing stored.
         */
        public static boolean setDefaultImpl(IOplusLogCore impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // INTERFACE_TRANSACTION is answered with the descriptor,
                // so a caller can check which interface this binder implements.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Checks the token the Proxy wrote with writeInterfaceToken before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            int _result = sendException(data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString());
            // The no-exception marker must come before the int, because the Proxy calls
            // readException before readInt.
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        }

        private static class Proxy implements IOplusLogCore {
            /**
             * Static, so one default is shared by every Proxy in the process.
             */
            public static IOplusLogCore sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int sendException(long time, int tid, int pid, int level, long exp, String detail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(time);
                    _data.writeInt(tid);
                    _data.writeInt(pid);
                    _data.writeInt(level);
                    _data.writeLong(exp);
                    _data.writeString(detail);
                    // Flags 0 make this a synchronous call that waits for the reply; only when
                    // transact returns false and a default exists is the call served locally
                    // instead of from the reply.
                    if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().sendException(time, tid, pid, level, exp, detail);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
