/*
 * Stores requests that could not be sent as a per-user JSON array in SharedPreferences, under key
 * "urls", and replays them later. A GET entry is one URL-encoded URL. A POST entry is the encoded
 * URL and the encoded body joined by seven plus signs. sendPendingRequests deletes each entry
 * before resending it. POSTs run on a new thread and are saved again when the result is null; GETs
 * are passed to PrepareFileTask.
 */
package core.pelviria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import core.pelviria.course_card.PrepareFileTask;

public class OfflineRequestQueue {

    /**
     * Returns how many entries were dispatched, not how many succeeded, and 0 when nothing is
     * stored.
     */
    public static int sendPendingRequests() {

        final Context context = Application_Pelviria.getInstance();

        PelviriaUtils.logMessage("EXECUTE");

        ArrayList<String> tmp = getSavedUrls();

        if  (tmp == null || tmp.size() == 0) {
            return 0;
        }

        PelviriaUtils.logMessage("EXECUTE PENDING REQUESTS: size="+tmp.size());
        int count = 0;
        String urlTmp;
        // Iterates a copy read from preferences, so removeSavedUrl rewriting the stored array does
        // not disturb this loop.
        Iterator i = tmp.iterator();
        while (i.hasNext()) {
            urlTmp = (String) i.next();

            if  (urlTmp.contains("+++++++")) {
                // With an empty body the trailing separator is kept as an empty second element
                // by the negative split limit.
                String[] two = new String(urlTmp).split("[+]{7}", -1);
                String decoded_url = two[0];
                String decoded_post = two[1];

                try {
                    decoded_url = URLDecoder.decode(decoded_url, "UTF-8");
                    decoded_post = URLDecoder.decode(decoded_post, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    PelviriaUtils.logException(e);
                    // Skips the entry without removing or counting it, so it stays stored for the
                    // next run.
                    continue;
                }

                final String url = decoded_url;
                final String data = decoded_post;

                //Send POST again
                PelviriaUtils.logMessage("I'm sending again POST:"+url);
                // Removed in its stored, still-encoded form, which is why already_encoded is true.
                removeSavedUrl(urlTmp, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String result = ApiClient.INSTANCE.post(context, url, 0, null, data, true);
                        if (result == null) {
                            // saveRequest encodes the decoded URL and body again, rebuilding the
                            // stored form, so a failed POST is retried on the next call.
                            saveRequest(url, data);
                        }
                    }
                }).start();
            } else {
                String new_url = new String(urlTmp);
                try {
                    new_url = URLDecoder.decode(new_url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    PelviriaUtils.logException(e);
                }

                //Send GET again
                PelviriaUtils.logMessage("I'm sending again GET:"+new_url);
                removeSavedUrl(urlTmp, true);
                new PrepareFileTask(context).execute(new String[]{new_url});
            }

            // Counts both POST and GET dispatches; POST entries that failed to decode never reach
            // this line.
            count++;
        }
        return  count;

    }

    private static String getPrefsName(){
        // The file name includes the user id, so each account keeps its own queue.
        return "lostinternetV2_"+ PelviriaUtils.getUserId();
    }

    /**
     * Returns null when nothing was ever stored. It returns an empty list when the array is "[]",
     * as after removing the last entry, or when the JSON does not parse, because the JSONArray
     * constructor throws before any item is added.
     */
    public static ArrayList<String> getSavedUrls() {
        Context context = Application_Pelviria.getInstance();
        ArrayList<String> tmp = new ArrayList<String>();

        final String PREFS_NAME = getPrefsName();
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //get the previously saved urls
        String savedUrls = sharedPref.getString("urls", "");
        if  (savedUrls.equals(""))
            return null;
        if (savedUrls != null) {
            try {
                JSONArray ja = new JSONArray(savedUrls);
                for (int i=0;i<ja.length();i++) {
                    tmp.add(ja.optString(i));
                }

            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
        }

        return tmp;
    }

    /**
     * Removes only the first entry that matches ignoring case, encoding the argument first unless
     * it is already encoded. It then rewrites the whole array; nothing is written when no list is
     * stored.
     */
    private static void removeSavedUrl(String url, boolean already_encoded) {
        PelviriaUtils.logMessage("REMOVE FROM URLS");
        Context context = Application_Pelviria.getInstance();

        String encoded_url = new String(url);

        //encode the url
        if (!already_encoded) {
            try {
                encoded_url = URLEncoder.encode(encoded_url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                PelviriaUtils.logException(e);
            }
        }

        ArrayList<String> tmp;

        tmp = getSavedUrls();
        if  (tmp == null)
            return;

        //remove it
        String tmpPrev;
        for (int i=0;i<tmp.size();i++) {
            tmpPrev = tmp.get(i);
            if  (tmpPrev.equalsIgnoreCase(encoded_url)) {
                tmp.remove(i);
                break;
            }
        }

        final String PREFS_NAME = getPrefsName();
        SharedPreferences.Editor sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        //save it
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = tmp.iterator();
        while(iterator.hasNext()){
            jsonArray.put(iterator.next());
        }

        String jString = jsonArray.toString();

        sharedPref.putString("urls", null).apply();
        sharedPref.putString("urls", jString).apply();
    }

    /**
     * Appends an entry unless an identical one exists, so entries stay in insertion order. Plain
     * URLs are encoded first; saveRequest passes true because it has already encoded both parts.
     */
    public static void saveUrl(String url, boolean already_encoded) {
        Context context = Application_Pelviria.getInstance();

        PelviriaUtils.logMessage("saved:"+url);

        //encode the url
        if  (!already_encoded) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                PelviriaUtils.logException(e);
            }
        }

        final String PREFS_NAME = getPrefsName();
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        //get the previously saved urls
        String savedUrls = sharedPref.getString("urls", null);

        ArrayList<String> tmp = new ArrayList<String>();
        // If the stored JSON fails to parse, the list starts empty and the write below replaces
        // the stored value with a one-entry array.
        if (savedUrls != null) {
            try {
                JSONArray ja = new JSONArray(savedUrls);
                for (int i=0;i<ja.length();i++) {
                    tmp.add(ja.optString(i));
                }

            } catch (JSONException e) {
                PelviriaUtils.logException(e);
            }
        }

        //if the url already exists, don't do anything
        boolean urlExists = false;
        Iterator i = tmp.iterator();
        String urlTmp;
        while (i.hasNext()) {
            urlTmp = (String) i.next();
            if (urlTmp.equals(url)) {
                urlExists = true;
                break;
            }
        }
        if  (!urlExists) {
            tmp.add(url); //add the new url to the list
            JSONArray jsonArray = new JSONArray();
            for (int index=0 ;index<tmp.size();index++) {
                jsonArray.put(tmp.get(index));
            }
            String jString = jsonArray.toString();

            ed.putString("urls", jString);

            ed.apply();
        }

        // apply updates the in-memory preferences at once, so this read already shows the new
        // entry.
        PelviriaUtils.logMessage("SAVED NOW"+sharedPref.getString("urls", ""));
    }

    public static void saveRequest(String url, String data) {

        String encoded_url = new String(url);
        try {
            encoded_url = URLEncoder.encode(encoded_url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PelviriaUtils.logException(e);
        }


        String encoded_data = data;
        try {
            encoded_data = URLEncoder.encode(encoded_data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PelviriaUtils.logException(e);
        }

        url = encoded_url + "+++++++" + encoded_data;

        saveUrl(url, true);
    }

}
