/*
 * Stand-in for the transport library's Request. Callers only name the type.
 */
package message;

public class Request {
}
