/*
 * Runs the career path network calls off the main thread. Each public fetch method creates a
 * MutableLiveData, starts an AsyncTask and returns the LiveData at once. The task builds a query
 * URL from its ids, does a GET through ApiClient, parses the JSON reply and posts the result when
 * it finishes. A null reply or malformed JSON posts null, which the fragment's observers treat as
 * a network error.
 */
package core.pelviria.career_path.preview_path;

import android.os.AsyncTask;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PathRepository {

    /**
     * Posts the parsed CareerPath, or null when the request or the parsing fails.
     */
    public static LiveData<CareerPath> fetchCareerPath(long userId, long academyId, long jobId) {
        MutableLiveData<CareerPath> liveData = new MutableLiveData<>();
        CareerPathTask task = new CareerPathTask(userId, academyId, jobId, liveData);
        task.execute();
        return liveData;
    }

    /**
     * The position is not sent to the server. It is carried back in the PreviewPathResult so the
     * caller knows which list row the follow belongs to.
     */
    public static LiveData<PreviewPathResult> fetchFollowPath(
            long userId,
            long academyId,
            long jobId,
            int position) {

        MutableLiveData<PreviewPathResult> liveData = new MutableLiveData<>();
        FollowPathTask task = new FollowPathTask(userId, academyId, jobId, position, liveData);
        task.execute();
        return liveData;
    }

    /**
     * Posts true only when the reply's "result" equals "success", ignoring case. Any other or
     * missing value gives false, and a failed call gives null.
     */
    public static LiveData<Boolean> fetchUnfollowPath(long userId, long academyId, long jobId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        UnfollowPathTask task = new UnfollowPathTask(userId, academyId, jobId, liveData);
        task.execute();
        return liveData;
    }

    /**
     * The course id comes back as the Pair's first member so the observer can find the step whose
     * skills arrived.
     */
    public static LiveData<Pair<Long, List<PathSkill>>> fetchCourseSkills(
            long userId,
            long academyId,
            long jobId,
            long courseId) {

        MutableLiveData<Pair<Long, List<PathSkill>>> liveData = new MutableLiveData<>();
        CourseSkillsTask task = new CourseSkillsTask(userId, academyId, jobId, courseId, liveData);
        task.execute();
        return liveData;
    }

    /**
     * The constructor writes the task fields and doInBackground reads them. As with any AsyncTask,
     * one instance can be executed only once.
     */
    private static class CareerPathTask extends AsyncTask<String, Void, CareerPath> {

        private MutableLiveData<CareerPath> liveData;
        private long userId, academyId, jobId;
        /**
         * Base URL of the getCareerPath action. doInBackground appends acadId, userId and jobId,
         * so jobId 7 ends the URL with "&jobId=7".
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=getCareerPath";

        CareerPathTask(long userId, long academyId, long jobId, MutableLiveData<CareerPath> liveData) {
            this.userId = userId;
            this.academyId = academyId;
            this.liveData = liveData;
            this.jobId = jobId;
        }

        @Override
        protected CareerPath doInBackground(String... sUrl) {
            url += "&acadId=" + academyId;
            url += "&userId=" + userId;
            url += "&jobId=" + jobId;

            String get = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

            if (get != null) {
                try {
                    JSONObject object = new JSONObject(get);
                    return CareerPath.fromJson(object);

                } catch (JSONException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(CareerPath result) {
            // onPostExecute runs on the main thread, and postValue delivers the value to the
            // active observers of the LiveData returned by fetchCareerPath.
            liveData.postValue(result);
        }
    }

    private static class FollowPathTask extends AsyncTask<String, Void, PreviewPathResult> {

        private MutableLiveData<PreviewPathResult> liveData;
        private long userId, jobId;
        private int position;
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/path.php?follow=true";

        FollowPathTask(long aUserId, long aId, long aJobId, int position, MutableLiveData<PreviewPathResult> liveData) {
            userId = aUserId;
            jobId = aJobId;
            this.position = position;
            this.liveData = liveData;
        }

        @Override
        protected PreviewPathResult doInBackground(String... sUrl) {
            url += "&userId=" + userId;
            url += "&jobId=" + jobId;

            String get = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

            if (get != null) {
                try {
                    JSONObject object = new JSONObject(get);
                    // A reply of {"result":"SUCCESS"} gives true, while a reply without "result"
                    // compares the empty default and gives false. In both cases the stored
                    // position is attached.
                    return new PreviewPathResult("success".equalsIgnoreCase(object.optString("result", "")), position);
                } catch (JSONException ignored) {
                }
            }

            // Reached when the GET returns null or the body is not a JSON object.
            return null;
        }

        @Override
        protected void onPostExecute(PreviewPathResult result) {
            liveData.postValue(result);
        }
    }

    private static class UnfollowPathTask extends AsyncTask<String, Void, Boolean> {

        private MutableLiveData<Boolean> liveData;
        private long userId, academyId, jobId;
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=unfollowPath";

        UnfollowPathTask(long userId, long academyId, long jobId, MutableLiveData<Boolean> liveData) {
            this.userId = userId;
            this.academyId = academyId;
            this.jobId = jobId;
            this.liveData = liveData;
        }

        @Override
        protected Boolean doInBackground(String... sUrl) {
            url += "&acadId=" + academyId;
            url += "&userId=" + userId;
            url += "&jobId=" + jobId;

            String get = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

            if (get != null) {
                try {
                    JSONObject object = new JSONObject(get);
                    // The result is a boxed Boolean, so null from the failure path stays distinct
                    // from false. The observer can then tell a failed call from a non-success
                    // reply.
                    return "success".equalsIgnoreCase(object.optString("result", ""));
                } catch (JSONException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            liveData.postValue(result);
        }
    }

    private static class CourseSkillsTask extends AsyncTask<String, Void, Pair<Long, List<PathSkill>>> {

        private MutableLiveData<Pair<Long, List<PathSkill>>> liveData;
        private long userId, academyId, jobId, courseId;
        String url = PelviriaUtils.mobileBaseUrl + "academies/career/actions.php?action=viewCourseSkills";

        CourseSkillsTask(long userId, long academyId, long jobId, long courseId,
                         MutableLiveData<Pair<Long, List<PathSkill>>> liveData) {
            this.userId = userId;
            this.academyId = academyId;
            this.jobId = jobId;
            this.courseId = courseId;
            this.liveData = liveData;
        }

        @Override
        protected Pair<Long, List<PathSkill>> doInBackground(String... sUrl) {
            url += "&acadId=" + academyId;
            url += "&userId=" + userId;
            url += "&jobId=" + jobId;
            url += "&courseId=" + courseId;

            String get = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);

            if (get != null) {
                try {
                    List<PathSkill> list = new ArrayList<>();

                    JSONObject object = new JSONObject(get);
                    // getJSONArray throws JSONException when "skills" is missing or is not an
                    // array. That lands in the catch and posts null, unlike the opt lookups used
                    // elsewhere.
                    JSONArray skillsArray = object.getJSONArray("skills");

                    for (int j = 0; j < skillsArray.length(); j++) {
                        // Elements are parsed in server order. An empty array gives an empty list,
                        // not null.
                        list.add(PathSkill.fromJson(skillsArray.optJSONObject(j)));
                    }

                    return new Pair<>(courseId, list);
                } catch (JSONException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Pair<Long, List<PathSkill>> result) {
            // A null value here tells observers that the request or the parsing failed.
            liveData.postValue(result);
        }
    }
}
