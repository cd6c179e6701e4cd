/*
 * Posts a user's feedback text, email and contact choice to the server on a background AsyncTask.
 * It exposes two LiveData values for the screen to observe: loading while the request runs, and
 * sent once it finishes.
 */
package core.pelviria.app_rating;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

/**
 * Sends the feedback form of a user who did not want to rate the app in the store. loading is true
 * while the form is on its way; sent tells whether the server took it.
 */
public class RatingViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> sent = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getSent() {
        return sent;
    }

    public void sendFeedback(final Context context, long userId, String feedback, String email, boolean contactAllowed) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("feedback", feedback);
        params.put("email", email);
        // The server receives the flag as "1" or "0" rather than as a boolean.
        params.put("contact", contactAllowed ? "1" : "0");
        // Set on the calling thread before the task starts; setValue requires the main thread, so
        // sendFeedback must be called from it.
        loading.setValue(true);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ApiClient.INSTANCE.post(context, PelviriaUtils.mobileBaseUrl + "mobile/app_rating.php?action=send_feedback", 1, params, null, true);
            }

            @Override
            protected void onPostExecute(String response) {
                loading.setValue(false);
                // Any non-null response counts as sent; a null from ApiClient is the only failure
                // signal checked here.
                sent.setValue(response != null);
            }
        }.execute();
    }
}
