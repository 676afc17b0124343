package transport;

/*
 * Stand-in for the transport library's ConnectionOptions. Callers only name the type.
 */
public class ConnectionOptions {
}
