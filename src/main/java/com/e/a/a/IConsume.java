/*
 * Defines the binder contract for the remote cashier service, in the shape AIDL produces: five
 * operations each take a map and a callback binder. ConsumeStub turns an IBinder into an IConsume,
 * returning a same-process implementation directly or wrapping a remote one in ConsumeProxy.
 * ConsumeProxy writes each call into a Parcel and transacts it; on the service side onTransact
 * reads the same layout and dispatches to the abstract method. Both ends must agree on the
 * interface token string and on the transaction codes, which are fixed offsets from
 * FIRST_CALL_TRANSACTION.
 */
package com.e.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * The methods return nothing, so any outcome has to travel back through the IConsumeCallBack
 * argument.
 */
public interface IConsume extends IInterface {

    public void pay(Map data, IConsumeCallBack callBack) throws RemoteException;
    public void refund(Map data, IConsumeCallBack callBack) throws RemoteException;
    public void query(Map data,IConsumeCallBack callBack) throws RemoteException;
    public void settle(Map data,IConsumeCallBack callBack) throws RemoteException;
    public void print(Map data, IConsumeCallBack callBack) throws RemoteException;


    public static abstract class ConsumeStub extends Binder implements IConsume {
        /**
         * A null binder gives null. An IConsume attached under the token in this process is
         * returned as is, avoiding parcel round trips; anything else is wrapped in a proxy.
         */
        public static IConsume asInterface(IBinder binder) {
            if (null == binder)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.wangpos.by.cashier3.IConsume");
            return ((null != iInterface) && (iInterface instanceof IConsume)) ?
                    (IConsume) iInterface : new ConsumeProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each operation case checks the token, reads the map and then the callback binder in
            // the order the proxy wrote them, calls the implementation, and writes the
            // no-exception reply that readException on the proxy expects. Unknown codes fall
            // through to Binder's default handling.
            switch (code) {
                // Answers descriptor queries with the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.wangpos.by.cashier3.IConsume");
                    return true;
                }
                case PAY:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsume");
                    // The map is rebuilt with this class's loader, and the callback binder is
                    // wrapped so the implementation can call the client back.
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    IConsumeCallBack iConsumeCallBack = IConsumeCallBack.CallBackStub.asInterface(data.readStrongBinder());
                    pay(map,iConsumeCallBack);
                    reply.writeNoException();
                    return true;
                }
                case REFUND :{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsume");
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    IConsumeCallBack iConsumeCallBack = IConsumeCallBack.CallBackStub.asInterface(data.readStrongBinder());
                    refund(map, iConsumeCallBack);
                    reply.writeNoException();
                    return true;
                }
                case QUERY:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsume");
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    IConsumeCallBack iConsumeCallBack = IConsumeCallBack.CallBackStub.asInterface(data.readStrongBinder());
                    query(map,iConsumeCallBack);
                    reply.writeNoException();
                    return true;
                }
                case SETTLE:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsume");
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    IConsumeCallBack iConsumeCallBack = IConsumeCallBack.CallBackStub.asInterface(data.readStrongBinder());
                    settle(map,iConsumeCallBack);
                    reply.writeNoException();
                    return true;
                }
                case PRINT:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsume");
                    HashMap map = data.readHashMap(getClass().getClassLoader());
                    IConsumeCallBack iConsumeCallBack = IConsumeCallBack.CallBackStub.asInterface(data.readStrongBinder());
                    print(map,iConsumeCallBack);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flag);
                }
            }
        }

        /**
         * Client-side implementation holding the remote binder; every method runs the same
         * sequence and differs only in the transaction code.
         */
        private static class ConsumeProxy implements IConsume {
            private IBinder remote;

            ConsumeProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void pay(Map data, IConsumeCallBack callBack) throws RemoteException {
                // Writes token, map, then the callback binder or null, transacts synchronously
                // with flags 0, and rethrows any exception the service encoded in the reply. Both
                // parcels are recycled in finally, even when transact throws.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try {
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsume");
                    parcel_data.writeMap(data);
                    parcel_data.writeStrongBinder((null != callBack) ? callBack.asBinder() : null);
                    remote.transact(PAY, parcel_data, parcel_reply, 0);
                    parcel_reply.readException();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }

            @Override
            public void refund(Map data, IConsumeCallBack callBack) throws RemoteException {
                // Same layout as pay under the REFUND code.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try {
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsume");
                    parcel_data.writeMap(data);
                    parcel_data.writeStrongBinder((null != callBack) ? callBack.asBinder() : null);
                    remote.transact(REFUND, parcel_data, parcel_reply, 0);
                    parcel_reply.readException();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }

            @Override
            public void query(Map data,IConsumeCallBack callBack) throws RemoteException {
                // Same layout as pay under the QUERY code.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try {
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsume");
                    parcel_data.writeMap(data);
                    parcel_data.writeStrongBinder((null != callBack) ? callBack.asBinder() : null);
                    remote.transact(QUERY, parcel_data, parcel_reply, 0);
                    parcel_reply.readException();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }

            @Override
            public void settle(Map data,IConsumeCallBack callBack) throws RemoteException {
                // Same layout as pay under the SETTLE code.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try {
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsume");
                    parcel_data.writeMap(data);
                    parcel_data.writeStrongBinder((null != callBack) ? callBack.asBinder() : null);
                    remote.transact(SETTLE, parcel_data, parcel_reply, 0);
                    parcel_reply.readException();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }

            }

            @Override
            public void print(Map data, IConsumeCallBack callBack) throws RemoteException {
                // Same layout as pay under the PRINT code.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try {
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsume");
                    parcel_data.writeMap(data);
                    parcel_data.writeStrongBinder((null != callBack) ? callBack.asBinder() : null);
                    remote.transact(PRINT, parcel_data, parcel_reply, 0);
                    parcel_reply.readException();
                } finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }
        }

        /**
         * PAY equals FIRST_CALL_TRANSACTION and each later operation adds one; reordering these
         * changes which service method a code reaches.
         */
        static final int PAY = (FIRST_CALL_TRANSACTION + 0x00);
        static final int REFUND = (FIRST_CALL_TRANSACTION + 0x01);
        static final int QUERY = (FIRST_CALL_TRANSACTION + 0x02);
        static final int SETTLE = (FIRST_CALL_TRANSACTION + 0x03);
        static final int PRINT = (FIRST_CALL_TRANSACTION + 0x04);

    }
}
