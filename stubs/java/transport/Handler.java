package transport;

/*
 * Stand-in for the transport library's request Handler. Callers only name the type.
 */
public interface Handler {
}
