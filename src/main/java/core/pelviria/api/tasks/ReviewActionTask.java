/*
 * Base for the single-action review tasks: a subclass names the action and fills params in its
 * constructor, doInBackground posts them and calls the subclass's parse on the background thread,
 * and onPostExecute routes the result. Cancellation goes to onCancelled instead of either result
 * method.
 */
package core.pelviria.api.tasks;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Posts the params to one action of the performance reviews service; the parsed answer goes to
 * the listener, a missing or unreadable one is a failure.
 */
public abstract class ReviewActionTask<Result> extends AsyncTask<Void, Void, Result> {

    private TaskListener<Result, Object> listener;
    private String action;
    /**
     * Protected so subclass constructors can fill it; it is only read when the task runs.
     */
    protected HashMap<String, String> params = new HashMap<>();

    protected ReviewActionTask(TaskListener<Result, Object> listener, String action) {
        this.listener = listener;
        this.action = action;
    }

    protected abstract Result parse(String response);

    @Override
    protected Result doInBackground(Void... voids) {
        String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=" + action;
        String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
        // parse runs only on a non-null reply, so subclasses never receive null.
        return response == null ? null : parse(response);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null)
            listener.onSuccess(this, result);
        else
            listener.onFailure(this, null);
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled(this);
    }
}
