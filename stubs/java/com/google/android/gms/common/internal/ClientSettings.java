package com.google.android.gms.common.internal;

/*
 * Stand-in for Play services' ClientSettings: the common settings a client is built with. No
 * caller reads any of them.
 */
public final class ClientSettings {
}
