/*
 * These are the background requests behind the members list and behind one member's dashboard.
 * Each is an AsyncTask that builds its parameters either in the constructor or in doInBackground.
 * It sends a GET or a form POST through ApiClient off the UI thread, parses the reply there, and
 * reports on the UI thread through one of the callback interfaces. Two abstract bases carry most
 * of the work. MemberItemsTask posts paged list requests to the mobile dashboard endpoint and
 * returns each page with its offset. ToolActionTask posts one tools action to the organize actions
 * endpoint, calling onStart first. Subclasses only add parameters, append extra query values to
 * the action string, and pick the parser. A null reply or a null parse result always takes the
 * callback's failure path, with a null error.
 */
package core.pelviria.dashboard.employees.member;

import android.os.AsyncTask;

import core.pelviria.dashboard.employees.EmployeeSummary;
import core.pelviria.dashboard.employees.MembersResult;
import core.pelviria.dashboard.employees.member.course.ActionResponse;
import core.pelviria.dashboard.employees.member.course.CourseUpdateResult;
import core.pelviria.dashboard.employees.member.course.MemberCourse;
import core.pelviria.dashboard.employees.member.course.MemberCoursesResponse;
import core.pelviria.dashboard.employees.member.curriculum.CurriculumPage;
import core.pelviria.dashboard.employees.member.curriculum.CurriculumResponse;
import core.pelviria.dashboard.employees.member.curriculum.MemberCurriculumStatus;
import core.pelviria.dashboard.employees.member.event.EventItem;
import core.pelviria.dashboard.employees.member.exams.ExamsPage;
import core.pelviria.dashboard.employees.member.job_training.JobTrainingItem;
import core.pelviria.dashboard.employees.member.vignette.VignetteResponse;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The background requests of the members dashboard and of a member's dashboard screens, with the
 * callbacks they report to.
 */
public class MemberTasks {

    /** Callback of the member tool actions: started, answered or failed. */
    public interface StatusCallback<Data, Error> {
        /**
         * ToolActionTask calls this from onPreExecute on the UI thread, so it always comes before
         * onSuccess or onError for the same task.
         */
        void onStart(AsyncTask task);

        /**
         * The data passed here is never null; every failure goes to onError with a null error,
         * carrying nothing from the reply.
         */
        void onSuccess(AsyncTask task, Data data);

        void onError(AsyncTask task, Error error);
    }

    /** Callback of the paged lists; the int is the offset the page was asked from. */
    public interface TaskCallback<Data, Error> {
        void onError(AsyncTask task, Error error);

        void onCancelled(AsyncTask task);

        /**
         * This is called only with non-null data. A first page loaded from 0 and a later page can
         * be told apart by the offset.
         */
        void onSuccess(AsyncTask task, Data data, int offset);
    }

    public interface ListCallback<Data, Error> {
        /**
         * The shown tasks always pass a null error here, whether the reply was missing or the
         * parser returned null.
         */
        void onFailure(AsyncTask task, Error error);

        void onCancelled(AsyncTask task);

        void onSuccess(AsyncTask task, Data data);
    }

    /** onResult carries the parsed data; onSuccess is called with nothing when the request failed. */
    public interface DashboardCallback<Data, Error> {
        void onResult(AsyncTask task, Data data);

        void onCancelled(AsyncTask task);

        void onSuccess(AsyncTask task, Error error);
    }

    /** Like DashboardCallback, plus onDetailResult, called with the empty result when a load starts. */
    public interface MembersCallback<Data, Error> {
        void onResult(AsyncTask task, Data data);

        void onSuccess(AsyncTask task, Error error);

        void onCancelled(AsyncTask task);

        void onDetailResult(Data data);
    }

    /**
     * One page of the academy's members, filtered by unit or job and search, sorted, from an offset.
     */
    public static class MembersTask extends AsyncTask<String, Void, String> {
        /**
         * The fragment is only carried into each MembersResult; the task itself never calls it.
         */
        private final MemberListFragment fragment;
        /**
         * These are sent as the filter, paging and sort values of the request. offset is also
         * handed back in every MembersResult.
         */
        private final int academyId, unitId, jobId, offset, order, sortingType, acadMembersStatus;
        private final String search, sorting;
        /**
         * firstPage is sent as returnDropDowns in Boolean.toString form, "true" or "false", and is
         * also passed back in each MembersResult.
         */
        private final boolean firstPage;
        private final MembersCallback<MembersResult, Object> callback;

