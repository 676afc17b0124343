/*
 * Stand-in for Play services' GoogleApi: the base of an API's public client. It holds the shared
 * manager (j) that runs its calls and the key (i) its connection is kept under.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.GoogleApiManager;

import keys.ApiKey;

public class GoogleApi<O> {
    public final GoogleApiManager j;
    public final ApiKey i;

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        j = GoogleApiManager.get(context);
        i = new ApiKey(api, options);
    }

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
