/*
 * A single yes-or-no state that callers can query through isSet.
 */
package streams;

public interface StreamFlag {
  boolean isSet();
}
