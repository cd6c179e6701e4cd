/*
 * Builds a request path in the background, then fetches it through ApiClient. When that fetch
 * returns null, the path is saved to OfflineRequestQueue with false so it can be sent later.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.OfflineRequestQueue;

public class PrepareFileTask extends AsyncTask<String, Void, Void> {
    String path;
    private Context context;

    public PrepareFileTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // At least one argument is needed, and only the first two are used. For example, "/files/"
        // and "42" join into "/files/42".
        if (params.length == 1) {
            path = params[0];
        } else {
            path = params[0] + params[1];
        }
        if (ApiClient.INSTANCE.get(context, path, true) == null) {
            OfflineRequestQueue.saveUrl(path, false);
        }
        return null;
    }
}
