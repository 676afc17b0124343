/*
 * Stand-in for Play services' Api: a named API and the builder of its client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

public final class Api<O> {
    public final String name;
    public final AbstractClientBuilder builder;
    public final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, AbstractClientBuilder builder, ClientKey<C> clientKey) {
        this.name = name;
        this.builder = builder;
        this.clientKey = clientKey;
    }

    /**
     * The connection an API's calls run against.
     */
    public interface Client {
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions,
                ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener);
    }
}
