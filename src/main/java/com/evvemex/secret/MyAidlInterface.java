/*
 * Declares a binder interface with one call carrying six values, plus a Stub that unpacks incoming
 * transactions and passes them to submitValues, which a subclass implements. The Stub registers
 * itself under the interface descriptor, so queryLocalInterface in the same process returns the
 * object directly, and call transactions must carry that same descriptor or enforceInterface
 * rejects them.
 */
package com.evvemex.secret;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MyAidlInterface extends IInterface {

    void submitValues(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements MyAidlInterface {

        public Stub() {
            this.attachInterface(this, "com.evvemex.secret.IMyAidlInterface");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.evvemex.secret.IMyAidlInterface");
                    return true;
                }
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface("com.evvemex.secret.IMyAidlInterface");
                    // Reads must follow the sender's write order exactly: int, long, an int for
                    // the boolean (any nonzero is true), float, double, string; one mismatch
                    // shifts every later value.
                    this.submitValues(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

}
