/*
 * Stand-in for the transport library's Connection. Callers only name the type.
 */
package transport;

public interface Connection {
}
