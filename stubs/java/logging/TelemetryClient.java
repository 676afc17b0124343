package logging;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.PendingTask;

/*
 * Stand-in for Play services' TelemetryLoggingClient interface.
 */
public interface TelemetryClient {
    PendingTask requestTelemetry(TelemetryData telemetry);
}
