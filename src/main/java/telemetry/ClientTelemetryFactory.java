/*
 * Factory that the Api descriptor uses to build the telemetry service client.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

import logging.TelemetryOptions;

public final class ClientTelemetryFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        // apiOptions is cast without a check, so any options object that is not a TelemetryOptions
        // throws ClassCastException; the looper, settings and callbacks are passed through
        // unchanged.
        TelemetryOptions options = (TelemetryOptions) apiOptions;
        return new ClientTelemetryServiceClient(context, looper, settings, options, connectionCallbacks, connectionFailedListener);
    }
}
