/*
 * Reports the end of a lecture step attempt to the server, parses the returned progress and
 * broadcasts it locally under the action update-lecture with the extra progressObject. The context
 * passed to the constructor is used for the request, the network check and the broadcast manager.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.OfflineRequestQueue;
import core.pelviria.utils.PelviriaUtils;

public class SyncProgressTask extends AsyncTask<Void, Void, LectureProgress> {
    private Context context;
    /**
     * Converted to strings once in the constructor, since they are used only in the query string.
     */
    String courseId, lectureId;
    private String url;

    public SyncProgressTask(Context context, int courseId, int lectureId) {
        this.courseId = Integer.toString(courseId);
        this.lectureId = Integer.toString(lectureId);
        this.context = context;
    }

    @Override
    public LectureProgress doInBackground(Void... params) {
        PelviriaUtils.logMessage("SYNC PROGRESS");
        // Built here and kept in a field, so onPostExecute can hand the same URL to the offline
        // queue.
        url = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=end_step_attempt" + "&courseId=" + courseId + "&lectureId="
                + lectureId;
        String jsonString = ApiClient.INSTANCE.get(context, url, true);
        PelviriaUtils.logMessage("sync progress:" + jsonString);
        return LectureProgress.parse(jsonString);

    }

    @Override
    protected void onPostExecute(LectureProgress result) {
        super.onPostExecute(result);

        // A null result covers both a failed request and an unparseable body; the URL is queued
        // only while the network reports as unavailable, and nothing is broadcast.
        if (result == null) {
            if (!PelviriaUtils.isNetworkAvailable(context)) {
                OfflineRequestQueue.saveUrl(url, false);
            }
            return;
        }
        Intent intent = new Intent("update-lecture");
        intent.putExtra("progressObject", result);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
