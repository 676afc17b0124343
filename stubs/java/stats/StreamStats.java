/*
 * Stand-in for the stream library's StreamStats. Callers only name the type.
 */
package stats;

public class StreamStats {
}
