/*
 * Initialises the process in onCreate and then acts as a lazily filled cache over stored academy
 * data. onCreate has to run before anything else, because it publishes the singleton and opens the
 * preferences that the academy, language and translation getters read. It also starts the file
 * transfer service, schedules cache and upload restoration, prepares offline data for the stored
 * user and registers the foreground observer. Cached values are kept until clearAcademyCache or
 * clearTranslations drops them. applyThemeVariations rewrites text using the current academy's
 * theme words.
 */
package core.pelviria.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import core.pelviria.Academy;
import core.pelviria.CurrentUser;
import core.pelviria.R;
import core.pelviria.HomeNavigator;
import core.pelviria.LocalData;
import core.pelviria.app_rating.AppRatingCounter;
import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineManager;
import core.pelviria.db.offline.OfflineRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding cached academy data, translations and preferences, all loaded
 * lazily from the "pelviriaAuth" shared preferences.
 */
public class Application_Pelviria extends Application  {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static Application_Pelviria instance;
    private NotificationManager notificationManager;
    private List<Academy> academies;
    private ApiResponseParser dataManager;
    OfflineDownloader cacheManager;


    private String languageCode="";
    /**
     * When this is null or empty, translate rebuilds it from the "translations" preference.
     */
    private HashMap<String, String> translations;
    private SharedPreferences preferences;
    private Academy currentAcademy;
    private AppRatingCounter appRating;

    private boolean pendingFlag = false;
    /**
     * Written by AppLifecycleObserver on process start and stop, and false until the first start
     * event.
     */
    private boolean inForeground = false;


    public static Application_Pelviria getInstance(){
        return instance;
    }

    /**
     * Builds a new CurrentUser on every call, so it reflects the latest switchAcademy and the
     * stored user id.
     */
    public CurrentUser getCurrentUser() {
        return new CurrentUser(getCurrentAcademy(), getUserId());
    }

