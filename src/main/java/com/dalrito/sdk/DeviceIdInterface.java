package com.dalrito.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    String getDeviceId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdInterface {
        public static final int UNKNOWN_CODE = 0;

        public static class Proxy implements DeviceIdInterface {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public String getDeviceId() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!remote.transact(1, parcel, parcel2, 0)) {
                        // a failed transaction is ignored
                        int code = Stub.UNKNOWN_CODE;
                    }
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean z = false;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!remote.transact(3, parcel, parcel2, 0)) {
                        // a failed transaction is ignored
                        int code = Stub.UNKNOWN_CODE;
                    }
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        z = true;
                    }
                    parcel2.recycle();
                    parcel.recycle();
                    return z;
                } catch (Throwable thr) {
                    parcel2.recycle();
                    parcel.recycle();
                    throw thr;
                }
            }
        }
    }
}
