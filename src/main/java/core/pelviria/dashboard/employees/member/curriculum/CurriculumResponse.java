/*
 * Parses a JSON reply into a response object. getStatus is the only value the object exposes.
 * fromWhere selects which keys are read for the message and how a missing progress is handled.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumResponse {
    private int status;

    /**
     * Returns null for a null reply or for text that is not a JSON object. Otherwise it returns a
     * response whose status is 0 when the key is absent or not numeric; requestCode is passed
     * through unchanged.
     */
    public static CurriculumResponse fromResponse(String response, int requestCode, int fromWhere) {
        CurriculumResponse curriculumResponse = new CurriculumResponse();
        if (response == null)
            return null;

        try {
            JSONObject mainObject;
            // sources 3 and 4 report their message under "alert" and may omit the progress
            if (fromWhere == 3 || fromWhere == 4) {
                mainObject = new JSONObject(response);
                if (mainObject.has("status")) {
                    // optInt also converts numeric strings, so "2" and 2 both give 2.
                    curriculumResponse.setStatus(mainObject.optInt("status"));
                }

                if (mainObject.has("alert") && mainObject.optString("alert") != null) {
                    curriculumResponse.setMessage(mainObject.optString("alert"));
                }

                if (mainObject.has("progress")) {
                    curriculumResponse.setProgress(mainObject.optInt("progress"));
                } else {
                    curriculumResponse.setProgress(0);
                }

                curriculumResponse.setRequestCode(requestCode);
            } else {
                mainObject = new JSONObject(response);
                if (mainObject.has("status")) {
                    curriculumResponse.setStatus(mainObject.optInt("status"));
                }

                if (mainObject.has("message") && mainObject.optString("message") != null) {
                    curriculumResponse.setMessage(mainObject.optString("message"));
                }

                if (mainObject.has("progress") && mainObject.optString("progress") != null) {
                    curriculumResponse.setProgress(mainObject.optInt("progress"));
                }

                curriculumResponse.setRequestCode(requestCode);
            }
        } catch (JSONException e) {
            // A parse failure is logged and reported exactly like a null reply, so callers cannot
            // tell the two cases apart.
            e.printStackTrace();
            return null;
        }
        return curriculumResponse;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
    }

    public void setProgress(int progress) {
    }

    public void setRequestCode(int requestCode) {
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
