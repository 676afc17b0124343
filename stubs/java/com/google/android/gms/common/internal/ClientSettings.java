/*
 * Stand-in for Play services' ClientSettings: the common settings a client is built with. No
 * caller reads any of them.
 */
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
