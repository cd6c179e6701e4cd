/*
 * Runs the two network requests behind the compliance dashboard. Each public method creates a
 * MutableLiveData, starts a new AsyncTask and returns the LiveData at once. The task fills its
 * parameter map in onPreExecute on the main thread and posts to a fixed actions URL in
 * doInBackground. It parses the reply there and hands the result to the LiveData in onPostExecute.
 * loadCourses yields a ComplianceData and loadStats a GeneralStats; a null reply or a parse
 * failure yields null.
 */
package core.pelviria.dashboard.compliance;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class ComplianceRepository {



    /**
     * The returned LiveData holds no value until the task finishes, so a caller must observe it
     * rather than read it at once. A new task is built per call because an AsyncTask instance can
     * run only once.
     */
    public static LiveData<ComplianceData> loadCourses(long academyId, int membersType, int sortBy, String search, int compliance, int complianceDashboard, int sType, int sAboveUnit, int sUnit, int sJob, int start, boolean returnDropDowns) {
        MutableLiveData<ComplianceData> result = new MutableLiveData<>();
        new CoursesTask(academyId,membersType,sortBy,search,compliance,complianceDashboard,sType,sAboveUnit,sUnit,sJob,start,returnDropDowns,result).execute();
        return result;
    }

    /**
     * Some arguments go out under other names: sortingType is sent as sorting_type, and several
     * request fields are fixed inside the task.
     */
    public static LiveData<GeneralStats> loadStats(long academyId, int membersType, int sortingType, String search, int sType, int sAboveUnit, int sUnit, int sJob, int all, int acadMembersStatus) {
        MutableLiveData<GeneralStats> result = new MutableLiveData<>();
        new StatsTask(academyId,membersType,sortingType,search,sType,sAboveUnit,sUnit,sJob,all,acadMembersStatus,result).execute();
        return result;
    }

    private static class StatsTask extends AsyncTask<String, Void, GeneralStats> {

        private MutableLiveData<GeneralStats> result;
        private long academyId;
        private int membersType;
        private int sortingType;
        private String search;
        private int sType;
        private int sAboveUnit;
        private int sUnit;
        private int sJob;
        private int all;
        private int acadMembersStatus;
        /**
         * Endpoint relative to the shared mobile base URL; the action and page are in the query
         * string, while the filters go in the posted parameters.
         */
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMainStats&page=dashboard";
        private HashMap<String, String> params = new HashMap<>();

        public StatsTask(long academyId, int membersType, int sortingType, String search, int sType, int sAboveUnit, int sUnit, int sJob, int all, int acadMembersStatus, MutableLiveData<GeneralStats> result) {
            this.academyId = academyId;
            this.membersType = membersType;
            this.sortingType = sortingType;
            this.search = search;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.all = all;
            this.acadMembersStatus = acadMembersStatus;
            this.result = result;
        }

        @Override
        protected GeneralStats doInBackground(String... strings) {

            // Runs on a worker thread and reads the params filled earlier in onPreExecute, so the
            // map is complete before the post.
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            // A null reply skips parsing and posts null, the same as a parse failure.
            if (response != null) {
                return GeneralStats.parse(response);
            }

            return null;

        }

        @Override
        protected void onPostExecute(GeneralStats response) {
            // Null is posted as well, so observers must accept a null value.
            result.postValue(response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            params.put("academyId", String.valueOf(academyId));
            params.put("membersType", String.valueOf(membersType));
            // order, sorting, returnDropDowns, dueDate, from, to, extId and past are fixed for
            // every stats request; only the constructor values vary.
            params.put("order", String.valueOf(1));
            params.put("search", search);
            params.put("sorting_type", String.valueOf(sortingType));
            params.put("sorting", "");
            params.put("returnDropDowns", Boolean.toString(true));
            params.put("sDropDowns[sType]", String.valueOf(sType));
            params.put("sDropDowns[sAboveUnit]", String.valueOf(sAboveUnit));
            params.put("sDropDowns[sUnit]", String.valueOf(sUnit));
            params.put("sDropDowns[sJob]", String.valueOf(sJob));
            params.put("all", String.valueOf(all));
            params.put("dueDate", "1");
            params.put("from", "");
            params.put("to", "");
            params.put("extId", "");
            params.put("past", "false");
            params.put("acadMembersStatus", String.valueOf(acadMembersStatus));
        }
    }

    /**
     * Posts the dashboard course query and parses the reply into ComplianceData.
     */
    public static class CoursesTask extends AsyncTask<String, Void, ComplianceData> {

        private MutableLiveData<ComplianceData> result;
        private long academyId;
        private int membersType,sortBy;
        private String search;
        private int compliance,complianceDashboard,sType,sAboveUnit,sUnit,sJob;
        private int start;
        private boolean returnDropDowns;
        String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getAcademyCourses&page=dashboard";
        private HashMap<String, String> params = new HashMap<>();


        public CoursesTask(long academyId,int membersType,int sortBy,String search,int compliance,int complianceDashboard,int sType,int sAboveUnit,int sUnit,int sJob,int start,boolean returnDropDowns, MutableLiveData<ComplianceData> result) {
            this.academyId = academyId;
            this.membersType = membersType;
            this.sortBy = sortBy;
            this.search = search;
            this.compliance = compliance;
            this.complianceDashboard = complianceDashboard;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.start = start;
            this.returnDropDowns = returnDropDowns;
            this.result = result;
        }

        @Override
        protected ComplianceData doInBackground(String... strings) {

            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

            if (response != null) {
                return ComplianceData.parse(response,this.returnDropDowns);
            }

            return null;

        }

        @Override
        protected void onPostExecute(ComplianceData response) {
            result.postValue(response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Numbers are sent as decimal strings; search is put in as given.
            params.put("academyId", Long.toString(academyId));
            params.put("membersType", Integer.toString(membersType));
            params.put("start", Integer.toString(start));
            params.put("sortBy", Integer.toString(sortBy));
            params.put("compliance", Integer.toString(compliance));
            params.put("search", search);
            params.put("complianceDashboard", Integer.toString(complianceDashboard));
            // The same flag is sent to the server and later given to ComplianceData.parse, where
            // it only takes effect if the reply contains dropdowns.
            params.put("returnDropDowns", Boolean.toString(returnDropDowns));
            params.put("sDropDowns[sType]", Integer.toString(sType));
            params.put("sDropDowns[sAboveUnit]", Integer.toString(sAboveUnit));
            params.put("sDropDowns[sUnit]", Integer.toString(sUnit));
            params.put("sDropDowns[sJob]", Integer.toString(sJob));
        }
    }
}
