/*
 * Requests one curriculum's member data from the dashboard getCurriculum endpoint and wraps the
 * raw reply in a CurriculumItem for the caller. The request carries unit and job filters, search,
 * sorting, due date, language, group and reload settings. onPreExecute first calls onStart with an
 * item built from an empty string, doInBackground builds and posts the parameter map, and
 * onPostExecute hands an item built from the reply to onSuccess. A null reply or any exception
 * goes to onError instead. The fragment, offset and fullList given to the constructor go into both
 * items.
 */
package core.pelviria.dashboard.employees.curricula;

import android.os.AsyncTask;

import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.HashMap;

public class CurriculumTask extends AsyncTask<String, String, String> {

    /**
     * Package-private, and filled on the background thread in doInBackground rather than in
     * onPreExecute.
     */
    HashMap<String, String> params = new HashMap<>();
    private final CurriculumTaskCallback<CurriculumItem, Object> callback;
    private final CurriculumMembersFragment source;
    private final int academyId;
    private final int unitId;
    private final int jobId;
    private final int curriculumId;
    private final int offset;
    private final int order;
    private final int sortingType;
    private final int reload;
    private final boolean fullList;
    private final String search;
    private final int membersType;
    private final int dueDate;
    private final String sorting;
    private final String language;
    private final int tpGroupId;

    public CurriculumTask(CurriculumMembersFragment source, int academyId, int unitId, int jobId, int offset, String search, int order, String sorting, int sortingType, int curriculumId, int membersType, int dueDate, boolean fullList, String language, int tpGroupId, int reload, CurriculumTaskCallback<CurriculumItem, Object> callback) {
        this.source = source;
        this.academyId = academyId;
        this.unitId = unitId;
        this.jobId = jobId;
        this.curriculumId = curriculumId;
        this.offset = offset;
        this.fullList = fullList;
        this.callback = callback;
        this.search = search;
        this.order = order;
        this.sorting = sorting;
        this.sortingType = sortingType;
        this.membersType = membersType;
        this.dueDate = dueDate;
        this.language = language;
        this.tpGroupId = tpGroupId;
        this.reload = reload;
    }

    @Override
    protected String doInBackground(String... args) {
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getCurriculum&page=dashboard";

        params.put("academyId", String.valueOf(academyId));
        params.put("membersType", String.valueOf(membersType));
        params.put("curriculumId", String.valueOf(curriculumId));
        // The type and above-unit dropdowns are always sent as 0; only unit and job carry the
        // caller's ids.
        params.put("sDropDowns[sType]", "0");
        params.put("sDropDowns[sAboveUnit]", "0");
        params.put("sDropDowns[sUnit]", String.valueOf(unitId));
        params.put("sDropDowns[sJob]", String.valueOf(jobId));
        // search, sorting and language are put in as given, so null values reach ApiClient as null
        // map entries.
        params.put("search", search);
        params.put("order", Integer.toString(order));
        params.put("dueDate", Integer.toString(dueDate));
        params.put("sorting_type", Integer.toString(sortingType));
        params.put("sorting", sorting);
        // Always asks the server to include dropdown data in the reply.
        params.put("returnDropDowns", Boolean.toString(true));
        params.put("language", language);
        params.put("tpGroupId", Integer.toString(tpGroupId));
        params.put("reload", Integer.toString(reload));
        // The offset is sent under the key "all".
        params.put("all", String.valueOf(offset));

        // The reply is returned as raw text. It is parsed only when onPostExecute builds the
        // CurriculumItem on the main thread.
        return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (result != null) {
                // An exception from the CurriculumItem constructor or from onSuccess is caught
                // below and reported through onError.
                callback.onSuccess(this, new CurriculumItem(source, offset, fullList, result));
            } else {
                callback.onError(this, null);
            }
        } catch (Exception e) {
            callback.onError(this, null);
        }
    }

    @Override
    protected void onCancelled() {
        // After a cancel, AsyncTask runs this instead of onPostExecute, so a cancelled task never
        // reaches onSuccess or onError.
        callback.onCancelled(this);
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the calling thread inside execute, before any network work, so the caller gets a
        // placeholder item before the reply arrives.
        callback.onStart(new CurriculumItem(source, offset, fullList, ""));
    }
}
