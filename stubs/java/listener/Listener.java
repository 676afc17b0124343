package listener;

/*
 * Stand-in for the transport library's Listener. Callers only name the type.
 */
public interface Listener {
}
