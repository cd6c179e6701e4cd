/*
 * Sends the chosen language ID to the server in the background. On the main thread, it then tells
 * a LanguageChangeListener whether to go to login or to home.
 */
package core.pelviria.login;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLanguageTask extends AsyncTask<String, String, String> {
    private final LanguageChangeListener listener;
    private final Language language;

    public ChangeLanguageTask(LanguageChangeListener listener, Language language) {
        this.listener = listener;
        this.language = language;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = PelviriaUtils.mobileBaseUrl;
        // The language's numeric ID becomes the lang query value, e.g. ID 4 gives ...?lang=4;
        // language must be non-null.
        url += "login/changelanguagescript.php?lang=" + language.getId();

        return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (listener == null) {
            return;
        }

        // Only a JSON body whose "result" is exactly "success" leads to goToLogin; a null body,
        // malformed JSON or any other result goes home.
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.optString("result") != null && jsonObj.optString("result").equals("success")) {
                  listener.goToLogin();
                } else {
                    listener.goToHome();
                }
            } catch (JSONException e) {
                listener.goToHome();
            }
        } else {
            listener.goToHome();
        }
    }
}
