/*
 * Defines the binder contract for results sent from the cashier service to the client, each
 * carrying one string for success or failure. CallBackStub is the client-side receiver, and its
 * constructor attaches it under the token so asInterface returns it directly within the same
 * process. Its onTransact unpacks calls from another process and runs the subclass handler.
 * CallBackProxy is what a holder of the remote binder uses to send the string back.
 */
package com.e.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConsumeCallBack extends IInterface {
    public void onSuccess(String result) throws RemoteException;
    public void onFailure(String result) throws RemoteException;

    public static abstract class CallBackStub extends Binder implements IConsumeCallBack{
        public CallBackStub(){
            // Attaching under the token makes queryLocalInterface in asInterface return this
            // object itself rather than a proxy.
            attachInterface(this,"com.wangpos.by.cashier3.IConsumeCallBack");
        }

        public static IConsumeCallBack asInterface(IBinder binder){
            if(binder == null){
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.wangpos.by.cashier3.IConsumeCallBack");
            return ((iInterface != null) && (iInterface instanceof IConsumeCallBack))?(IConsumeCallBack)
                    iInterface: new CallBackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.wangpos.by.cashier3.IConsumeCallBack");
                    return true;
                }
                case SUCCESS:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsumeCallBack");
                    String result = data.readString();
                    onSuccess(result);
                    reply.writeNoException();
                    return true;
                }
                case FAILURE:{
                    data.enforceInterface("com.wangpos.by.cashier3.IConsumeCallBack");
                    String result = data.readString();
                    onFailure(result);
                    reply.writeNoException();
                    return true;
                }
                default:{
                    return super.onTransact(code,data,reply,flag);
                }
            }
        }

        private static class CallBackProxy implements IConsumeCallBack{
            private IBinder remote;
            CallBackProxy(IBinder binder){
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String result) throws RemoteException {
                // Writes token and result string, transacts SUCCESS and waits; an exception
                // encoded in the reply is rethrown by readException, and both parcels are recycled
                // in finally.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try{
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsumeCallBack");
                    parcel_data.writeString(result);
                    remote.transact(SUCCESS,parcel_data,parcel_reply,0);
                    parcel_reply.readException();
                }finally {
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }

            @Override
            public void onFailure(String result) throws RemoteException {
                // Same sequence as onSuccess under the FAILURE code.
                Parcel parcel_data = Parcel.obtain();
                Parcel parcel_reply = Parcel.obtain();
                try{
                    parcel_data.writeInterfaceToken("com.wangpos.by.cashier3.IConsumeCallBack");
                    parcel_data.writeString(result);
                    remote.transact(FAILURE,parcel_data,parcel_reply,0);
                    parcel_reply.readException();
                }finally{
                    parcel_reply.recycle();
                    parcel_data.recycle();
                }
            }
        }

        /**
         * SUCCESS and FAILURE are the first two call codes and must match on both ends.
         */
        static final int SUCCESS = (FIRST_CALL_TRANSACTION + 0x00);
        static final int FAILURE = (FIRST_CALL_TRANSACTION + 0x01);
    }
}
