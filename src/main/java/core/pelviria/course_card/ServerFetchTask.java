/*
 * Fetches the first URL argument through ApiClient on a background thread and passes the response
 * string to the listener on the main thread; with a null listener the result is dropped.
 */
package core.pelviria.course_card;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;

public class ServerFetchTask extends AsyncTask<String, Void, String> {


    private MessageListener listener;

    public ServerFetchTask(MessageListener listener) {
    	this.listener = listener;
    	
    }

	@Override
	protected String doInBackground(String... url) {
		return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url[0], true);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onMessage(result);
		}
	}

}
