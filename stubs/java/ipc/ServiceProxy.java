/*
 * Stand-in for Play services' base of a service proxy: the remote binder with the interface
 * descriptor and transaction code its calls use.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int transactionCode;

    public ServiceProxy(IBinder remote, String descriptor, int transactionCode) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.transactionCode = transactionCode;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
