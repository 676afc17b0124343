/*
 * Stand-in for the transport library's ConnectionOptions. Callers only name the type.
 */
package transport;

public class ConnectionOptions {
}
