/*
 * Fetches one page of supplemental materials on a background thread and hands the raw response
 * string to a SupplementalCallback on the main thread. The training path id picks the endpoint and
 * parameter names: -1 means course and lecture materials, and any other value means training path
 * materials. Cancelling reports an empty string instead of a response.
 */
package core.pelviria.supplemental_materials;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class MaterialsLoadTask extends AsyncTask<String, Void, String> {
    private SupplementalCallback listener;
    private int courseId;
    private int tpId;
    private int lectureId;
    private int offset;
    private String searchText;

    public MaterialsLoadTask(SupplementalCallback listener, int courseId, int trainingPathId, int lectureId, int offset, String searchText) {
        this.listener = listener;
        this.courseId = courseId;
        this.tpId = trainingPathId;
        this.lectureId = lectureId;
        this.offset = offset;
        this.searchText = searchText;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HashMap<String, String> postParameters = new HashMap<>();
            String urlAddress;
            // Key spelling differs by endpoint: "cid"/"lid" here versus "cId"/"tpId" below, and
            // the lecture id is sent only in this branch.
            if (tpId == -1) {
                urlAddress = PelviriaUtils.mobileBaseUrl + "course/card/actions/actions.php?";
                postParameters.put("action", "getMaterials");
                postParameters.put("cid", String.valueOf(courseId));
                postParameters.put("lid", String.valueOf(lectureId));
            } else {
                urlAddress = PelviriaUtils.mobileBaseUrl + "academies/tp/ajax/actions.php?";
                postParameters.put("action", "getSupplementalMaterialInfo");
                postParameters.put("cId", String.valueOf(courseId));
                postParameters.put("tpId", String.valueOf(tpId));
            }

            // The paging offset and search text are sent to both endpoints.
            postParameters.put("offset", String.valueOf(offset));
            postParameters.put("search", searchText);

            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), urlAddress,
                    1, postParameters, null, true);

        } catch (NullPointerException e) {
            // Only a NullPointerException is caught. The task then returns null, which
            // onPostExecute passes to the listener unchanged.
            PelviriaUtils.logException(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        listener.onMaterialsLoaded(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onMaterialsLoaded("");
    }
}
