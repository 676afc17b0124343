/*
 * Stand-in for the transport library's Listener. Callers only name the type.
 */
package listener;

public interface Listener {
}
