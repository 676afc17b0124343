/*
 * Stand-in for Play services' TelemetryLoggingClient interface.
 */
package logging;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.PendingTask;

public interface TelemetryClient {
    PendingTask requestTelemetry(TelemetryData telemetry);
}
