/*
 * Appends two numbers, each followed by its suffix, so 3, "/", 10, " hp" gives "3/10 hp".
 */
package app.melririx.ui;

public final class StatusTextUtil {
  public static void appendAll(StringBuilder b, int first, String firstSuffix, int second, String secondSuffix) {
    b.append(first);
    b.append(firstSuffix);
    b.append(second);
    b.append(secondSuffix);
  }
}
