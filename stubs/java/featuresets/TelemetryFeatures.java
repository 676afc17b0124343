package featuresets;

import feature.Feature;

/*
 * Stand-in for Play services' telemetry feature set.
 */
public final class TelemetryFeatures {
    public static final Feature LOG_FEATURE = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] API_FEATURES = {LOG_FEATURE};
}
