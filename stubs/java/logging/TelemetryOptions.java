/*
 * Stand-in for Play services' TelemetryLoggingOptions: the API name the telemetry is logged for,
 * or null.
 */
package logging;

public final class TelemetryOptions {
    public final String api;

    public TelemetryOptions(String api) {
        this.api = api;
    }
}
