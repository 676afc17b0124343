package transport;

/*
 * Stand-in for the transport library's Connection. Callers only name the type.
 */
public interface Connection {
}
