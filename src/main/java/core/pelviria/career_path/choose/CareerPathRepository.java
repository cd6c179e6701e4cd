/*
 * Fetches one job's career path off the main thread. fetchPath returns an empty LiveData at once,
 * and an AsyncTask later fills it with a CareerPathResult that pairs the list position with the
 * parsed path, which is null when the response could not be parsed.
 */
package core.pelviria.career_path.choose;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class CareerPathRepository {

    public static LiveData<CareerPathResult> fetchPath(long userId, long academyId, long jobId, int position) {

        MutableLiveData<CareerPathResult> data = new MutableLiveData<>();

        new PathFetchTask(userId, academyId, jobId, position, data).execute();

        return data;
    }

    private static class PathFetchTask extends AsyncTask<String, Void, CareerPathResult> {

        private long userId, academyId, jobId;

        private int position;

        String url;

        private MutableLiveData<CareerPathResult> result;

        public PathFetchTask(long userId, long academyId, long jobId, int position, MutableLiveData<CareerPathResult> result) {

            // The query parameters are appended in doInBackground, and since an AsyncTask runs
            // only once the URL is extended exactly once; for example academyId 5, userId 7 and
            // jobId 9 add "&acadId=5&userId=7&jobId=9".
            this.url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?&action=previewPath";
            this.userId = userId;
            this.academyId = academyId;
            this.jobId = jobId;
            this.position = position;
            this.result = result;
        }

        @Override
        protected CareerPathResult doInBackground(String... strings) {

            url += "&acadId=" + academyId + "&userId=" + userId + "&jobId=" + jobId;

            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

            return new CareerPathResult(position, CareerPath.parse(response));
        }

        @Override
        protected void onPostExecute(CareerPathResult careerPathResult) {
            // postValue hands the result to the main thread for observers, carrying the position
            // back so the caller can find the row.
            result.postValue(careerPathResult);
        }
    }
}
