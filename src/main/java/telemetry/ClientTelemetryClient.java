/*
 * Sends a TelemetryData record as an asynchronous call through the API manager inherited from
 * GoogleApi. The static block builds the Api descriptor from a ClientTelemetryFactory and a client
 * key, and the constructor hands that descriptor to the base class. The factory builds the
 * ClientTelemetryServiceClient used for the service connection. requestTelemetry wraps the data in
 * a LogTelemetryCall, queues it on the manager's handler, and returns a task that completes after
 * the call has run.
 */
package telemetry;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

import calls.LogTelemetryCall;

import tasks.PendingTask;
import tasks.PendingTaskSource;

import apiinternal.BuiltTaskCall;
import apiinternal.QueuedCall;
import apiinternal.TaskCall;
import apiinternal.TaskCallRunner;

import feature.Feature;
import featuresets.TelemetryFeatures;
import logging.TelemetryClient;
import logging.TelemetryOptions;

/**
 * A client for the ClientTelemetry API.
 */
public final class ClientTelemetryClient extends GoogleApi<TelemetryOptions> implements TelemetryClient {
    public static final Api<TelemetryOptions> TELEMETRY_API;

    public final PendingTask requestTelemetry(TelemetryData telemetry) {
        TaskCall.Builder builder = new TaskCall.Builder();
        builder.features = new Feature[]{TelemetryFeatures.LOG_FEATURE};
        builder.autoResolve = false;
        // The call declares the log feature and turns off autoResolve; the telemetry record itself
        // travels inside the LogTelemetryCall.
        builder.call = new LogTelemetryCall(telemetry);
        BuiltTaskCall task = new BuiltTaskCall(builder, builder.features, false, 0);
        PendingTaskSource taskCompletionSource = new PendingTaskSource();
        manager.prepareCall(taskCompletionSource, 0, this);
        TaskCallRunner callback = new TaskCallRunner(2, task, taskCompletionSource, apiKey);
        Handler handler = manager.handler;
        // The QueuedCall bundles the runner, which holds this client's apiKey and the completion
        // source, with the manager's generation value as read at send time.
        handler.sendMessage(handler.obtainMessage(4, new QueuedCall(callback, manager.generation.get(), this)));
        // Returned at once, before the queued call runs; its result arrives later through the
        // completion source.
        return taskCompletionSource.task;
    }

    public ClientTelemetryClient(Context context, TelemetryOptions options) {
        super(context, TELEMETRY_API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    static {
        Api.ClientKey<ClientTelemetryServiceClient> clientKey = new Api.ClientKey<>();
        ClientTelemetryFactory clientTelemetryFactory = new ClientTelemetryFactory();
        TELEMETRY_API = new Api<>("ClientTelemetry.API", clientTelemetryFactory, clientKey);
    }
}
