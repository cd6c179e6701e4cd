/*
 * Wraps the integer status of a save reply. The screens here treat status 1 as success and any
 * other value as an error.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Save Comment Response:
 *      { status : 1 } success
 *      any other status is an error
 */
public class SaveResponse implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A missing status becomes 0 and so counts as a failure. Text that is not JSON is logged and
     * gives null.
     */
    public static SaveResponse parse(String response) {
        SaveResponse saveResponse = null;
        try {
            JSONObject json = new JSONObject(response);

            saveResponse = new SaveResponse();
            saveResponse.setStatus(json.optInt("status", 0));

        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return saveResponse;
    }
}
