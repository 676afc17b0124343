/*
 * Binder proxy for the telemetry service; it passes the interface descriptor and 1 to
 * ServiceProxy.
 */
package telemetry;

import android.os.IBinder;

import ipc.ServiceProxy;

public final class ClientTelemetryProxy extends ServiceProxy {
    public ClientTelemetryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }
}