        public MembersTask(MemberListFragment fragment, int academyId, int unitId, int jobId, int offset, String search, boolean firstPage, int order, String sorting, int sortingType, int acadMembersStatus, MembersCallback<MembersResult, Object> callback) {
            this.fragment = fragment;
            this.academyId = academyId;
            this.unitId = unitId;
            this.jobId = jobId;
            this.offset = offset;
            this.search = search;
            this.firstPage = firstPage;
            this.order = order;
            this.sorting = sorting;
            this.sortingType = sortingType;
            this.acadMembersStatus = acadMembersStatus;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before the request. The result wraps an empty JSON string
            // with the same fragment, offset and firstPage, so the callback learns which page is
            // loading before any data arrives.
            callback.onDetailResult(new MembersResult(fragment, offset, firstPage, ""));
        }

        @Override
        protected String doInBackground(String... strings) {
            // The action and page go in the query string, while every filter goes in the POST
            // body.
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=getMembers&page=dashboard";
            HashMap<String, String> params = new HashMap<>();
            params.put("academyId", String.valueOf(academyId));
            // membersType and the sType and sAboveUnit drop-downs are fixed. Only the unit and job
            // drop-downs come from the caller.
            params.put("membersType", "3");
            params.put("sDropDowns[sType]", "0");
            params.put("sDropDowns[sAboveUnit]", "0");
            params.put("sDropDowns[sUnit]", String.valueOf(unitId));
            params.put("sDropDowns[sJob]", String.valueOf(jobId));
            params.put("start", String.valueOf(offset));
            // HashMap keeps no order, so nothing may rely on the order of the body fields.
            params.put("search", search);
            params.put("order", String.valueOf(order));
            params.put("sorting", sorting);
            params.put("sorting_type", String.valueOf(sortingType));
            params.put("acadMembersStatus", String.valueOf(acadMembersStatus));
            params.put("returnDropDowns", Boolean.toString(firstPage));
            // The raw reply is returned unparsed; onPostExecute wraps it in a MembersResult on the
            // UI thread.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String json) {
            // A null reply means the request failed. In that case onSuccess receives a null error,
            // because onSuccess is this interface's failure call.
            if (json != null)
                callback.onResult(this, new MembersResult(fragment, offset, firstPage, json));
            else
                callback.onSuccess(this, null);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancellation, so a cancelled
            // load never reports a page.
            callback.onCancelled(this);
        }
    }

    /**
     * Reads a member's general dashboard from the URL it is executed with: the summary of every
     * item type, or, built from an academy, member and type, that type's completions.
     */
    public static class GeneralDashboardTask extends AsyncTask<String, Void, Object> {
        private int requestType;
        /**
         * The constructor used sets exactly one of summaryCallback and listCallback. A non-null
         * listCallback selects completions mode in every method of the class.
         */
        private DashboardCallback<EmployeeSummary, Object> summaryCallback;
        private int academyId, type, memberType;
        private long memberId;
        private ListCallback<List<MemberCompletion>, Object> listCallback;

        /**
         * In summary mode, the URL passed to execute is requested unchanged and the reply is
         * parsed with EmployeeSummary.parse.
         */
        public GeneralDashboardTask(int requestType, DashboardCallback<EmployeeSummary, Object> callback) {
            this.requestType = requestType;
            this.summaryCallback = callback;
        }

        /**
         * In completions mode, the URL passed to execute must end where the academy id value goes,
         * because the id and the rest of the query are appended to it.
         */
        public GeneralDashboardTask(int academyId, int type, long memberId, int memberType, ListCallback<List<MemberCompletion>, Object> callback) {
            this.academyId = academyId;
            this.type = type;
            this.memberId = memberId;
            this.memberType = memberType;
            this.listCallback = callback;
        }

        @Override
        protected Object doInBackground(String... urls) {
            // execute must be given at least one URL; only the first is used, and with none this
            // line throws.
            String url = urls[0];
            if (listCallback != null)
                url += academyId + "&userId=" + memberId + "&type=" + type + "&membersType=" + memberType;
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            if (response == null)
                return null;
            // The result type is Object because the two modes parse to different types.
            // onPostExecute casts back using the same listCallback test, so the cast always
            // matches what was parsed.
            return listCallback != null ? MemberCompletion.listFromJson(response) : EmployeeSummary.parse(response);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            if (listCallback != null) {
                if (result != null)
                    listCallback.onSuccess(this, (List<MemberCompletion>) result);
                else
                    listCallback.onFailure(this, null);
            } else if (result != null) {
                summaryCallback.onResult(this, (EmployeeSummary) result);
            } else {
                // A failed summary load goes to onSuccess with a null error, which is the
                // DashboardCallback failure call.
                summaryCallback.onSuccess(this, null);
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation is reported to whichever callback the constructor set.
            if (listCallback != null)
                listCallback.onCancelled(this);
            else
                summaryCallback.onCancelled(this);
        }
    }

