/*
 * Stand-in for the stream library's TextBuffer. Callers only name the type.
 */
package buffers;

public class TextBuffer {
}
