/*
 * Defines an IOException built from either a detail message or a wrapped cause.
 */
package app.rpc;

import java.io.IOException;

public class WrappedIoException extends IOException {
    public WrappedIoException(String detail) {
        super(detail);
    }

    public WrappedIoException(Throwable cause) {
        // The implicit no-argument super constructor leaves the cause unset, so initCause can
        // attach it here.
        initCause(cause);
    }
}