    /**
     * Makes the user's academy with this id the current one, for this run.
     */
    public void switchAcademy(int academyId) {
        // The loop does not stop at the first match, so if ids repeat, the last matching academy
        // becomes current. With no match the current academy is left unchanged.
        for (Academy academy : getAcademies()) {
            if (academy.getId() == academyId)
                currentAcademy = academy;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files at the earliest hook, before onCreate or any class loaded
        // from them runs.
        MultiDex.install(this);
    }

    /**
     * For "en_US" the tag itself is returned and no map is built. Otherwise the first call fills
     * the map from the stored "translations" JSON object. Example: with language "de_DE" and
     * stored {"hello":"Hallo"}, translate("hello") gives "Hallo" and translate("bye") gives null.
     * Malformed stored JSON is logged and yields null, and because the map stays empty the next
     * call tries again.
     */
    public String translate(String tag) {
        if (translations == null || translations.size() == 0) {
            try {
                // getLanguageCode falls back to "en_US" when the academies JSON cannot be read, so
                // in that case tags pass through unchanged.
                if (getLanguageCode(false).equals("en_US"))
                    return tag;
                else
                    translations = new HashMap<>();

                JSONObject jsonObject = new JSONObject(preferences.getString("translations", ""));
                for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    String value = jsonObject.getString(key);
                    translations.put(key, value);
                }
            } catch (JSONException e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }
        return translations.get(tag);
    }

    /**
     * If the stored JSON cannot be parsed, the field stays null, null is returned and the next
     * call retries. The list is assigned before the loop, so a missing "academiesList" or a
     * failing element leaves an empty or partial list cached.
     */
    public List<Academy> getAcademies() {
        if (academies == null) {
            try {
                JSONObject reader = new JSONObject(preferences.getString("newAcademiesJson", ""));

                JSONArray academiesRead = reader.optJSONArray("academiesList");
                academies = new ArrayList<>();
                for (int i = 0; i < academiesRead.length(); i++)
                    academies.add(Academy.fromJson(academiesRead.optJSONObject(i)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return academies;
    }

    public AppRatingCounter getAppRating() {
        return appRating;
    }

    /**
     * Reads the "academy" object from the same stored JSON. On a parse failure the field stays
     * null and later calls retry.
     */
    public Academy getCurrentAcademy() {
        if (currentAcademy == null) {
            try {
                JSONObject reader = new JSONObject(preferences.getString("newAcademiesJson", ""));
                currentAcademy = Academy.fromJson(reader.optJSONObject("academy"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this.currentAcademy;
    }

    public ApiResponseParser getDataManager() {
        if (dataManager == null)
            dataManager = new ApiResponseParser(this);
        return dataManager;
    }

    public boolean shouldShowAutogeneratedPosts() {
        return preferences.getBoolean("showAutogeneratedPosts", true);
    }

    public long getUserId() {
        // Reads the user id through PelviriaUtils.getAuthPrefs. With nothing stored, the default
        // "0" gives 0.
        return Long.parseLong(PelviriaUtils.getAuthPrefs(this).getString("userid", "0"));
    }

    /**
     * Returns the cached code unless refresh is true or nothing is cached; in those cases it reads
     * "language_code" from the stored academies JSON. Any failure returns "en_US" without caching
     * it, so the field stays empty and the next call reads the preferences again.
     */
    public String getLanguageCode(boolean refresh) {
        if (refresh)
            languageCode = "";

        try {
            if (languageCode == null || languageCode.equals("")) {
                    String tmp = preferences.getString("newAcademiesJson", "");
                    languageCode = new JSONObject(tmp).getString("language_code");
                }
                return languageCode;

            } catch (Exception e) {
                return "en_US";
            }
        }

        /**
         * Created on first use. The delayed task that onCreate schedules calls init on it.
         */
        public OfflineDownloader getCacheManager() {
            if (cacheManager == null)
                cacheManager = new OfflineDownloader(this);
            return cacheManager;
        }

        public boolean isInForeground() {
            return inForeground;
        }

        /**
         * Leaves the text unchanged unless a current academy exists, its id is not -1 and it has a
         * theme.
         */
        public String applyThemeVariations(String str) {

            if (getCurrentAcademy() != null &&  getCurrentAcademy().getId() != -1) {
                Academy a = getCurrentAcademy();
                if (a.hasTheme()) {
                    str = applyTheme(a, str);
                }
            }
            return str;
        }

        /**
         * For each local data entry whose name occurs in the lower-cased text, one of its keys
         * found in the text is replaced by that key's mapped value. Names are matched against the
         * text as it was on entry, so replacements for one entry don't change which later entries
         * match, while key lookups see the text as already rewritten.
         */
        private String applyTheme(Academy a, String str) {
            Object[] variations;
            String strLowerCase = str.toLowerCase();
            // A missing list is replaced by an empty one stored on the academy, so later calls
            // skip this step.
            if (a.getLocalData() == null)
                a.setLocalData(new ArrayList<LocalData>());

            ArrayList<LocalData> localData = a.getLocalData();

            for (int k = 0; k < localData.size(); k++) {
                if (strLowerCase.contains(localData.get(k).getName())) {

                    isThemeMatched(false);

                    variations = localData.get(k).getKeys().toArray();

                    List<String> strList = new ArrayList();

                    for (Object object : variations) {
                        strList.add((String) object);
                    }

                    // Longest variations first so they win over their substrings
                    Collections.sort(strList, new LengthComparator());

                    // Only the first key found in the text is replaced, at every match. The break
                    // skips the remaining shorter keys.
                    for (int i = 0; i < strList.size(); i++) {
                        isThemeMatched(true);
                        if (str.contains(strList.get(i))) {
                            str = str.replaceAll(strList.get(i), localData.get(k).getValues().get(strList.get(i)));
                            break;
                        }
                    }

                    // The flag is set true on every pass of the loop above, so it is still false
                    // here only when the entry has no keys.
                    if (!isThemeMatched) {

                        com.rollbar.android.Rollbar.reportMessage("text has theme and didn't found variations:<" + str + ">");
                    }
                }
            }

            return str;
        }


        /**
         * Sorts strings longest first and breaks ties alphabetically, so the order is fully
         * determined: "cat", "category" and "cab" sort as "category", "cab", "cat".
         */
        public class LengthComparator implements Comparator<String> {
            @Override
            public int compare(String s1, String s2) {
                if (s1.length() != s2.length())
                    return s2.length() - s1.length();
                return s1.compareTo(s2);
            }
        }

        private void isThemeMatched(boolean bool) {
            this.isThemeMatched = bool;
        }




        boolean isThemeMatched;

        /**
         * Drops every cached academy value so the next getters re-read the preferences. The stored
         * preferences themselves are untouched.
         */
        public void clearAcademyCache(){
            currentAcademy = null;
            academies= null;
            languageCode= "";
            translations = null;
        }

        public void clearTranslations(){
            languageCode= "";
            translations = null;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            // This has to come first, because getInstance is used further down and by the delayed
            // task.
            instance = this; //set the singleton
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            com.rollbar.android.Rollbar.init(this, "YOUR_ACCESS_TOKEN", "production");
            com.rollbar.android.Rollbar.setIncludeLogcat(false);

            String messageStreamFilePath = "" + getFilesDir();

            // Opened before anything below reads "newAcademiesJson".
            if (preferences == null)
                preferences = getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
            if (dataManager == null)
                dataManager = new ApiResponseParser(this);


            // From Android O, a started foreground service needs a notification on a channel. So
            // the channel is created here, and the notification is built and passed to
            // TransferService through its intent extras with id 88.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "transfer-service");
                notificationBuilder.setContentTitle("Syncing previous file transfers");
                notificationBuilder.setSmallIcon(R.drawable.upload_phone);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.upload_phone));
                notificationBuilder.setProgress(0, 0, true);

                NotificationChannel notificationChannel = new NotificationChannel("transfer-service", "File transfers", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);

                Notification notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(88, notification);

                Intent transferServiceIntent = new Intent(getApplicationContext(), TransferService.class);
                transferServiceIntent.putExtra("notification", notification);
                transferServiceIntent.putExtra("ongoing-notification-id", 88);
                transferServiceIntent.putExtra("remove-notification", true);
                getApplicationContext().startForegroundService(transferServiceIntent);
            } else {
                getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));
            }

            // Initialised before the delayed task below calls UploadManager.getInstance().
            UploadManager.initialize(this);
            // The Handler is bound to the main thread's looper, so this runs on the main thread
            // about 500 ms after onCreate. The thread drops to background priority for the cache
            // and upload work and is restored in finally, even if that work throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int previousPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        PelviriaUtils.logMessage("ON CREATE APPLICATION");
                        instance.getCacheManager().init();
                        UploadManager.getInstance().restoreUploads();
                    } finally {
                        android.os.Process.setThreadPriority(previousPriority);
                    }
                }
            }, 500);

            PelviriaUtils.typeface = Typeface.DEFAULT;

            String unparsedAcademies = preferences.getString("newAcademiesJson", "");

            PelviriaUtils.logMessage(unparsedAcademies);
            // Any failure to parse the stored JSON clears the unread-notifications flag.
            try {
                JSONObject json = new JSONObject(unparsedAcademies);
                HomeNavigator.setHasUnreadNotifications(this, json.optBoolean("hasUnreadNotifications", false));
            }
            catch(Exception e){
                HomeNavigator.setHasUnreadNotifications(this, false);
            }

        //offline mode
        OfflineRepository cor = new OfflineRepository(Database_Offline.getInstance(getInstance()).getOfflineDao());
        // Prepares offline storage for the stored user id, or 0 when none is stored.
        cor.prepareForUser(getUserId());

        OfflineManager.getInstance().setEnabled(true);

        appRating = new AppRatingCounter();

        AppLifecycleObserver observer = new AppLifecycleObserver();
        // Register the observer to process lifecycle events globally
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

        public void setInForeground(boolean b) {
            this.inForeground = b;
        }

        public void setShouldUpdate(boolean b) {
            preferences.edit().putBoolean("shouldUpdate", b).apply();
        }

        public void setShowAutogeneratedPosts(boolean b) {
            preferences.edit().putBoolean("showAutogeneratedPosts", b).apply();
        }

        public void setPendingFlag(boolean b) {
            this.pendingFlag = b;
        }

        public boolean getPendingFlag() {
            return pendingFlag;
        }

        /**
         * One-shot read: returns true once after setShouldUpdate(true) and clears the stored flag,
         * so an immediate second call returns false.
         */
        public boolean consumeShouldUpdate() {
            if (preferences.getBoolean("shouldUpdate", false)) {
                preferences.edit().putBoolean("shouldUpdate", false).apply();
                return true;
            }
            return false;
        }

        public void markAcademyChanged(int academyIdToInvalidate) {
            // Loads the current academy if needed; does nothing when none is available.
            Academy academy = getCurrentAcademy();
            // Only the cached current academy object gets the changed mark, and only when its id
            // matches.
            if (academy != null && academy.getId() == academyIdToInvalidate)
                academy.setChanged(true);
        }


}
