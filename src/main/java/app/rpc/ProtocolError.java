/*
 * Defines a TransportError whose constructor always passes code 2 with the message.
 */
package app.rpc;

import transport.TransportError;

public class ProtocolError extends TransportError {
    public ProtocolError(String message) {
        super(message, 2);
    }
}
