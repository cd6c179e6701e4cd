/*
 * Uploads a group badge image in the background, then passes the ribbon image from the server's
 * reply to the calling activity, or shows an error. The constructor fixes the upload URL and the
 * form fields, including the size limits. doInBackground posts those fields, and onPostExecute
 * parses the JSON reply on the main thread.
 */
package core.pelviria.groups;

import android.os.AsyncTask;
import android.text.TextUtils;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a group badge image. The calling activity must implement VisibilityListener and be a
 * PelviriaActivity, because the listener is cast to both.
 */
public class UploadBadgeImageTask extends AsyncTask<String, Void, String> {

    private final PelviriaActivity activity;
    private String uploadUrl;
    private final HashMap<String, String> params;

    /**
     * The group id is sent as sourceId. The limits sent here (at most 1920 x 1280, at least 75 x
     * 75) are the ones quoted in the error messages below, so change both together.
     */
    UploadBadgeImageTask(VisibilityListener listener, long groupId, String imagePath) {

        uploadUrl = PelviriaUtils.mobileBaseUrl + "common/upload/saveimages.php";

        activity = (PelviriaActivity) listener;

        params = new HashMap<>();
        params.put("sourceId", String.valueOf(groupId));
        params.put("source", "uploadBadge");
        params.put("type", "23");
        params.put("max_width", String.valueOf(1920));
        params.put("max_height", String.valueOf(1280));
        params.put("min_width", String.valueOf(75));
        params.put("min_height", String.valueOf(75));
        params.put("file", imagePath);

    }

    @Override
    protected String doInBackground(String... params) {

        // The varargs passed to execute are ignored; the request is built only from the field map
        // set in the constructor.
        String result = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), uploadUrl,
                1, this.params, null, true);
        PelviriaUtils.logMessage(result);

        return result;
    }

    @Override
    protected void onPostExecute(String success) {
        // A null result means the post returned nothing, which is reported as a network error.
        if (success == null) {
            PelviriaUtils.showNetworkError(activity);
            return;
        }
        JSONObject jsonResult = null;
        // Any JSONException, whether from parsing or from getRibbonImage, lands in the catch. If
        // parsing succeeded, jsonResult is set and its "error" field picks the message:
        // "min_resolution" or "max_resolution" get their size text, and anything else gets the
        // network error.
        try {
            jsonResult = new JSONObject(success);
            ((VisibilityListener) activity).onNameChanged(GroupJsonParser.getRibbonImage(jsonResult));
        } catch (JSONException e) {
            if (jsonResult != null) {
                String error = jsonResult.optString("error");
                if (!TextUtils.isEmpty(error)) {
                    if ("min_resolution".equals(error)) {
                        PelviriaUtils.showMessage(activity, "Image must be at least 75 x 75");
                    } else if ("max_resolution".equals(error)) {
                        PelviriaUtils.showMessage(activity, "Image must must not exceed 1920 x 1280");
                    } else {
                        PelviriaUtils.showNetworkError(activity);
                    }
                } else {
                    PelviriaUtils.showNetworkError(activity);
                }

            } else {
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }
}
