/*
 * Stand-in for Play services' TelemetryData: one batch of telemetry for the telemetry service.
 */
package com.google.android.gms.common.internal;

public final class TelemetryData {
    public final int telemetryConfigVersion;

    public TelemetryData(int telemetryConfigVersion) {
        this.telemetryConfigVersion = telemetryConfigVersion;
    }
}
