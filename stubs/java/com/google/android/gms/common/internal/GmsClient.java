/*
 * Stand-in for Play services' GmsClient: the client of one Play services service. There is no
 * Play services process here, so what a call sends to the service is kept in sent.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.List;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;
import feature.Feature;

public abstract class GmsClient implements Api.Client {
    public final int serviceId;
    public final List<Object> sent = new ArrayList<>();

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        this.serviceId = serviceId;
    }

    public void send(Object request) {
        sent.add(request);
    }

    public abstract Bundle getGetServiceRequestExtraArgs();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean getUseDynamicLookup();

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder iBinder);

    public abstract Feature[] getApiFeatures();
}
