/*
 * Stand-in for Play services' ApiKey: an API with the options of one client; the manager keeps
 * one connection per key.
 */
package keys;

import com.google.android.gms.common.api.Api;

public final class ApiKey {
    public final Api<?> api;
    public final Object options;

    public ApiKey(Api<?> api, Object options) {
        this.api = api;
        this.options = options;
    }
}
