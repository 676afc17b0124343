/*
 * Logs the builder's text with code appended, at debug level.
 */
package logging;

import android.util.Log;

public final class LogHelper {
    public static void logRequest(StringBuilder sb, int code, String tag) {
        Log.d(tag, sb.append(code).toString());
    }
}
