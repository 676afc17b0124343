/*
 * Stand-in for Play services' GoogleApiManager: one per application. It builds each API's client
 * once and runs queued calls against it on the main looper (message 4 carries a QueuedCall).
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import apiinternal.QueuedCall;
import keys.ApiKey;
import tasks.PendingTaskSource;

public final class GoogleApiManager {
    private static GoogleApiManager instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /**
     * The connection generation that queued calls are stamped with.
     */
    public final AtomicInteger generation = new AtomicInteger();
    public final Map<ApiKey, Api.Client> clients = new ConcurrentHashMap<>();

    private GoogleApiManager(Context context) {
        this.context = context;
    }

    public static synchronized GoogleApiManager get(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new GoogleApiManager(application);
        }
        return instance;
    }

    /**
     * Makes sure the API's client exists before one of its calls is queued.
     */
    public void prepareCall(PendingTaskSource source, int methodKey, GoogleApi<?> api) {
        clients.computeIfAbsent(api.apiKey, key -> key.api.builder.buildClient(
                context, handler.getLooper(), new ClientSettings(), key.options, null, null));
    }

    private boolean handleMessage(Message message) {
        if (message.what != 4) {
            return false;
        }
        QueuedCall call = (QueuedCall) message.obj;
        call.runner.run(clients.get(call.api.apiKey));
        return true;
    }
}
