/*
 * Holds a review's general comment text and a flag saying whether it may be edited, and builds one
 * from a JSON response string.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class GlobalReviewData implements Serializable {
    private String globalReview;
    private boolean readOnly;

    public String getGlobalReview() {
        return globalReview;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setGlobalReview(String globalReview) {
        this.globalReview = globalReview;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Reads data.globalReview, which defaults to an empty string, and data.settings.readOnly,
     * which defaults to true. Input that is not JSON, or that lacks the data or settings object,
     * is logged and gives null. For example, {"data":{"globalReview":"Good","settings":{}}} gives
     * the text Good with readOnly true.
     */
    public static GlobalReviewData parse(String response) {
        GlobalReviewData review = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject dataObject = json.getJSONObject("data");

            review = new GlobalReviewData();

            String globalReview = dataObject.optString("globalReview", "");
            review.setGlobalReview(globalReview);

            JSONObject settingsObject = dataObject.getJSONObject("settings");

            if (settingsObject != null) {
                boolean readOnly = settingsObject.optBoolean("readOnly", true);
                review.setReadOnly(readOnly);
            }

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return review;
    }

}
