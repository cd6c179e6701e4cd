/*
 * Starts onboarding-panel requests and hands their results back as LiveData. Each fetch method
 * creates a MutableLiveData, starts an AsyncTask with it and returns it at once, before any value
 * exists. The task fills its form parameters in onPreExecute on the main thread, sends them with
 * ApiClient.post in doInBackground, and posts the parsed result in onPostExecute. getFilterOptions
 * builds its values locally without a request. Because AsyncTask.execute is used, the fetch
 * methods must be called on the main thread, and the tasks run one after another on AsyncTask's
 * shared serial executor.
 */
package core.pelviria.dashboard.onboarding;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.onboarding.model.ActivityStatus;
import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.dashboard.onboarding.model.DropdownOption;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingDataSource
{
    /**
     * The returned LiveData has no value until the dropdown request completes. If the task is
     * cancelled it never receives one.
     */
    public static LiveData<DropdownResult> fetchDropdowns(long academyId, String page, int sType, int sAboveUnit, int sUnit, int sJob, int membersType, boolean init)
    {
        // Created as a MutableLiveData but typed as LiveData, so callers get a read-only view
        // while the cast below hands the writable object to the task.
        LiveData<DropdownResult> liveData = new MutableLiveData<>();

        DropdownTask task = new DropdownTask(academyId, page, sType, sAboveUnit, sUnit, sJob, membersType, init, (MutableLiveData<DropdownResult>) liveData);
        task.execute(new String[0]);

        return liveData;
    }

    /**
     * Returns four fixed options with ids 1 to 4. The first three labels use transitions wording
     * when the brand index is 5 and onboarding wording otherwise. The fourth is the same for every
     * brand. All labels pass through translateText.
     */
    public static LiveData<List<DropdownOption>> getFilterOptions()
    {
        LiveData<List<DropdownOption>> liveData = new MutableLiveData<>();

        // The list is built on the calling thread and posted once, without any request.
        List<DropdownOption> options = new ArrayList<>();
        options.add(new DropdownOption(1, PelviriaUtils.translateText(Application_Pelviria.getInstance().getApplicationContext(), PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5? "Active transitioned employees" : "Active onboarding employees")));
        options.add(new DropdownOption(2, PelviriaUtils.translateText(Application_Pelviria.getInstance().getApplicationContext(), PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5? "Past transitioned employees" : "Past onboarded employees")));
        options.add(new DropdownOption(3, PelviriaUtils.translateText(Application_Pelviria.getInstance().getApplicationContext(), PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5? "Employees matching transitions criteria" : "Employees matching onboarding criteria")));
        options.add(new DropdownOption(4, PelviriaUtils.translateText(Application_Pelviria.getInstance().getApplicationContext(), "Past employees")));

        ((MutableLiveData<List<DropdownOption>>) liveData).postValue(options);

        // The value is posted, so getValue on the returned object stays null until the main thread
        // processes the post.
        return liveData;

    }

    /**
     * The result is the "data" object of the response parsed into ActivityStatus. It is null if
     * the request fails, the JSON cannot be parsed or that key is absent.
     */
    public static LiveData<ActivityStatus> fetchActivityDashboard(long academyId, boolean allTime, int sType, int sAboveUnit, int sUnit, int sJob, String id, int membersStatus, String searchByName, int offset, String activityId, int activityType)
    {
        LiveData<ActivityStatus> liveData = new MutableLiveData<>();

        ActivityDashboardTask task = new ActivityDashboardTask(academyId, allTime, sType, sAboveUnit, sUnit, sJob, id, membersStatus, searchByName, offset, activityId, activityType, (MutableLiveData<ActivityStatus>) liveData);
        task.execute(new String[0]);

        return liveData;
    }

    /**
     * Called by the dashboard view model for each request. Every call returns a fresh LiveData, so
     * results of separate calls never mix.
     */
    public static LiveData<DashboardData> fetchInfographics(long academyId, int sType, int sAboveUnit, int sUnit, int sJob)
    {
        LiveData<DashboardData> liveData = new MutableLiveData<>();

        InfographicsTask infographicsTask = new InfographicsTask(academyId, sType, sAboveUnit, sUnit, sJob, (MutableLiveData<DashboardData>) liveData);
        infographicsTask.execute(new String[0]);

        return liveData;
    }

    /**
     * selectedPeriod is optional and left out when 0.
     */
    public static LiveData<OnboardingProfile> fetchProfileDashboard(long academyId, boolean allTime, int sType, int sAboveUnit, int sUnit, int sJob, String id, int membersStatus, String searchByName, int offset, int selectedPeriod)
    {
        LiveData<OnboardingProfile> liveData = new MutableLiveData<>();

        ProfileDashboardTask task = new ProfileDashboardTask(academyId, allTime, sType, sAboveUnit, sUnit, sJob, id, membersStatus, searchByName, offset, selectedPeriod,(MutableLiveData<OnboardingProfile>) liveData);
        task.execute(new String[0]);

        return liveData;
    }

    /**
     * Unlike the activity and profile tasks, this one parses the whole response body rather than
     * its "data" object.
     */
    public static class InfographicsTask extends AsyncTask<String, Void, DashboardData>
    {
        private long academyId;
        private int sType;
        private int sAboveUnit;
        private int sUnit;
        private int sJob;

        /**
         * A LiveData target rather than a listener. onPostExecute posts exactly one value to it,
         * and a cancelled task posts nothing because AsyncTask then calls onCancelled instead.
         */
        private MutableLiveData<DashboardData> callback;

        /**
         * Filled by onPreExecute, which AsyncTask runs before doInBackground reads it. A task
         * object can be executed only once, so the map is built once.
         */
        private HashMap<String, String> params = new HashMap<>();
        /**
         * The action travels in the query string, while the other values are passed to ApiClient
         * as params.
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/onboarding/actions.php?action=getOnBoardingsInfographics";

        public InfographicsTask(long academyId, int sType, int sAboveUnit, int sUnit, int sJob, MutableLiveData<DashboardData> callback)
        {
            this.academyId = academyId;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;

            this.callback = callback;
        }

        @Override
        protected DashboardData doInBackground(String... strings)
        {
            // A null response is treated as failure and yields a null result.
            String json = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            if (json != null)
            {
                return DashboardData.fromJson(json);
            }

            return null;
        }

        @Override
        protected void onPostExecute(DashboardData dashboardData)
        {
            // postValue defers delivery to a later pass of the main loop, even though this already
            // runs on the main thread.
            callback.postValue(dashboardData);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Example: academy 42 with all filters 0 gives academy_id=42, with filters[sType],
            // filters[sAboveUnit], filters[sUnit] and filters[sJob] all set to 0.
            params.put("academy_id", Long.toString(academyId));
            params.put("filters[sType]", Integer.toString(sType));
            params.put("filters[sAboveUnit]", Integer.toString(sAboveUnit));
            params.put("filters[sUnit]", Integer.toString(sUnit));
            params.put("filters[sJob]", Integer.toString(sJob));
        }
    }

    /**
     * Fetches the activity dashboard for one academy, using the same four filters plus member,
     * search, paging and activity fields.
     */
    public static class ActivityDashboardTask extends AsyncTask<String, Void, ActivityStatus>
    {
        private long academyId;
        private boolean allTime;
        private int sType;
        private int sAboveUnit;
        private int sUnit;
        private int sJob;
        private String id;
        private int membersStatus;
        private String searchByName;
        private int offset;
        private String activityId;
        private int activityType;

        private MutableLiveData<ActivityStatus> callback;

        private HashMap<String, String> params = new HashMap<>();
        /**
         * Built once per task object from mobileBaseUrl at construction.
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/onboarding/actions.php?action=getOnBoardingActivityDashboard";

        public ActivityDashboardTask(long academyId, boolean allTime, int sType, int sAboveUnit, int sUnit, int sJob, String id, int membersStatus, String searchByName, int offset, String activityId, int activityType, MutableLiveData<ActivityStatus> callback)
        {
            this.academyId = academyId;
            this.allTime = allTime;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.id = id;
            this.membersStatus = membersStatus;
            this.searchByName = searchByName;
            this.offset = offset;
            this.activityId = activityId;
            this.activityType = activityType;

            this.callback = callback;
        }

        /**
         * There are three outcomes. No response gives null. Unparseable JSON prints the stack
         * trace and gives null. Otherwise the "data" object is parsed.
         */
        @Override
        protected ActivityStatus doInBackground(String... strings)
        {
            String json = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            if (json != null)
            {
                ActivityStatus activityStatus = null;
                try
                {
                    // Only the "data" object is parsed. If that key is missing, the result stays
                    // null.
                    JSONObject activityObj = new JSONObject(json);
                    JSONObject dataObj = activityObj.optJSONObject("data");
                    if (dataObj != null)
                    {
                        activityStatus = ActivityStatus.fromJson(dataObj.toString());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

               // Returned from inside the response branch, so a parse failure yields null just
               // like a missing response.
               return activityStatus;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ActivityStatus activityStatus)
        {
            // Observers receive null both for a failed request and for a response without usable
            // data, and cannot tell the two apart from this value.
            callback.postValue(activityStatus);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            params.put("academy_id", Long.toString(academyId));
            // Boolean.toString sends allTime as the text true or false.
            params.put("allTime", Boolean.toString(allTime));
            params.put("filters[sType]", Integer.toString(sType));
            params.put("filters[sAboveUnit]", Integer.toString(sAboveUnit));
            params.put("filters[sUnit]", Integer.toString(sUnit));
            params.put("filters[sJob]", Integer.toString(sJob));
            // HashMap accepts null values, so id, searchByName and activityId are stored as given
            // even when null.
            params.put("id", id);
            params.put("membersStatus", Integer.toString(membersStatus));
            params.put("searchByName", searchByName);
            params.put("offset", Integer.toString(offset));
            params.put("activity_id", activityId);
            params.put("activity_type", Integer.toString(activityType));
        }
    }

    /**
     * Sends the same fields as ActivityDashboardTask except the activity pair, plus an optional
     * selectedPeriod. It parses the "data" object into an OnboardingProfile.
     */
    public static class ProfileDashboardTask extends AsyncTask<String, Void, OnboardingProfile>
    {
        private long academyId;
        private boolean allTime;
        private int sType;
        private int sAboveUnit;
        private int sUnit;
        private int sJob;
        private String id;
        private int membersStatus;
        private String searchByName;
        private int offset;
        private int selectedPeriod;

        private MutableLiveData<OnboardingProfile> callback;

        private HashMap<String, String> params = new HashMap<>();
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/onboarding/actions.php?action=getOnBoardingProfileDashboard";

        public ProfileDashboardTask(long academyId, boolean allTime, int sType, int sAboveUnit, int sUnit, int sJob, String id, int membersStatus, String searchByName, int offset, int selectedPeriod, MutableLiveData<OnboardingProfile> callback)
        {
            this.academyId = academyId;
            this.allTime = allTime;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.id = id;
            this.membersStatus = membersStatus;
            this.searchByName = searchByName;
            this.offset = offset;
            this.selectedPeriod = selectedPeriod;

            this.callback = callback;

        }

        @Override
        protected OnboardingProfile doInBackground(String... strings)
        {
            // Same request path as the activity task; only the endpoint and the parsed type
            // differ.
            String json = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            if (json != null)
            {
                OnboardingProfile onboardingProfile = null;
                try
                {
                    // Only the "data" object is parsed. If that key is missing, the result stays
                    // null.
                    JSONObject dataObj = (new JSONObject(json)).optJSONObject("data");
                    if (dataObj != null)
                    {
                        onboardingProfile = OnboardingProfile.fromJson(dataObj.toString());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                return onboardingProfile;
            }

            return null;
        }

        @Override
        protected void onPostExecute(OnboardingProfile onboardingProfile)
        {
            // As in the other tasks, null reaches the LiveData whenever the request or the parse
            // fails.
            callback.postValue(onboardingProfile);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            params.put("academy_id", Long.toString(academyId));
            params.put("allTime", Boolean.toString(allTime));
            params.put("filters[sType]", Integer.toString(sType));
            params.put("filters[sAboveUnit]", Integer.toString(sAboveUnit));
            params.put("filters[sUnit]", Integer.toString(sUnit));
            params.put("filters[sJob]", Integer.toString(sJob));
            params.put("id", id);
            params.put("membersStatus", Integer.toString(membersStatus));
            params.put("searchByName", searchByName);
            params.put("offset", Integer.toString(offset));
            // For example, selectedPeriod 0 leaves the key out of the request, while 3 adds
            // selectedPeriod=3.
            if (selectedPeriod != 0)
            {
                params.put("selectedPeriod", Integer.toString(selectedPeriod));
            }
        }
    }

    /**
     * Uses a different endpoint and key scheme from the other tasks: academyId instead of
     * academy_id and sDropDowns[...] instead of filters[...]. It also adds page, membersType and
     * init.
     */
    public static class DropdownTask extends AsyncTask<String, String, DropdownResult>
    {
        private long academyId;
        private String page;
        private int membersType;
        private int sType;
        private int sAboveUnit;
        private int sUnit;
        private int sJob;
        private boolean init;

        private MutableLiveData<DropdownResult> callback;

        private HashMap<String, String> params = new HashMap<>();



        /**
         * The parameters list the four filters before membersType, in the same order as
         * fetchDropdowns.
         */
        public DropdownTask(long academyId, String page, int sType, int sAboveUnit, int sUnit, int sJob, int membersType, boolean init, MutableLiveData<DropdownResult> callback)
        {
            this.academyId = academyId;
            this.page = page;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.membersType = membersType;
            this.init = init;

            this.callback = callback;

        }

        @Override
        protected DropdownResult doInBackground(String... strings)
        {
            // Built on each call, unlike the url fields of the other tasks.
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/dropdowns.php";
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            // The response is passed on without a null check, so DropdownResult.parse decides
            // what a failed request produces.
            return DropdownResult.parse(response);
        }

        @Override
        protected void onPostExecute(DropdownResult dropdownResult)
        {
            this.callback.postValue(dropdownResult);
        }

        /**
         * Only delegates. A cancelled dropdown task posts nothing, so its LiveData keeps no value.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // String.valueOf gives the same text as the toString calls used elsewhere: 42 becomes
            // "42" and init true becomes "true".
            params.put("academyId", String.valueOf(academyId));
            params.put("page", page);
            params.put("membersType", String.valueOf(membersType));
            params.put("sDropDowns[sType]", String.valueOf(sType));
            params.put("sDropDowns[sAboveUnit]", String.valueOf(sAboveUnit));
            params.put("sDropDowns[sUnit]", String.valueOf(sUnit));
            params.put("sDropDowns[sJob]", String.valueOf(sJob));
            params.put("init", String.valueOf(init));
        }
    }


}