    /**
     * The academy's course categories, for the member courses category filter.
     */
    public static class CategoriesTask extends AsyncTask<String, Void, CourseCategoryList> {
        private final DashboardCallback<CourseCategoryList, Object> callback;

        public CategoriesTask(DashboardCallback<CourseCategoryList, Object> callback) {
            this.callback = callback;
        }

        @Override
        protected CourseCategoryList doInBackground(String... strings) {
            // This reuses the MemberDashboardTasks URL builder with type "course", so the academy
            // is read from the application when the task runs.
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), MemberDashboardTasks.categoriesUrl("course"), true);
            return response == null ? null : CourseCategoryList.parse(response);
        }

        @Override
        protected void onPostExecute(CourseCategoryList result) {
            // The MemberDashboardTasks loaders stay silent when a load fails. This task instead
            // reports the failure through onSuccess with a null error.
            if (result != null)
                callback.onResult(this, result);
            else
                callback.onSuccess(this, null);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
        }
    }

    /**
     * Counts a member's courses of one type matching the search; answers the "total" of the reply.
     */
    public static class CourseListTask extends AsyncTask<String, Void, Integer> {
        /**
         * from and incr are sent with the request, but only the count is read back from the reply.
         */
        private final int academyId, from, incr, type;
        private final long memberId;
        private final String search;
        private final ListCallback<Integer, Object> callback;

        public CourseListTask(int academyId, long memberId, int from, int incr, int type, String search, ListCallback<Integer, Object> callback) {
            this.academyId = academyId;
            this.memberId = memberId;
            this.from = from;
            this.incr = incr;
            this.type = type;
            this.search = search;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(String... strings) {
            HashMap<String, String> params = new HashMap<>();
            params.put("acadId", String.valueOf(academyId));
            params.put("userId", String.valueOf(memberId));
            params.put("from", String.valueOf(from));
            params.put("incr", String.valueOf(incr));
            params.put("type", String.valueOf(type));
            params.put("search", search);
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_member_courses", 1, params, null, true);
            try {
                // Any exception becomes a null total, which reports onFailure. That includes a
                // null reply and a reply that is not a JSON object with an integer "total".
                return new JSONObject(response).getInt("total");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer total) {
            // A total of 0 is a valid count and goes to onSuccess; only null counts as failure.
            if (total != null)
                callback.onSuccess(this, total);
            else
                callback.onFailure(this, null);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
        }
    }

    /**
     * One page of a member's items of a tab (exams, vignettes), posted to the member dashboard
     * with the sort, status and search; the page is parsed by the tab's own parser.
     */
    private abstract static class MemberItemsTask<Data> extends AsyncTask<String, Void, Data> {
        /**
         * This holds the action name plus any extra query values a subclass appends. It is placed
         * right after "action=" in the URL.
         */
        private final String action;
        /**
         * The parameters are filled once in the constructor and only read later, when
         * doInBackground posts them.
         */
        private final HashMap<String, String> params = new HashMap<>();
        /**
         * The offset is sent as start and handed back with the page, so a caller can tell which
         * request a page answers.
         */
        private final int offset;
        private final TaskCallback<Data, Object> callback;

        /**
         * past and myDashboard are sent as "true" or "false". direction goes under the key order,
         * and search is put exactly as given.
         */
        MemberItemsTask(String action, int academyId, int membersType, long memberId, int status, boolean past, boolean myDashboard, int offset, String search, String direction, String sortBy, TaskCallback<Data, Object> callback) {
            this.action = action;
            this.offset = offset;
            this.callback = callback;
            params.put("acadId", String.valueOf(academyId));
            params.put("membersType", String.valueOf(membersType));
            params.put("userId", String.valueOf(memberId));
            params.put("status", String.valueOf(status));
            params.put("past", String.valueOf(past));
            params.put("myDashboard", String.valueOf(myDashboard));
            params.put("start", String.valueOf(offset));
            params.put("search", search);
            params.put("order", direction);
            params.put("sortBy", sortBy);
        }

        /**
         * This runs on the background thread; returning null makes the page count as failed.
         */
        abstract Data parse(String response);

        @Override
        protected Data doInBackground(String... strings) {
            // For example, LoadExamsTask with category 5 requests
            // "mobile/dashboard.php?action=get_member_exams&category_id=5", while the remaining
            // values travel in the POST body.
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=" + action, 1, params, null, true);
            return response == null ? null : parse(response);
        }

        @Override
        protected void onPostExecute(Data data) {
            // A page is delivered together with the offset that was sent. A null reply or parse
            // result calls onError with a null error.
            if (data != null)
                callback.onSuccess(this, data, offset);
            else
                callback.onError(this, null);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
        }
    }

    public static class LoadExamsTask extends MemberItemsTask<ExamsPage> {
        public LoadExamsTask(int academyId, int membersType, int categoryId, long memberId, int status, boolean past, TaskCallback<ExamsPage, Object> callback, boolean myDashboard, int offset, String search, String direction, String sortBy) {
            super("get_member_exams&category_id=" + categoryId, academyId, membersType, memberId, status, past, myDashboard, offset, search, direction, sortBy, callback);
        }

        @Override
        ExamsPage parse(String response) {
            return ExamsPage.parse(response);
        }
    }

    public static class MemberVignetteTask extends MemberItemsTask<VignetteResponse> {
        public MemberVignetteTask(int academyId, int membersType, long memberId, int status, boolean past, TaskCallback<VignetteResponse, Object> callback, boolean myDashboard, int offset, String search, String direction, String sortBy) {
            super("get_member_vignettes", academyId, membersType, memberId, status, past, myDashboard, offset, search, direction, sortBy, callback);
        }

        @Override
        VignetteResponse parse(String response) {
            return VignetteResponse.parse(response);
        }
    }

    public static class LoadEventsTask extends MemberItemsTask<List<EventItem>> {
        public LoadEventsTask(int academyId, long memberId, boolean myDashboard, TaskCallback<List<EventItem>, Object> callback) {
            // Events come from one fixed request: membersType 3, status 0, not past, offset 0,
            // empty search, sorted by name ascending. Only the academy, the member and myDashboard
            // vary.
            super("get_member_events", academyId, 3, memberId, 0, false, myDashboard, 0, "", "ASC", "name", callback);
        }

        @Override
        List<EventItem> parse(String response) {
            return EventItem.parseList(response);
        }
    }

    public static class LoadJobTrainingsTask extends MemberItemsTask<List<JobTrainingItem>> {
        public LoadJobTrainingsTask(int academyId, long memberId, boolean myDashboard, TaskCallback<List<JobTrainingItem>, Object> callback) {
            // This uses the same fixed paging, status and sort values as LoadEventsTask, but
            // requests the job trainings action.
            super("get_member_job_trainings", academyId, 3, memberId, 0, false, myDashboard, 0, "", "ASC", "name", callback);
        }

        @Override
        List<JobTrainingItem> parse(String response) {
            return JobTrainingItem.parseList(response);
        }
    }

    /** One page of a member's curricula, filtered by status and group. */
    public static class CurriculumPageTask extends MemberItemsTask<CurriculumPage> {
        public CurriculumPageTask(int academyId, int membersType, long memberId, int status, boolean past, TaskCallback<CurriculumPage, Object> callback, boolean myDashboard, int offset, String search, int group, String direction, String sortBy) {
            // The group travels in the query string through the action, while status, past and the
            // rest go in the body.
            super("get_member_curricula&group=" + group, academyId, membersType, memberId, status, past, myDashboard, offset, search, direction, sortBy, callback);
        }

        @Override
        CurriculumPage parse(String response) {
            return CurriculumPage.parse(response);
        }
    }

    /**
     * Marks a member's items of one module ("courses", "curriculum") as completed, all of them or
     * only the required ones, and answers the member's updated settings.
     */
    public static class MemberSettingsTask extends AsyncTask<String, Void, MemberSettings> {
        private final HashMap<String, String> params = new HashMap<>();
        private final ListCallback<MemberSettings, Object> callback;

        public MemberSettingsTask(int academyId, int membersType, long memberId, String module, int compliance, boolean all, boolean admin, ListCallback<MemberSettings, Object> callback) {
            this.callback = callback;
            params.put("acadId", String.valueOf(academyId));
            params.put("membersType", String.valueOf(membersType));
            params.put("userId", String.valueOf(memberId));
            params.put("module", module);
            params.put("compliance", String.valueOf(compliance));
            // all is sent as "1" or "0", but byAdmin is sent as "true" or "false", so the two
            // flags use different encodings.
            params.put("all", all ? "1" : "0");
            params.put("byAdmin", String.valueOf(admin));
        }

        @Override
        protected MemberSettings doInBackground(String... strings) {
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=mark_member_completed", 1, params, null, true);
            // A null reply skips parsing, and a null from MemberSettings.fromJson also ends in
            // onFailure.
            return response == null ? null : MemberSettings.fromJson(response);
        }

        @Override
        protected void onPostExecute(MemberSettings settings) {
            if (settings != null)
                callback.onSuccess(this, settings);
            else
                callback.onFailure(this, null);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
        }
    }

    /** The past completions of one of a member's curricula. */
    public static class CurriculumItemsTask extends AsyncTask<String, Void, List<MemberCompletion>> {
        private final int academyId, membersType, curriculumId;
        private final long memberId;
        private final ListCallback<List<MemberCompletion>, Object> callback;

        public CurriculumItemsTask(int academyId, int membersType, long memberId, int curriculumId, ListCallback<List<MemberCompletion>, Object> callback) {
            this.academyId = academyId;
            this.membersType = membersType;
            this.memberId = memberId;
            this.curriculumId = curriculumId;
            this.callback = callback;
        }

        @Override
        protected List<MemberCompletion> doInBackground(String... strings) {
            // This is a GET with every value in the query string, built when the task runs.
            // CoursePastCompletionsTask uses the same action with type=course.
            String url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_member_past_completions&type=curriculum&acadId=" + academyId
                    + "&membersType=" + membersType + "&userId=" + memberId + "&itemId=" + curriculumId;
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            return response == null ? null : MemberCompletion.listFromJson(response);
        }

        @Override
        protected void onPostExecute(List<MemberCompletion> completions) {
            if (completions != null)
                callback.onSuccess(this, completions);
            else
                callback.onFailure(this, null);
        }

        @Override
        protected void onCancelled() {
            callback.onCancelled(this);
        }
    }

    /** One page of a member's courses, filtered by category, status, required and time. */
    public static class LoadCoursesTask extends MemberItemsTask<MemberCoursesResponse> {
        public LoadCoursesTask(int academyId, int membersType, int categoryId, long memberId, int status, int timeSorting, int required, int onlyUserRegisteredEvents, boolean past, TaskCallback<MemberCoursesResponse, Object> callback, boolean myDashboard, int offset, String search, String direction, String sortBy) {
            // For example, category 4, timeSorting 1, required 0 and onlyUserRegisteredEvents 0
            // give the action
            // "get_member_courses&category_id=4&timeSorting=1&required=0&onlyUserRegisteredEvents=0".
            super("get_member_courses&category_id=" + categoryId + "&timeSorting=" + timeSorting + "&required=" + required + "&onlyUserRegisteredEvents=" + onlyUserRegisteredEvents,
                    academyId, membersType, memberId, status, past, myDashboard, offset, search, direction, sortBy, callback);
        }

        @Override
        MemberCoursesResponse parse(String response) {
            return MemberCoursesResponse.parse(response);
        }
    }

    /**
     * One action of the member tools, posted to the organize actions with its parameters; the
     * reply is parsed by the action's own parser.
     */
    private abstract static class ToolActionTask<Data> extends AsyncTask<String, Void, Data> {
        /**
         * The map is package-visible so subclass constructors can add their values after super has
         * put academyId and userId. It is only read when the task runs.
         */
        final HashMap<String, String> params = new HashMap<>();
        private final String action;
        private final StatusCallback<Data, Object> callback;

        ToolActionTask(String action, int academyId, long memberId, StatusCallback<Data, Object> callback) {
            this.action = action;
            this.callback = callback;
            params.put("academyId", String.valueOf(academyId));
            params.put("userId", String.valueOf(memberId));
        }

        abstract Data parse(String response);

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the caller hears onStart before
            // the request is sent.
            callback.onStart(this);
        }

        @Override
        protected Data doInBackground(String... strings) {
            // Unlike MemberItemsTask, this posts to the organize actions endpoint with
            // page=dashboard, the same endpoint MembersTask uses.
            String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=" + action + "&page=dashboard";
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            return response == null ? null : parse(response);
        }

        @Override
        protected void onPostExecute(Data data) {
            // A null reply or a null parse result calls onError with a null error.
            if (data != null)
                callback.onSuccess(this, data);
            else
                callback.onError(this, null);
        }
    }

    public static class LoadCourseTask extends ToolActionTask<MemberCourse> {
        public LoadCourseTask(int academyId, String courseId, long memberId, int membersType, StatusCallback<MemberCourse, Object> callback, boolean unassignBlocked, boolean past) {
            super("getMemberCourse", academyId, memberId, callback);
            // courseId is sent as the string given, while the two boolean flags go as "true" or
            // "false".
            params.put("courseId", courseId);
            params.put("membersType", String.valueOf(membersType));
            params.put("unassignBlocked", String.valueOf(unassignBlocked));
            params.put("past", String.valueOf(past));
        }

        @Override
        MemberCourse parse(String response) {
            return MemberCourse.parse(response);
        }
    }

    /** Saves the completion date, time, external id and comment of a member's course. */
    public static class SaveCompletionTask extends ToolActionTask<ApiResponse> {
        /**
         * memberId is an int here and widens to long when it is handed to the base constructor.
         */
        public SaveCompletionTask(StatusCallback<ApiResponse, Object> callback, int academyId, String courseId, int membersType, MemberCourse course, int memberId) {
            super("saveMemberCourseCompletion", academyId, memberId, callback);
            params.put("courseId", courseId);
            params.put("membersType", String.valueOf(membersType));
            // The completion values are read from the course when the task is built, so later
            // changes to the course object are not sent.
            params.put("completionDate", course.getCompletionDate());
            params.put("completionTime", course.getCompletionTime());
            params.put("externalId", course.getCompletionExternalId());
            params.put("comment", course.getComment());
        }

        @Override
        ApiResponse parse(String response) {
            return ApiResponse.parse(response);
        }
    }

    /** Applies a course tools action (complete, retake, unlock, change due date, ...) to a member's course. */
    public static class SubmitActionTask extends ToolActionTask<CourseUpdateResult> {
        public SubmitActionTask(StatusCallback<CourseUpdateResult, Object> callback, int academyId, int membersType, long memberId, int courseId, MemberCourse course, int toolAction) {
            super("updateMemberCourse", academyId, memberId, callback);
            params.put("courseId", String.valueOf(courseId));
            params.put("membersType", String.valueOf(membersType));
            params.put("toolAction", String.valueOf(toolAction));
            // All of the course's date and completion values are sent whatever the toolAction
            // number is.
            params.put("dueDate", course.getDueDate());
            params.put("completionDate", course.getCompletionDate());
            params.put("completionTime", course.getCompletionTime());
            params.put("externalId", course.getCompletionExternalId());
            params.put("comment", course.getComment());
        }

        @Override
        CourseUpdateResult parse(String response) {
            return CourseUpdateResult.parse(response);
        }
    }

    /** Unassigns a member from a course, or unassigns and excludes them from assignment rules. */
    public static class ChangeStatusTask extends ToolActionTask<ActionResponse> {
        public ChangeStatusTask(StatusCallback<ActionResponse, Object> callback, int academyId, long memberId, int courseId, int toolAction) {
            super("changeMemberCourseStatus", academyId, memberId, callback);
            params.put("courseId", String.valueOf(courseId));
            // toolAction is the caller's number and is sent as is.
            params.put("toolAction", String.valueOf(toolAction));
        }

        @Override
        ActionResponse parse(String response) {
            return ActionResponse.parse(response);
        }
    }

    /** Resets a member's progress in a course. */
    public static class ResetCourseTask extends ToolActionTask<String> {
        public ResetCourseTask(StatusCallback<String, Object> callback, MemberCourse course, int academyId, int courseId, long memberId) {
            super("resetMemberCourse", academyId, memberId, callback);
            params.put("courseId", String.valueOf(courseId));
        }

        @Override
        String parse(String response) {
            // The raw reply is the result, so any non-null reply counts as success and reaches
            // onSuccess unparsed.
            return response;
        }
    }

    public static class LoadCurriculumTask extends ToolActionTask<MemberCurriculumStatus> {
        public LoadCurriculumTask(StatusCallback<MemberCurriculumStatus, Object> callback, int academyId, long memberId, int curriculumId) {
            super("getMemberCurriculum", academyId, memberId, callback);
            params.put("curriculumId", String.valueOf(curriculumId));
        }

        @Override
        MemberCurriculumStatus parse(String response) {
            return MemberCurriculumStatus.fromJson(response);
        }
    }

    /** Saves the completion date and comment of a member's curriculum. */
    public static class SaveCommentTask extends ToolActionTask<ApiResponse> {
        /**
         * memberId is an int here and widens to long in the base constructor. Both values come
         * from the status object when the task is built.
         */
        public SaveCommentTask(StatusCallback<ApiResponse, Object> callback, int academyId, String curriculumId, MemberCurriculumStatus status, int memberId) {
            super("saveMemberCurriculumCompletion", academyId, memberId, callback);
            params.put("curriculumId", curriculumId);
            params.put("completionDate", status.getCompletedDate());
            params.put("comment", status.getCommentText());
        }

        @Override
        ApiResponse parse(String response) {
            return ApiResponse.parse(response);
        }
    }

    /** Obliges a member to retake a curriculum (or its items of one type) by a date. */
    public static class ObligeTask extends ToolActionTask<CurriculumResponse> {
        /**
         * The item type is kept in a field because parse runs after the request and needs it; the
         * request also sends it as itemType.
         */
        private final int itemType;

        public ObligeTask(StatusCallback<CurriculumResponse, Object> callback, int academyId, int membersType, long memberId, int curriculumId, MemberCurriculumStatus status, int itemType) {
            super("obligeMemberCurriculumRetake", academyId, memberId, callback);
            this.itemType = itemType;
            params.put("membersType", String.valueOf(membersType));
            params.put("curriculumId", String.valueOf(curriculumId));
            params.put("obligeDate", status.getTpTitle());
            params.put("itemType", String.valueOf(itemType));
        }

        @Override
        CurriculumResponse parse(String response) {
            return CurriculumResponse.fromResponse(response, itemType, 0);
        }
    }

    /** Unassigns a member from a curriculum (7), or unassigns and excludes them from assignment rules (8). */
    public static class UnassignTask extends ToolActionTask<ActionResponse> {
        public UnassignTask(StatusCallback<ActionResponse, Object> callback, int academyId, long memberId, int curriculumId, int unassignType) {
            super("unassignMemberCurriculum", academyId, memberId, callback);
            params.put("curriculumId", String.valueOf(curriculumId));
            params.put("toolAction", String.valueOf(unassignType));
        }

        @Override
        ActionResponse parse(String response) {
            return ActionResponse.parse(response);
        }
    }

    /** The past completions of one of a member's courses. */
    public static class CoursePastCompletionsTask extends AsyncTask<String, Void, List<MemberCompletion>> {
        /**
         * The URL is built in full in the constructor, so the task needs no execute arguments and
         * ignores any it is given.
         */
        private final String url;
        private final ListCallback<List<MemberCompletion>, Object> callback;

        public CoursePastCompletionsTask(int academyId, int membersType, long memberId, int courseId, ListCallback<List<MemberCompletion>, Object> callback) {
            // This is the same action as CurriculumItemsTask, but with type=course and the course
            // id sent as itemId.
            this.url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=get_member_past_completions&type=course&acadId=" + academyId
                    + "&membersType=" + membersType + "&userId=" + memberId + "&itemId=" + courseId;
            this.callback = callback;
        }

        @Override
        protected List<MemberCompletion> doInBackground(String... strings) {
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
            return response == null ? null : MemberCompletion.listFromJson(response);
        }

        @Override
        protected void onPostExecute(List<MemberCompletion> completions) {
            if (completions != null)
                callback.onSuccess(this, completions);
            else
                callback.onFailure(this, null);
        }
    }

    /** Saves the external id of one past completion of a member's course. */
    public static class SaveExternalIdTask extends ToolActionTask<ApiResponse> {
        public SaveExternalIdTask(StatusCallback<ApiResponse, Object> callback, int academyId, long memberId, int courseId, int completionId, String externalId) {
            super("saveCompletionExternalId", academyId, memberId, callback);
            params.put("courseId", String.valueOf(courseId));
            params.put("completionId", String.valueOf(completionId));
            // externalId is put into the body exactly as given.
            params.put("externalId", externalId);
        }

        @Override
        ApiResponse parse(String response) {
            return ApiResponse.parse(response);
        }
    }
}

