/*
 * Writes a message to Android's debug log under the tag DebugLog.
 */
package app.debug.log;

import android.util.Log;

/**
 * Debug log of texts that still lack a translation.
 */
public class DebugLog {

    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
