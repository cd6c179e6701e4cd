/*
 * Holds the add-credits form texts as LiveData that the layout binds to, and posts them with the
 * academy, user and type id in one background request. The answer's requestsCount becomes the
 * result value, and any failure to read it becomes -1, so observers tell failure from success by
 * the sign. Each submit starts a new task, and whichever answer arrives last sets the result.
 */
package core.pelviria.credits.add;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The add-credits form: title, type, date and credits as two-way bound texts, and the submit
 * result (the user's pending requests count, or -1 on failure).
 */
public class CreditsViewModel extends AndroidViewModel {

    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<String> type = new MutableLiveData<>();
    private final MutableLiveData<String> date = new MutableLiveData<>();
    private final MutableLiveData<String> credits = new MutableLiveData<>();
    /**
     * Stays unset until the first submit finishes, so its observer is not called before then.
     */
    private final MutableLiveData<Integer> result = new MutableLiveData<>();

    public CreditsViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getTitle() { return title; }
    public MutableLiveData<String> getType() { return type; }
    public MutableLiveData<String> getDate() { return date; }
    public MutableLiveData<String> getCredits() { return credits; }
    public MutableLiveData<Integer> getResult() { return result; }

    void submit(final long academyId, final long userId, final String typeId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("acadId", String.valueOf(academyId));
                params.put("userId", String.valueOf(userId));
                // Unset texts go out as empty strings rather than null, so every key is always
                // present in the posted parameters.
                params.put("title", title.getValue() == null ? "" : title.getValue());
                params.put("type", typeId);
                params.put("date", date.getValue() == null ? "" : date.getValue());
                params.put("credits", credits.getValue() == null ? "" : credits.getValue());
                return ApiClient.INSTANCE.post(getApplication(), PelviriaUtils.mobileBaseUrl
                        + "gamification/actions/index.php?action=credits&sub=add", 1, params, null, true);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // new JSONObject throws on a null or malformed answer, and getInt throws when
                    // requestsCount is missing or cannot be read as an int; every such case lands
                    // in the catch.
                    result.setValue(new JSONObject(s).getInt("requestsCount"));
                } catch (Exception e) {
                    result.setValue(-1);
                }
            }
        }.execute();
    }
}
