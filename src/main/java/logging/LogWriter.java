/*
 * Appends a message to the builder and logs the builder's whole text at warning level.
 */
package logging;

import android.util.Log;

public final class LogWriter {

    public static void appendAndLog(final StringBuilder builder, String message, String logTag) {
        Log.w(logTag, builder.append(message).toString());
    }
}
