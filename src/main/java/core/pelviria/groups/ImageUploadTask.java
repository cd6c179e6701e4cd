/*
 * Uploads one image for a group, either a banner or a logo. It posts the file value and size
 * limits to the shared image endpoint and reports back on the main thread. The banner flag picks
 * the type code, the size bounds and the reply key to read. The listener gets the image name
 * through onNameResult, or gets a message or null through onMessageResult.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task that uploads the logo or banner photo to the server and reports the image name or the error to the listener
 */
public class ImageUploadTask extends AsyncTask<String, Void, String> {

    private final GroupDataListener listener;
    private final HashMap<String, String> uploadParams;
    private final boolean isBanner;
    private String uploadUrl = PelviriaUtils.mobileBaseUrl + "common/upload/saveimages.php";

    ImageUploadTask(GroupDataListener listener, int groupId, String imageFile, boolean banner) {
        this.listener = listener;
        isBanner = banner;
        uploadParams = new HashMap<>();

        uploadParams.put("sourceId", String.valueOf(groupId));
        uploadParams.put("source", "groups");
        uploadParams.put("type", isBanner ? "24" : "12");
        // Banners allow 150 to 2560 pixels on each side. Logos allow widths of 320 to 1920 and
        // heights of 190 to 1280.
        uploadParams.put("max_width", String.valueOf(isBanner ? 2560 : 1920));
        uploadParams.put("max_height", String.valueOf(isBanner ? 2560 : 1280));
        uploadParams.put("min_width", String.valueOf(isBanner ? 150 : 320));
        uploadParams.put("min_height", String.valueOf(isBanner ? 150 : 190));

        uploadParams.put("file", imageFile);
    }

    @Override
    protected String doInBackground(String... params) {
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), uploadUrl, 1, uploadParams, null, true);
        PelviriaUtils.logMessage(response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            listener.onMessageResult(isBanner, null);
            return;
        }

        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(result);
            String imageLabel = isBanner ? "url" : "file";
            listener.onNameResult(isBanner, responseJson.getString(imageLabel));
        } catch (JSONException e) {
            // A reply that parses but lacks the expected key passes its error text as the message,
            // or an empty string when there is none. A reply that is not JSON gives null.
            if (responseJson != null) {
                String errorMsg = responseJson.optString("error");
                listener.onMessageResult(isBanner, errorMsg);
            } else {
                listener.onMessageResult(isBanner, null);
            }
        }

    }
}
