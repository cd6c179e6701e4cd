/*
 * Keeps integer counts under arbitrary keys in a private preferences file. On request, it checks
 * whether any count has reached THRESHOLD, and if so clears every count and shows AppRatingDialog.
 * Counts only grow through incrementCounter and only return to zero when all of them are cleared
 * together.
 */
package core.pelviria.app_rating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import core.pelviria.utils.Application_Pelviria;

import java.util.Map;

/**
 * Counts how often the user opens screens (the keys name the screen and the user) in the
 * "appRating" preferences. Once one count reaches THRESHOLD, the counts start again and the home
 * screen asks the user to rate the app.
 */
public class AppRatingCounter {

    static final int THRESHOLD = 20;

    private SharedPreferences prefs() {
        return Application_Pelviria.getInstance().getSharedPreferences("appRating", Context.MODE_PRIVATE);
    }

    public void incrementCounter(String key, int amount) {
        // Reads the stored value (0 when the key is absent) and writes the sum back; e.g. 19 plus
        // 1 stores 20, which the next check treats as reached.
        prefs().edit().putInt(key, prefs().getInt(key, 0) + amount).apply();
    }

    public void resetCounters() {
        prefs().edit().clear().apply();
    }

    /**
     * Shows the rating dialog on the activity, which must be its RatingListener, when a count has
     * reached the threshold.
     */
    public void maybeShowRatingDialog(FragmentActivity activity) {
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getValue() instanceof Integer && (Integer) entry.getValue() >= THRESHOLD) {
                resetCounters();
                new AppRatingDialog().show(activity.getSupportFragmentManager(), "appRating");
                return;
            }
        }
    }
}
