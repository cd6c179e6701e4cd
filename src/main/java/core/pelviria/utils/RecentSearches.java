/*
 * Keeps the user's recent search terms in shared preferences. Adding a term moves any earlier copy
 * to the end and trims the oldest entries. Reads split the stored string back into a list, and
 * each save replaces the whole stored value.
 */
package core.pelviria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most recent last; a comma-separated string in the "pelviriaAuth" preferences, capped at 30
 * entries.
 */
public class RecentSearches {

    public static void addRecentSearch(@NonNull String recentSearch) {
        List<String> recentSearches = getRecentSearches();
        // Removes the earlier copy, if any, before appending. With 30 terms stored plus a new one,
        // size is 31, toSave is 30, and subList(1, 31) drops the oldest term.
        recentSearches.remove(recentSearch);
        recentSearches.add(recentSearch);
        int size = recentSearches.size();
        int toSave = Math.min(size, 30);
        saveRecentSearches(recentSearches.subList(size - toSave, size));
    }

    public static  void clearRecentSearches() {
        // Saves an empty list, replacing every stored term.
        saveRecentSearches(new ArrayList<String>());
    }

    @NonNull
    public static List<String> getRecentSearches() {
        Context context = Application_Pelviria.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        String searches = preferences.getString("recentSearches", "");
        if (!TextUtils.isEmpty(searches)) {
            return new ArrayList<>(Arrays.asList(searches.split(",")));
        } else {
            return new ArrayList<>();
        }
    }

    private static void saveRecentSearches(List<String> recentSearches) {
        Context context = Application_Pelviria.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        // The whole list is rewritten each time, and apply writes it to disk asynchronously.
        preferences.edit().putString("recentSearches", StringUtils.join(recentSearches, ',')).apply();
    }
}
