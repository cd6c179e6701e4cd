/*
 * Keeps the list of unfinished uploads as one JSON array string under "items" in the
 * "pendingFiles" preferences. Every change reads the whole array, edits it in memory and writes
 * the whole array back, so no caller holds the list between calls. getPendingItems turns each
 * stored object into a PendingItem, and the lookup and count methods work on that list. Nothing
 * stops two records from sharing a transfer id: the lookup returns the first one, and removal
 * drops them all.
 */
package core.pelviria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The uploads still in progress, kept in the "pendingFiles" preferences as a JSON list so they
 * can be restored after the app restarts.
 */
public class PendingFileApi {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pendingFiles", Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context) {
        try {
            // A missing key falls back to "[]", so a fresh install reads as an empty list.
            return new JSONArray(prefs(context).getString("items", "[]"));
        } catch (JSONException e) {
            // Stored text that does not parse also reads as an empty array, and the next write
            // then replaces it.
            return new JSONArray();
        }
    }

    private static void write(Context context, JSONArray items) {
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // a read straight after sees the change.
        prefs(context).edit().putString("items", items.toString()).apply();
    }

    public static void addPendingFile(Context context, int transferId, String filePath, String key, String label, int sourceId, String sourceType) {
        JSONArray items = read(context);
        try {
            items.put(new JSONObject()
                    .put("transferId", transferId)
                    .put("filePath", filePath)
                    .put("key", key)
                    .put("label", label)
                    .put("sourceId", sourceId)
                    .put("sourceType", sourceType));
        } catch (JSONException e) {
            // If building the object fails, the error is logged and the unchanged list is still
            // written back below.
            PelviriaUtils.logException(e);
        }
        write(context, items);
    }

    public static ArrayList<PendingItem> getPendingItems(Context context) {
        ArrayList<PendingItem> list = new ArrayList<>();
        JSONArray items = read(context);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // A missing number reads as 0 and a missing string as null, because of the optInt
            // default and the null default given to optString.
            list.add(new PendingItem(item.optInt("transferId"), item.optString("filePath", null), item.optString("key", null),
                    item.optString("label", null), item.optInt("sourceId"), item.optString("sourceType", null)));
        }
        return list;
    }

    /**
     * The item whose transfer id (as text) or storage key is the given key, or null.
     */
    public static PendingItem getPendingItem(Context context, String key) {
        for (PendingItem item : getPendingItems(context)) {
            // Matches either the transfer id as text (key "42" finds transfer id 42) or the stored
            // key, and the first match wins.
            if (key.equals(Integer.toString(item.getTransferId())) || key.equals(item.getKey()))
                return item;
        }
        return null;
    }

    /**
     * Uploads into the group when groupId is set, otherwise into the academy.
     */
    public static int getPendingFileCount(Context context, int academyId, int groupId) {
        int count = 0;
        for (PendingItem item : getPendingItems(context)) {
            boolean toGroup = "group".equalsIgnoreCase(item.getSourceType());
            // Example: with groupId 5, only "group" records (in any letter case) with source id 5
            // are counted. With groupId 0, the count takes non-group records whose source id
            // equals academyId.
            if (groupId > 0 ? toGroup && item.getSourceId() == groupId : !toGroup && item.getSourceId() == academyId)
                count++;
        }
        return count;
    }

    public static void removePendingItem(Context context, int transferId) {
        JSONArray items = read(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("transferId") != transferId)
                kept.put(items.opt(i));
        }
        write(context, kept);
    }

    public static void deleteFile(Context context, int transferId) {
        removePendingItem(context, transferId);
    }

    public static void clearPending(Context context) {
        // With the key removed, the next read falls back to "[]".
        prefs(context).edit().remove("items").apply();
    }
}
