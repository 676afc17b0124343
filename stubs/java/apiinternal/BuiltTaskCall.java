/*
 * Stand-in for Play services' TaskApiCall built from a builder: executing it runs the builder's
 * call.
 */
package apiinternal;

import com.google.android.gms.common.api.Api;

import java.util.function.BiConsumer;

import feature.Feature;
import tasks.PendingTaskSource;

public final class BuiltTaskCall extends TaskCall {
    private final BiConsumer<Api.Client, PendingTaskSource> call;

    public BuiltTaskCall(Builder builder, Feature[] features, boolean autoResolve, int methodKey) {
        super(features, autoResolve, methodKey);
        this.call = builder.call;
    }

    @Override
    public void execute(Api.Client client, PendingTaskSource source) {
        call.accept(client, source);
    }
}
