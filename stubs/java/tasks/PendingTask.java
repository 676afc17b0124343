/*
 * Stand-in for Play services' Task: the outcome of a call, complete once its source sets a result
 * or an exception.
 */
package tasks;

public final class PendingTask {
    boolean complete;
    Object result;
    Exception exception;

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }
}
