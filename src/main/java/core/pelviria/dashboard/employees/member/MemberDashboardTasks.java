/*
 * Three background tasks fetch the current academy's category lists for events, exams and job
 * trainings, each by a GET to the URL that categoriesUrl builds with its own type value. Each task
 * hands the parsed list to a CategoriesTaskCallback on the UI thread. The tasks follow the
 * AsyncTask order: doInBackground sends the request and parses the reply, then onPostExecute
 * reports success only for a non-null list, or onCancelled reports the cancellation. The tasks
 * share no state. The URL builder is the only shared piece, and MemberTasks also uses it for
 * course categories.
 */
package core.pelviria.dashboard.employees.member;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * Loads the academy's event, exam and job training categories for the dashboards' category
 * filters. A failed or unparseable load reports nothing, so the dialog keeps its spinner.
 */
public class MemberDashboardTasks {

    /**
     * Data is the list type a task parses. The tasks here call onSuccess only with a non-null
     * list, and call onCancel when the task is cancelled.
     */
    public interface CategoriesTaskCallback<Data, Error> {
        void onProgress(AsyncTask task, Error value);

        void onSuccess(AsyncTask task, Data result);

        void onCancel(AsyncTask task);
    }

    /**
     * The academy is read from the application when the URL is built, and the tasks build it
     * inside doInBackground, so the academy current at run time is used. For type "exam" the query
     * ends in "&type=exam&page=dashboard".
     */
    static String categoriesUrl(String type) {
        return PelviriaUtils.mobileBaseUrl + "categorization/ajax/get_categories.php?acad_id="
                + Application_Pelviria.getInstance().getCurrentAcademy().getId() + "&type=" + type + "&page=dashboard";
    }

    public static class LoadCategoriesTask extends AsyncTask<Void, Void, EventCategoryList> {
        private final CategoriesTaskCallback<EventCategoryList, Object> callback;

        public LoadCategoriesTask(CategoriesTaskCallback<EventCategoryList, Object> callback) {
            this.callback = callback;
        }

        @Override
        protected EventCategoryList doInBackground(Void... voids) {
            // This runs off the UI thread; a null reply means the request failed, so parsing is
            // skipped.
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), categoriesUrl("event"), true);
            return response == null ? null : EventCategoryList.parse(response);
        }

        @Override
        protected void onPostExecute(EventCategoryList result) {
            // A null result, from a failed request or a parse that returned null, calls no
            // callback at all.
            if (result != null)
                callback.onSuccess(this, result);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute once the task is cancelled, so a
            // cancelled load never delivers a list.
            callback.onCancel(this);
        }
    }

    /**
     * This follows the same flow as LoadCategoriesTask, with type "exam" and ExamCategoryList as
     * the parser.
     */
    public static class LoadExamCategoriesTask extends AsyncTask<Void, Void, ExamCategoryList> {
        private final CategoriesTaskCallback<ExamCategoryList, Object> callback;

        public LoadExamCategoriesTask(CategoriesTaskCallback<ExamCategoryList, Object> callback) {
            this.callback = callback;
        }

        @Override
        protected ExamCategoryList doInBackground(Void... voids) {
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), categoriesUrl("exam"), true);
            return response == null ? null : ExamCategoryList.parse(response);
        }

        @Override
        protected void onPostExecute(ExamCategoryList result) {
            if (result != null)
                callback.onSuccess(this, result);
        }

        @Override
        protected void onCancelled() {
            callback.onCancel(this);
        }
    }

    /**
     * This follows the same flow as LoadCategoriesTask, with type "jt" and JtCategoryList as the
     * parser.
     */
    public static class LoadJtCategoriesTask extends AsyncTask<Void, Void, JtCategoryList> {
        private final CategoriesTaskCallback<JtCategoryList, Object> callback;

        public LoadJtCategoriesTask(CategoriesTaskCallback<JtCategoryList, Object> callback) {
            this.callback = callback;
        }

        @Override
        protected JtCategoryList doInBackground(Void... voids) {
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), categoriesUrl("jt"), true);
            return response == null ? null : JtCategoryList.parse(response);
        }

        @Override
        protected void onPostExecute(JtCategoryList result) {
            if (result != null)
                callback.onSuccess(this, result);
        }

        @Override
        protected void onCancelled() {
            callback.onCancel(this);
        }
    }
}
