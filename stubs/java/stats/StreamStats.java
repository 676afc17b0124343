package stats;

/*
 * Stand-in for the stream library's StreamStats. Callers only name the type.
 */
public class StreamStats {
}
