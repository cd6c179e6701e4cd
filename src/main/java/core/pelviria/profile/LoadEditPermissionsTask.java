package core.pelviria.profile;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Fetches a user's edit permissions for the current academy in the background and passes the
 * parsed result to the callback on the UI thread; a cancellation passes null instead.
 */
class LoadEditPermissionsTask extends AsyncTask<String, Void, String> {
    private String userId;
    private EditPermissionsCallback callback;

    LoadEditPermissionsTask(EditPermissionsCallback callback, String userId) {
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        String s = null;
        try {
            // A NullPointerException from the academy lookup or the request is caught and leaves
            // the response null.
            int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

            s = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/profile.php?acadId=" + acadId + "&action=get_edit_permissions&version=2" + "&userId=" + userId, true);
        } catch (NullPointerException e) {
            PelviriaUtils.logException(e);
        }
        // Missing and empty responses both become null before parsing.
        return s == null || s.equalsIgnoreCase("") ? null : s;

    }

    @Override
    protected void onPostExecute(String data) {
        if (callback != null) {
            callback.onEditPermissionsParsed(ProfilePermissions.fromJson(data));
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onEditPermissionsParsed(null);
        }
        super.onCancelled();
    }
}
