/*
 * Fetches the administration menu for an academy on an AsyncTask and delivers it through LiveData.
 * loadAdminMenu returns a new MutableLiveData at once; it stays unset until the task posts either
 * the parsed AdminMenuData or null. Null is posted when there is no response, when the status is
 * not 1, on a JSON error, or when the task is cancelled.
 */
package core.pelviria.adminmenu;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminMenuRepository {
    public static LiveData<AdminMenuData> loadAdminMenu(long academyId) {
        MutableLiveData<AdminMenuData> result = new MutableLiveData<>();
        new MenuFetchTask(academyId, result).execute();
        return result;
    }

    public static class MenuFetchTask extends AsyncTask<Void, Void, AdminMenuData> {
        /**
         * The academy id is appended to this URL when the request is made.
         */
        String url = PelviriaUtils.mobileBaseUrl + "mobile/login.php?action=get_academy_administration_menu&acadId=";
        private final long academyId;
        private final MutableLiveData<AdminMenuData> result;

        public MenuFetchTask(long academyId, MutableLiveData<AdminMenuData> result) {
            this.academyId = academyId;
            this.result = result;
        }

        @Override
        protected AdminMenuData doInBackground(Void... voids) {
            // A blocking GET, run off the main thread by doInBackground.
            String log = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url + academyId, true);
            if (log != null) {
                try {
                    // Parse the server response
                    JSONObject userObject = new JSONObject(log);
                    // A status of 1 means the menu data was returned
                    int status = userObject.optInt("status", 0);
                    if (status == 1) {
                        // The menu is read from data.adminMenuData in the response.
                        AdminMenuData adminMenuData = AdminMenuData.fromJson(userObject.optJSONObject("data").optJSONObject("adminMenuData"));
                        return adminMenuData;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onCancelled(AdminMenuData data) {
            super.onCancelled(data);
            // Posting null on cancel means observers still get a value, so a loading state can
            // end.
            result.postValue(null);
        }

        @Override
        protected void onPostExecute(AdminMenuData data) {
            super.onPostExecute(data);
            // Posts null as well when the fetch or parse failed.
            result.postValue(data);
        }
    }
}
