/*
 * Stand-in for Play services' queued call: what the manager's handler gets with message 4.
 */
package apiinternal;

import com.google.android.gms.common.api.GoogleApi;

public final class QueuedCall {
    public final TaskCallRunner runner;
    public final int generation;
    public final GoogleApi<?> api;

    public QueuedCall(TaskCallRunner runner, int generation, GoogleApi<?> api) {
        this.runner = runner;
        this.generation = generation;
        this.api = api;
    }
}
