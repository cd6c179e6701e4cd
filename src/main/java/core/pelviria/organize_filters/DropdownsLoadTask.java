/*
 * Posts the four current filter ids, with the academy, the page and fixed flags, to the organize
 * dropdowns endpoint off the main thread. It then hands the raw response string to a
 * DropdownsCallback on the main thread. The request parameters are fixed when the task is built,
 * so each selection change needs a new task.
 */
package core.pelviria.organize_filters;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

class DropdownsLoadTask extends AsyncTask<String, Void, String> {

    private HashMap<String, String> params = new HashMap<>();
    private DropdownsCallback callback;

    DropdownsLoadTask(
            DropdownsCallback oCallback,
            String sType,
            String sAboveUnit,
            String sUnit,
            String mSelectedJob,
            String page
    ) {
        callback = oCallback;
        // The academy id is read from the current academy when the task is built, not when the
        // request runs.
        params.put("academyId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
        params.put("page", page);
        params.put("membersType", "3");
        params.put("sDropDowns[sType]", sType);
        params.put("sDropDowns[sAboveUnit]", sAboveUnit);
        params.put("sDropDowns[sUnit]", sUnit);
        params.put("sDropDowns[sJob]", mSelectedJob);
        params.put("init", "false");
    }

    @Override
    protected String doInBackground(String... urls) {
        String aUrl = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/dropdowns.php";
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), aUrl, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String response) {
        if (callback != null) {
            callback.onDropdownsLoaded(response);
        }
    }
}
