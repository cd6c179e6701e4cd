// Stand-in for com.rollbar.android.Rollbar (rollbar-android, not served). Error reports would
// leave this machine, so messages go to the Android log only.
package com.rollbar.android;

import android.content.Context;
import android.util.Log;

public class Rollbar {
    private static String environment;

    public static void init(Context context, String accessToken, String environment) {
        Rollbar.environment = environment;
    }

    public static void setIncludeLogcat(boolean includeLogcat) {
    }

    public static void reportMessage(String message) {
        Log.w("Rollbar", environment + ": " + message);
    }
}
