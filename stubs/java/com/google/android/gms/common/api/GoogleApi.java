/*
 * Stand-in for Play services' GoogleApi: the base of an API's public client. It holds the shared
 * manager that runs its calls and the key its connection is kept under.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.GoogleApiManager;

import keys.ApiKey;

public class GoogleApi<O> {
    public final GoogleApiManager manager;
    public final ApiKey apiKey;

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        manager = GoogleApiManager.get(context);
        apiKey = new ApiKey(api, options);
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
