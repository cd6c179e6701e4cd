/*
 * Sends this device's push token to the server's mobile registration endpoint, tagged with an
 * environment parameter derived from the brand index. register expects the Firebase token. After
 * the request it saves the version name, user id and token to the auth preferences, and the token
 * and version code to the push preferences. UnregisterTask reads the token and version name back
 * from the auth preferences and sends the unregister request. Only when a reply arrives does it
 * clear those keys and delete the Firebase instance id. It resets ApiClient whether or not a reply
 * arrived.
 */
package core.pelviria.push_notifications;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.IOException;

/**
 * Registers and unregisters this device's push token with the server. It records what was
 * registered in both the "pelviriaAuth" and "push" preferences.
 */
public class PushRegistrar {
    private SharedPreferences preferences;
    private Application application;
    /**
     * Set to null when the package lookup fails. register reads versionName from it, so it must be
     * non-null there.
     */
    private PackageInfo packageInfo;

    public PushRegistrar(Application app) {
        application = app;
        preferences = application.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);

        try {
            packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            packageInfo = null;
        }

    }

    /**
     * Returns the integer version code that register stores with the token. A failed package
     * lookup becomes an unchecked RuntimeException.
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Maps the brand index to an environment query parameter. Most indexes pass their own number,
     * but 0 gives "&environment=10", 5 gives 13 and 6 gives 14. Unlisted indexes such as 10, 20 or
     * negative values give an empty string, so the request carries no environment parameter.
     */
    private static String getEnvironmentParam(Context mContext) {
        if (PelviriaUtils.getBrandIndex(mContext) == 0) {
            return "&environment=10";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 1) {
            return "&environment=1";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 2) {
            return "&environment=2";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 3) {
            return "&environment=3";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 4) {
            return "&environment=4";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 5) {
            return "&environment=13";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 6) {
            return "&environment=14";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 7) {
            return "&environment=7";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 8) {
            return "&environment=8";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 9) {
            return "&environment=9";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 11) {
            return "&environment=11";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 12) {
            return "&environment=12";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 15) {
            return "&environment=15";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 16) {
            return "&environment=16";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 17) {
            return "&environment=17";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 18) {
            return "&environment=18";
        } else if (PelviriaUtils.getBrandIndex(mContext) == 19) {
            return "&environment=19";
        }
        return "";
    }

    private static SharedPreferences getPushPreferences(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public void register(String regId) {
        String url = PelviriaUtils.mobileBaseUrl + "login/mobile_registration.php?action=register" + getEnvironmentParam(application) + "&registrationId=" + regId
                + "&appVersion=" + packageInfo.versionName;

        // The reply is not read. The preferences below are written whatever the request returns.
        ApiClient.INSTANCE.get(application, url, true);

        // remember the registered version, user and token
        Editor editor = preferences.edit();
        editor.putString("push_version", packageInfo.versionName);
        // Copies "userid" from the same auth preferences, or stores an empty string if none is
        // saved.
        editor.putString("push_user", preferences.getString("userid", ""));
        editor.putString("push_ftoken", regId);
        editor.apply();

        // save the regId and app version code
        Editor prefs = getPushPreferences(application).edit();
        prefs.putString("registration_id", regId);
        // Throws RuntimeException through getVersionCode if the package cannot be found.
        prefs.putInt("appVersion", getVersionCode(application));
        prefs.apply();
    }

    public static class UnregisterTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            PelviriaUtils.logMessage("UNREGISTED DEVICE");

            String pushVersion = PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).getString("push_version", "");
            String fTokenid = PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).getString("push_ftoken", "");
            // An empty saved token means nothing was registered. The task then returns without
            // sending a request or resetting the client.
            if (fTokenid.equals(""))
                return null;
            String url = PelviriaUtils.mobileBaseUrl + "login/mobile_registration.php?action=unregister" + getEnvironmentParam(Application_Pelviria.getInstance()) + "&registrationId=" + fTokenid + "&appVersion=" +
                    pushVersion;

            String resp = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, false);
            if (resp != null) {
                // Each key is removed and committed separately and synchronously on this
                // background thread.
                PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).edit().remove("push_user").commit();
                PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).edit().remove("push_version").commit();
                PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).edit().remove("push_ftoken").commit();
                getPushPreferences(Application_Pelviria.getInstance()).edit().remove("registration_id").commit();
                getPushPreferences(Application_Pelviria.getInstance()).edit().remove("appVersion").commit();
                try {
                    // A failure here throws IOException, which is only logged. The preference keys
                    // have already been removed by this point.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    PelviriaUtils.logException(e);
                }
            } else {
                PelviriaUtils.logMessage("is null");

            }
            // Runs after any unregister request is sent, whether or not it got a reply.
            ApiClient.INSTANCE.reset();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
