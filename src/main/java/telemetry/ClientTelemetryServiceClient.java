/*
 * Connection-level client for the telemetry service. The base GmsClient uses the descriptor, start
 * action, minimum version and feature list reported here to find and bind the service.
 * createServiceInterface turns the resulting binder into a ClientTelemetryProxy. The options given
 * at construction only shape the extras bundle sent with the service request.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

import feature.Feature;
import featuresets.TelemetryFeatures;
import logging.TelemetryOptions;

public final class ClientTelemetryServiceClient extends GmsClient {
    public final TelemetryOptions options;

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        Bundle extras = new Bundle();
        String attributionTag = options.api;
        // The "api" entry is added only when options.api is non-null; otherwise an empty bundle is
        // returned.
        if (attributionTag != null) {
            extras.putString("api", attributionTag);
        }
        return extras;
    }

    public ClientTelemetryServiceClient(Context context, Looper looper, ClientSettings commonSettings, TelemetryOptions options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, commonSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final String getServiceDescriptor() {
        // Same descriptor string as ClientTelemetryProxy and the queryLocalInterface lookup below,
        // so all three refer to one interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        ClientTelemetryProxy proxy;
        // A null binder yields a null interface. A binder whose local interface is already a
        // ClientTelemetryProxy is reused as is, and any other binder is wrapped in a new proxy.
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface(
                    "com.google.android.gms.common.internal.service.IClientTelemetryService");
            proxy = (iInterface instanceof ClientTelemetryProxy) ? ((ClientTelemetryProxy) iInterface) : new ClientTelemetryProxy(iBinder);
        }
        return proxy;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.API_FEATURES;
    }
}
