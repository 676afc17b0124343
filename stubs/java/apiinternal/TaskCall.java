/*
 * Stand-in for Play services' TaskApiCall: a call that needs some features of the client and
 * completes a task when executed.
 */
package apiinternal;

import com.google.android.gms.common.api.Api;

import java.util.function.BiConsumer;

import feature.Feature;
import tasks.PendingTaskSource;

public abstract class TaskCall {
    public final Feature[] features;
    public final boolean autoResolve;
    public final int methodKey;

    protected TaskCall(Feature[] features, boolean autoResolve, int methodKey) {
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    public abstract void execute(Api.Client client, PendingTaskSource source);

    public static final class Builder {
        public Feature[] features;
        public boolean autoResolve;
        public BiConsumer<Api.Client, PendingTaskSource> call;
    }
}
