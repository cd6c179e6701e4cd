/*
 * Opens the member selection screen for pending credit requests when a link names an academy whose
 * administration menu grants that page. After ensureAcademy accepts the academy id,
 * AdminMenuLoader fetches the menu for it. A menu with pending credit requests enabled leads to
 * openTarget, and anything else shows an error dialog.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.credits.admin_user_list_requests.Activity_SelectMember;
import core.pelviria.adminmenu.AdminMenuData;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_EmailCreditsPendingRequests  extends Activity_EmailBase{
    /**
     * -1 when the link's acadId is missing or not a number, and 0 when the extras lack it, since
     * getInt defaults to 0.
     */
    private int academyId;

    @Override protected Bundle buildArgs() {
        Bundle b = super.buildArgs();
        b.putInt("acadId", academyId);
        return b;
    }

    @Override protected void saveState(Bundle b) {
        PelviriaUtils.setBundleW(b);
    }

    @Override protected void onUserReady() {
        if (!ensureAcademy(academyId)) return;
        new AdminMenuLoader(academyId).execute();
    }

    @Override protected void openTarget() {
        super.openTarget();
        Intent i = new Intent(this, Activity_SelectMember.class);
        Bundle b = new Bundle();
        // The int is widened to long and stored through putSerializable as a boxed Long, not as an
        // int.
        b.putSerializable("acadId", (long) academyId);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    @Override protected void readExtras(Bundle b) {
        super.readExtras(b);
        academyId = b.getInt("acadId");
    }

    @Override protected void readUri(Uri d) {
        super.readUri(d);
        try {
            academyId = Integer.parseInt(d.getQueryParameter("acadId"));
        } catch (Exception e) {
            academyId = -1;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
    }

    private class AdminMenuLoader extends AsyncTask<Void, Void, AdminMenuData> {

        /**
         * The academy id is appended to this base URL in doInBackground.
         */
        String url = PelviriaUtils.mobileBaseUrl + "mobile/login.php?action=get_academy_administration_menu&acadId=";
        /**
         * Shadows the activity's int field; the constructor receives that int widened to long.
         */
        private long academyId;

        public AdminMenuLoader(long acadId) {
            this.academyId = acadId;
        }

        @Override
        protected AdminMenuData doInBackground(Void... params) {
            // Uses the application instance as the context rather than the activity.
            String res = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url + academyId, true);
            if (res != null) {
                try {
                    JSONObject responseObject = new JSONObject(res);
                    // A missing status counts as 0, so only an explicit status of 1 yields a menu;
                    // every other path returns null.
                    if (responseObject.optInt("status", 0) == 1) {
                        JSONObject data = responseObject.optJSONObject("data");
                        JSONObject adminMenuDataJson = data.optJSONObject("adminMenuData");
                        return AdminMenuData.fromJson(adminMenuDataJson);
                    }
                } catch (JSONException e) {
                    PelviriaUtils.logException(e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(AdminMenuData data) {
            super.onPostExecute(data);
            // A null menu (no reply, a failed status or a JSON error) is treated the same as a
            // menu without the pending-requests entry.
            boolean hasAccess = data != null && data.hasPendingRequestsCredits();
            if (hasAccess) {
                openTarget();
            } else {
                showErrorDialog(PelviriaUtils.translateSafe("This page is not available to you. You will be directed to the home page"));
            }
        }
    }
}
