/*
 * Stand-in for Play services' runner of a task call: checks that the client offers every feature
 * the call needs, then executes it; any failure goes to the task.
 */
package apiinternal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.GmsClient;

import java.util.Arrays;
import java.util.List;

import feature.Feature;
import keys.ApiKey;
import tasks.PendingTaskSource;

public final class TaskCallRunner {
    private final TaskCall call;
    private final PendingTaskSource source;

    /**
     * type and apiKey serve Play services' own bookkeeping and are not used here.
     */
    public TaskCallRunner(int type, TaskCall call, PendingTaskSource source, ApiKey apiKey) {
        this.call = call;
        this.source = source;
    }

    public void run(Api.Client client) {
        List<Feature> offered = Arrays.asList(((GmsClient) client).getApiFeatures());
        for (Feature feature : call.features) {
            if (!offered.contains(feature)) {
                source.setException(new UnsupportedOperationException("Missing feature " + feature.name));
                return;
            }
        }
        try {
            call.execute(client, source);
        } catch (RuntimeException e) {
            source.setException(e);
        }
    }
}
