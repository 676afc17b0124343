package message;

/*
 * Stand-in for the transport library's Request. Callers only name the type.
 */
public class Request {
}
