package app.rpc;

/**
 * Catch blocks for WrappedIoException or IOException also catch this type.
 */
public class CodedIoException extends WrappedIoException {
    // The code is accepted but not stored.
    public CodedIoException(int code, String message) {
        super(message);
    }
}
