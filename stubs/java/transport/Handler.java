/*
 * Stand-in for the transport library's request Handler. Callers only name the type.
 */
package transport;

public interface Handler {
}
