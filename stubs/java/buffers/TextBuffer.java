package buffers;

/*
 * Stand-in for the stream library's TextBuffer. Callers only name the type.
 */
public class TextBuffer {
}
