/*
 * Stand-in for Play services' telemetry feature set.
 */
package featuresets;

import feature.Feature;

public final class TelemetryFeatures {
    public static final Feature LOG_FEATURE = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] API_FEATURES = {LOG_FEATURE};
}
