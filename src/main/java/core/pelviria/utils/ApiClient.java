/*
 * Sends every HTTP request of the app through one shared OkHttp client. get and post build a
 * request and pass it to execute. execute adds the user agent and auth headers, sends it, and on a
 * 401 calls refreshToken once and sends it again. refreshToken and autoLogin both post to the
 * token endpoint through requestToken, which stores the token pair that the next request reads
 * from the preferences. Calls block the calling thread, so they belong on a background thread such
 * as an AsyncTask.
 */
package core.pelviria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The app's HTTP client. Every call is blocking and returns the response body, or null when the
 * server cannot be reached. With auth set, a request carries the JWT from the "pelviriaAuth"
 * preferences ("jwttoken"); a 401 answer renews it once with "jwtrefresh" and repeats the request.
 * Cookies are kept in the WebView cookie store, so web views and downloads share the session.
 *
 * A post sends its params as a form when type is 1, and the body as JSON when type is 0.
 */
public class ApiClient {

    /**
     * One shared instance, so all callers share the connection pool and the current client.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Not final, because reset swaps in a fresh client.
     */
    private OkHttpClient client;

    private ApiClient() {
        client = newClient();
    }

    private static OkHttpClient newClient() {
        // Reads may take up to 60 seconds, twice the connect timeout.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new WebViewCookieJar())
                .build();
    }

    /**
     * Drops the connections and the cookies of the session that ended.
     */
    public void reset() {
        try {
            // Passing null skips the completion callback, so the cookies may still be removing
            // when the method returns.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        // A new client leaves the old connections behind, so later requests open fresh ones.
        client = newClient();
    }

    private static class WebViewCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieManager cm = CookieManager.getInstance();
            for (Cookie cookie : cookies)
                cm.setCookie(url.toString(), cookie.toString());
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            String header = CookieManager.getInstance().getCookie(url.toString());
            if (header != null) {
                // The store returns one "name=value; name=value" header; each part is parsed back
                // against the url, and parts that do not parse are skipped.
                for (String part : header.split(";")) {
                    Cookie cookie = Cookie.parse(url, part.trim());
                    if (cookie != null)
                        cookies.add(cookie);
                }
            }
            return cookies;
        }
    }

    private static SharedPreferences authPrefs(Context context) {
        // Always uses the application context, so passing an activity keeps no reference to it.
        return context.getApplicationContext().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
    }

    /**
     * The JWT of the signed-in user, "" before the first log-in.
     */
    public static String getLoginToken() {
        return authPrefs(Application_Pelviria.getInstance()).getString("jwttoken", "");
    }

    /**
     * The headers a web view sends to load the app's own pages as the signed-in user.
     */
    public static HashMap<String, String> getAuthHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        // With no stored token no Authorization header is added, and the request goes out as
        // anonymous.
        String token = authPrefs(context).getString("jwttoken", "");
        if (!token.isEmpty())
            headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * Returns the body of any answer, including error codes; only an IOException gives null.
     */
    private String execute(Context context, Request.Builder builder, boolean withAuth) {
        builder.header("User-Agent", PelviriaUtils.buildUserAgent());
        try {
            Response response = client.newCall(withHeaders(context, builder, withAuth).build()).execute();
            // Only requests sent with auth try a refresh, and only once: a second 401 is returned
            // as it is.
            if (response.code() == 401 && withAuth && refreshToken(context)) {
                // The first response is closed before the retry so its connection goes back to the
                // pool.
                response.close();
                // Headers are rebuilt from the preferences, which refreshToken has just updated,
                // so the retry carries the new token.
                response = client.newCall(withHeaders(context, builder, true).build()).execute();
            }
            try {
                // The body is read fully before the response is closed in the finally block.
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    private Request.Builder withHeaders(Context context, Request.Builder builder, boolean withAuth) {
        // Removed first, so the retry does not keep the old token and a call without auth never
        // sends one.
        builder.removeHeader("Authorization");
        if (withAuth) {
            for (Map.Entry<String, String> header : getAuthHeaders(context).entrySet())
                builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * Asks the token endpoint for a new token pair with the stored refresh token.
     */
    private boolean refreshToken(Context context) {
        // Without a stored refresh token no request is made and the 401 stands.
        String refresh = authPrefs(context).getString("jwtrefresh", "");
        if (refresh.isEmpty())
            return false;
        FormBody body = new FormBody.Builder().add("refresh", refresh).build();
        return requestToken(context, body);
    }

    /**
     * Posts to the token endpoint and stores the token pair it answers with.
     */
    private boolean requestToken(Context context, RequestBody body) {
        // Sent with this client but without auth headers; the body alone carries the credential.
        Request request = new Request.Builder().url(PelviriaUtils.tokenUrl)
                .header("User-Agent", PelviriaUtils.buildUserAgent()).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body().string();
            // The body is read before this check so the response is consumed either way; a
            // non-success code stores nothing.
            if (!response.isSuccessful())
                return false;
            JSONObject json = new JSONObject(text);
            SharedPreferences.Editor editor = authPrefs(context).edit();
            // An answer without "access" throws, is logged and returns false, leaving both stored
            // tokens as they were.
            editor.putString("jwttoken", json.getString("access"));
            // When the answer has no new refresh token, the stored one is kept.
            editor.putString("jwtrefresh", json.optString("refresh", authPrefs(context).getString("jwtrefresh", "")));
            // apply writes in the background, but the in-memory preferences already hold the new
            // token for the retry that follows.
            editor.apply();
            return true;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return false;
        }
    }

    /**
     * Logs in with the credential that the stored login way names: user name and password for 0,
     * otherwise the token that the sign-in screen stored. True when the server accepted it.
     */
    public Boolean autoLogin(Activity activity) {
        // Returns false without any request when the login way is unknown or one of its stored
        // values is missing.
        SharedPreferences prefs = authPrefs(activity);
        int loginWay = PelviriaUtils.getLoginWay(activity);
        FormBody.Builder form = new FormBody.Builder().add("loginWay", String.valueOf(loginWay));
        String[] keys;
        switch (loginWay) {
            case 0:
                keys = new String[]{"email", "password"};
                break;
            case 1:
                keys = new String[]{"ssotoken"};
                break;
            case 2:
                keys = new String[]{"hs_code"};
                break;
            case 3:
                keys = new String[]{"facebooktoken"};
                break;
            case 4:
                keys = new String[]{"autossotoken", "autossoacademyid"};
                break;
            case 5:
                keys = new String[]{"autosamltoken"};
                break;
            case 6:
                keys = new String[]{"googletoken"};
                break;
            default:
                return false;
        }
        // Every key the way needs must hold a non-empty value; the first missing one stops the
        // log-in.
        for (String key : keys) {
            String value = prefs.getString(key, "");
            if (value.isEmpty())
                return false;
            form.add(key, value);
        }
        // Success stores the new token pair, as a refresh does.
        return requestToken(activity, form.build());
    }

    // GET

    public String get(Context context, String url, boolean withAuth) {
        return execute(context, new Request.Builder().url(url).get(), withAuth);
    }

    // POST

    public String post(Context context, String url, int type, Map<String, String> params, String json, boolean withAuth) {
        RequestBody body;
        // Type 1 builds a form from params, with null values sent as empty fields; any other type
        // sends json as the body.
        if (type == 1) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet())
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        } else {
            // A null json sends an empty body with the JSON content type.
            body = RequestBody.create(JSON, json == null ? "" : json);
        }
        return execute(context, new Request.Builder().url(url).post(body), withAuth);
    }
}
