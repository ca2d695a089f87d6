/*
 * Gives callers a typed handle on a binder for the platform's telephony interface so they can end
 * the current call. Stub.asInterface uses an in-process implementation if the binder has one
 * registered under the interface descriptor. Otherwise it wraps the binder in Proxy, whose endCall
 * sends the transaction and reads a boolean back.
 */
package app.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Telephony extends IInterface {
    /** Transaction 5 of the phone service's interface: it hangs up the current call. */
    boolean endCall() throws RemoteException;

    public abstract static class Stub extends Binder implements Telephony {
        public static Telephony asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling endCall.
            if (binder == null) {
                return null;
            }

            IInterface local =
                    binder.queryLocalInterface("com.android.internal.telephony.ITelephony");
            if (local != null && local instanceof Telephony) {
                return (Telephony) local;
            }

            return new Proxy(binder);
        }

        public static class Proxy implements Telephony {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean endCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
                    remote.transact(5, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply
                    // before the int result is read; any nonzero int means true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
