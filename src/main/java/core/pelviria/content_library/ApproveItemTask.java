/*
 * Sends an approval or rejection for one library element of an academy in the background and
 * reports the outcome through ItemEventListener: a server status of 0 leads to onItemUpdated,
 * anything else to onItemRemoved.
 */
package core.pelviria.content_library;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ApproveItemTask extends AsyncTask<String, Void, Boolean> {
    private final long acadId, elementId;
    private final boolean approved;
    private final ItemEventListener listener;

    public ApproveItemTask(long acadId, long elementId, boolean approved, ItemEventListener listener) {
        this.acadId = acadId;
        this.elementId = elementId;
        this.approved = approved;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/ajax/actions.php";
        HashMap<String, String> params = new HashMap<>();
        params.put("acadId", String.valueOf(acadId));
        params.put("element_id", String.valueOf(elementId));
        params.put("action", "approveItem");
        params.put("status", String.valueOf((approved ? 1 : 0)));
        String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                // A missing status defaults to 1, so a reply without the field counts as failure;
                // only status 0 returns true.
                int status = obj.optInt("status", 1);
                return status == 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null responses and unparseable JSON also fall through to false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sentForApproval) {
        // The element id identifies the item to the listener in both branches; a false result,
        // including a failed request, is reported as a removal rather than as an error.
        if (sentForApproval) {
            listener.onItemUpdated(elementId);
        } else {
            listener.onItemRemoved(elementId);
        }
    }
}
