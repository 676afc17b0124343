/*
 * Stand-in for the transport library's TransportError: an error with a message and a code.
 */
package transport;

public class TransportError extends Exception {
    public final int code;

    public TransportError(String message, int code) {
        super(message);
        this.code = code;
    }
}
