/*
 * Stand-in for Play services' telemetry log call: sends the telemetry through the client, then
 * completes the task.
 */
package calls;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.function.BiConsumer;

import tasks.PendingTaskSource;

public final class LogTelemetryCall implements BiConsumer<Api.Client, PendingTaskSource> {
    public final TelemetryData telemetry;

    public LogTelemetryCall(TelemetryData telemetry) {
        this.telemetry = telemetry;
    }

    @Override
    public void accept(Api.Client client, PendingTaskSource source) {
        ((GmsClient) client).send(telemetry);
        source.setResult(null);
    }
}
