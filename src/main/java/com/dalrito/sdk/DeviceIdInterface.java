/*
 * Binder client for a device-ID system service: Proxy wraps a remote IBinder and turns getDeviceId
 * and isSupported into transactions 1 and 3, each carrying the interface token the service checks.
 * Replies are read only after readException, which rethrows any exception the service wrote into
 * the reply.
 */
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
                // Both Parcels come from the pool and must be recycled once; the finally block
                // does that on every path, including when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!remote.transact(1, data, reply, 0)) {
                        // a failed transaction is ignored
                        int code = Stub.UNKNOWN_CODE;
                    }
                    reply.readException();
                    // The reply carries the device ID as a single string after the exception
                    // header.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                // The service replies with an int; any nonzero value means supported, and zero
                // leaves this false default.
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!remote.transact(3, data, reply, 0)) {
                        // a failed transaction is ignored
                        int code = Stub.UNKNOWN_CODE;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return supported;
                } catch (Throwable thr) {
                    reply.recycle();
                    data.recycle();
                    throw thr;
                }
            }
        }
    }
}
