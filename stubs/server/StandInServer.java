package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's backend, which cannot be had here: an HTTP server on 127.0.0.1 that
 * keeps an in-memory store seeded from one JSON file (users with their password, academies) and
 * answers what the app calls, as its own code sends and parses it:
 * <ul>
 * <li>POST v1/token: ApiClient's log-in, a form with "loginWay" and the stored credential
 * (email and password for 0, a provider token or code for 1 to 6), or "refresh"; answers
 * {"access", "refresh"}, or 401 with {"detail"}.</li>
 * <li>GET mobile/login.php?action=get_academy&amp;acadId=: Activity_LoggingIn's load of the user
 * and the academy (acadId -1 is the user's default), with the JWT of the log-in as bearer.</li>
 * <li>GET mobile/login.php?action=accept_terms / accept_myschoox_terms,
 * login/resendconfirmation_ssl.php and login/changelanguagescript.php?lang=: the answers to the
 * log-in's error branches, which clear the user's pending "loginResponse" entry or change the
 * user's language.</li>
 * <li>GET mobile/homepage.php?action=getHomePage&amp;acadId=: the home page of the academy, its
 * entry in the store's "homePages" ({"upperVisible", "data": [sections]}).</li>
 * <li>GET sso/login.php?email= and hsapi/hotschedules_login.php?email=: the SSO and HotSchedules providers'
 * side, which send the browser to the app's callback with a one-time token or code.</li>
 * </ul>
 * The app is pointed at it with the system property "pelviria.server" set to {@link #url()}.
 */
public class StandInServer {

    private final HttpServer http;
    private final JSONObject seed;
    private final Map<Long, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> academies = new HashMap<>();
    /** access tokens, refresh tokens and one-time provider codes, each to its user id */
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Long> providerCodes = new HashMap<>();

    private StandInServer(int port, JSONObject seed) throws IOException, JSONException {
        this.seed = seed;
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getLong("id"), user);
        }
        JSONArray seedAcademies = seed.getJSONArray("academies");
        for (int i = 0; i < seedAcademies.length(); i++) {
            JSONObject academy = seedAcademies.getJSONObject(i);
            academies.put(academy.getInt("id"), academy);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on the port (0 for a free one) with the store seeded from the file.
     */
    public static StandInServer start(int port, File seedFile) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(port, new JSONObject(text));
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Usage: StandInServer SEED_FILE [PORT]. Prints the URL to give the app as "pelviria.server".
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println(server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            System.err.println("stand-in server: " + exchange.getRequestMethod() + " " + path);
            if (path.equals("/v1/token") || path.equals("/v1/token/")) {
                token(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/login.php") && "get_academy".equals(query.get("action"))) {
                getAcademy(exchange, query);
            } else if (path.equals("/mobile/login.php") && "accept_terms".equals(query.get("action"))) {
                answerLoginStep(exchange, "terms", null);
            } else if (path.equals("/mobile/login.php") && "accept_myschoox_terms".equals(query.get("action"))) {
                answerLoginStep(exchange, "myschooxterms", null);
            } else if (path.equals("/login/resendconfirmation_ssl.php")) {
                answerLoginStep(exchange, "confirm_email", null);
            } else if (path.equals("/login/changelanguagescript.php")) {
                answerLoginStep(exchange, "forceChangeLanguage", query.get("lang"));
            } else if (path.equals("/mobile/homepage.php") && "getHomePage".equals(query.get("action"))) {
                homePage(exchange, query);
            } else if (path.equals("/mobile/language.php") && "get_languages".equals(query.get("action"))) {
                sendJson(exchange, 200, new JSONObject().put("languages", seed.getJSONObject("settings").getJSONArray("languages")));
            } else if (path.equals("/mobile/language.php") && "set_language".equals(query.get("action"))) {
                authorizedUser(exchange).put("language_code", query.get("language_code"));
                sendJson(exchange, 200, new JSONObject().put("language_code", query.get("language_code")));
            } else if (path.equals("/user/settings/ajax/actions.php")) {
                privacySettings(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/settings.php")) {
                authorizedUser(exchange).put("birthdate", parseForm(readBody(exchange)).get("birthdate"));
                sendJson(exchange, 200, new JSONObject().put("status", 0));
            } else if (path.equals("/ajax/questions/actions.php") && "getPasswordRecoveryQuestions".equals(query.get("action"))) {
                JSONObject user = authorizedUser(exchange);
                sendJson(exchange, 200, new JSONObject().put("data", new JSONObject()
                        .put("pool", seed.getJSONObject("settings").getJSONArray("recoveryQuestions"))
                        .put("selected", recoveryQuestions(user.has("recoveryAnswers") ? user.getJSONArray("recoveryAnswers")
                                : seed.getJSONObject("settings").getJSONArray("recoveryAnswers")))));
            } else if (path.equals("/ajax/questions/actions.php") && "saveUserPasswordRecoveryAnswers".equals(query.get("action"))) {
                saveRecoveryAnswers(exchange, new JSONObject(readBody(exchange)));
            } else if (path.equals("/academies/getCalEvents.php") && "getCalEvents".equals(query.get("action"))) {
                calendarEvents(exchange, query);
            } else if (path.equals("/gamification/actions/actions.php") && "getLeaderBoardGadget".equals(query.get("action"))) {
                leaderboardGadget(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/filters.php")) {
                sendJson(exchange, 200, new JSONObject().put("filters", new JSONArray()));
            } else if (path.equals("/academies/panel/course/live/get_course_elements.php")) {
                sendJson(exchange, 200, new JSONObject().put("items", search("courses", parseForm(readBody(exchange)))));
            } else if (path.equals("/gamification/actions/index.php")) {
                String type = parseForm(readBody(exchange)).get("type");
                sendJson(exchange, 200, seed.getJSONObject("leaderboardViews").getJSONObject(type.isEmpty() ? "learner" : type));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getMain".equals(query.get("action"))) {
                sendJson(exchange, 200, new JSONObject().put("dropDowns", seed.getJSONObject("leaderboardDropDowns")));
            } else if (path.equals("/sso/login.php")) {
                providerLogin(exchange, query, url() + "sso/api.php?token=");
            } else if (path.equals("/hsapi/hotschedules_login.php")) {
                providerLogin(exchange, query, "https://www.pelviria.com/hsapi/hs_oauth_login.php?code=");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        Long userId = null;
        if (form.containsKey("refresh")) {
            userId = refreshTokens.get(form.get("refresh"));
        } else {
            switch (form.containsKey("loginWay") ? Integer.parseInt(form.get("loginWay")) : -1) {
                case 0:
                    for (JSONObject user : users.values()) {
                        if (user.getString("email").equalsIgnoreCase(form.get("email"))
                                && user.getString("password").equals(form.get("password")))
                            userId = user.getLong("id");
                    }
                    break;
                case 1:
                    userId = providerCodes.remove(form.get("ssotoken"));
                    break;
                case 2:
                    userId = providerCodes.remove(form.get("hs_code"));
                    break;
                case 3:
                    userId = userWith("facebooktoken", form.get("facebooktoken"));
                    break;
                case 4:
                    userId = providerCodes.remove(form.get("autossotoken"));
                    break;
                case 5:
                    userId = providerCodes.remove(form.get("autosamltoken"));
                    break;
                case 6:
                    userId = userWith("googletoken", form.get("googletoken"));
                    break;
            }
        }
        if (userId == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", seed.optString("wrongCredentialsMessage", "Wrong username or password")));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        sendJson(exchange, 200, new JSONObject().put("access", access).put("refresh", refresh));
    }

    private Long userWith(String key, String value) throws JSONException {
        if (value == null)
            return null;
        for (JSONObject user : users.values()) {
            if (value.equals(user.optString(key, null)))
                return user.getLong("id");
        }
        return null;
    }

    /**
     * The user's academy as Activity_LoggingIn stores it. The keys of the user's "loginResponse"
     * entry, if the seed or a test gives one, are laid over the answer: an error the log-in must
     * handle first ("error": change_password, terms, confirm_email, ...; "url"; "data") or
     * "forceChangeLanguage".
     */
    private void getAcademy(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONArray userAcademies = user.getJSONArray("academies");
        int academyId = query.containsKey("acadId") ? Integer.parseInt(query.get("acadId")) : -1;
        if (academyId == -1)
            academyId = user.optInt("defaultAcademy", userAcademies.getInt(0));

        JSONArray list = new JSONArray();
        JSONObject current = null;
        for (int i = 0; i < userAcademies.length(); i++) {
            JSONObject academy = new JSONObject(academies.get(userAcademies.getInt(i)).toString());
            academy.put("userId", user.getLong("id"));
            if (academy.has("photo"))
                academy.put("photo", url() + academy.getString("photo"));
            list.put(academy);
            if (academy.getInt("id") == academyId)
                current = academy;
        }
        if (current == null) {
            sendJson(exchange, 200, new JSONObject().put("error", "no_access"));
            return;
        }

        JSONObject profile = new JSONObject();
        for (String key : new String[]{"id", "firstname", "lastname", "landingpage", "image", "jobs", "GUID"}) {
            if (user.has(key))
                profile.put(key, user.get(key));
        }
        JSONObject image = profile.optJSONObject("image");
        if (image != null)
            profile.put("image", new JSONObject().put("profile", url() + image.getString("profile")).put("thumbnail", url() + image.getString("thumbnail")));
        JSONObject response = new JSONObject();
        response.put("language_code", user.optString("language_code", "en_US"));
        response.put("timezone", user.optString("timezone", ""));
        response.put("hasUnreadNotifications", user.optBoolean("hasUnreadNotifications"));
        response.put("androidPelviriaLatestBundle", seed.optInt("androidPelviriaLatestBundle", 1));
        response.put("user", profile);
        response.put("academy", current);
        response.put("academiesList", list);
        JSONObject loginResponse = user.optJSONObject("loginResponse");
        if (loginResponse != null) {
            for (java.util.Iterator<String> keys = loginResponse.keys(); keys.hasNext(); ) {
                String key = keys.next();
                response.put(key, loginResponse.get(key));
            }
        }
        sendJson(exchange, 200, response);
    }

    /**
     * The user has answered a log-in step: it is taken off the "loginResponse" entry (a language
     * choice also becomes the user's language).
     */
    private void answerLoginStep(HttpExchange exchange, String step, String languageId) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONObject loginResponse = user.optJSONObject("loginResponse");
        if (loginResponse != null) {
            if (step.equals(loginResponse.optString("error")))
                loginResponse.remove("error");
            if (step.equals("forceChangeLanguage")) {
                JSONObject force = loginResponse.optJSONObject("forceChangeLanguage");
                JSONArray languages = force == null ? null : force.optJSONArray("languages");
                for (int i = 0; languages != null && i < languages.length(); i++) {
                    JSONObject language = languages.getJSONObject(i);
                    if (String.valueOf(language.optInt("id")).equals(languageId))
                        user.put("language_code", language.optString("abbr"));
                }
                loginResponse.remove("forceChangeLanguage");
            }
        }
        sendJson(exchange, 200, new JSONObject().put("result", "success"));
    }

    /**
     * The academy's home page as the store holds it, for a signed-in user of that academy.
     */
    private void homePage(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject academy = query.containsKey("acadId") ? academies.get(Integer.parseInt(query.get("acadId"))) : null;
        if (user == null || academy == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONObject homePages = seed.optJSONObject("homePages");
        JSONObject home = homePages == null ? null : homePages.optJSONObject(query.get("acadId"));
        sendJson(exchange, 200, home != null ? home : new JSONObject().put("data", new JSONArray()));
    }

    private JSONObject authorizedUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer "))
            return null;
        Long userId = accessTokens.get(header.substring("Bearer ".length()));
        return userId == null ? null : users.get(userId);
    }

    /**
     * A provider's sign-in page: with the user's e-mail it issues a one-time token and sends the
     * browser to the callback; without, it shows the form that asks for it.
     */
    private void providerLogin(HttpExchange exchange, Map<String, String> query, String callback) throws IOException, JSONException {
        Long userId = query.containsKey("email") ? userWith("email", query.get("email")) : null;
        if (userId == null) {
            send(exchange, 200, "text/html", "<html><body><form method=\"get\">"
                    + "<input name=\"email\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>");
            return;
        }
        String code = UUID.randomUUID().toString();
        providerCodes.put(code, userId);
        exchange.getResponseHeaders().add("Location", callback + code);
        send(exchange, 302, "text/plain", "");
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty())
            return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                form.put(URLDecoder.decode(pair, "UTF-8"), "");
            else
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        // Image URLs in the seed name this server as {server}, so that no image is fetched from elsewhere.
        byte[] bytes = body.replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The store's privacy settings (the seed's "settings"."privacy"), read or changed by "action". */
    private void privacySettings(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject privacy = seed.getJSONObject("settings").getJSONObject("privacy");
        String action = form.get("action");
        if ("saveAnonymous".equals(action)) {
            privacy.put("isanonymous", Boolean.parseBoolean(form.get("val")));
        } else if ("saveLeaderboard".equals(action)) {
            privacy.put("leaderboard", Boolean.parseBoolean(form.get("val")));
        } else if ("saveSetting".equals(action)) {
            JSONArray blocks = privacy.getJSONArray("blocks");
            for (int b = 0; b < blocks.length(); b++) {
                JSONArray groups = blocks.getJSONObject(b).getJSONArray("subBlocks");
                for (int g = 0; g < groups.length(); g++) {
                    JSONArray settings = groups.getJSONObject(g).getJSONArray("settings");
                    for (int i = 0; i < settings.length(); i++) {
                        if (settings.getJSONObject(i).getString("id").equals(form.get("settingId")))
                            settings.getJSONObject(i).put("value", form.get("val"));
                    }
                }
            }
        }
        sendJson(exchange, 200, privacy);
    }

    /** The pool's questions the user answered, in the order of the user's answers. */
    private JSONArray recoveryQuestions(JSONArray answers) throws JSONException {
        JSONArray pool = seed.getJSONObject("settings").getJSONArray("recoveryQuestions");
        JSONArray selected = new JSONArray();
        for (int a = 0; a < answers.length(); a++) {
            for (int q = 0; q < pool.length(); q++) {
                if (pool.getJSONObject(q).getInt("id") == answers.getJSONObject(a).getInt("question"))
                    selected.put(pool.getJSONObject(q));
            }
        }
        return selected;
    }

    /** Keeps the user's answers when the password is the user's own. */
    private void saveRecoveryAnswers(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (!user.getString("password").equals(body.getString("password"))) {
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "Your password is not correct"));
            return;
        }
        user.put("recoveryAnswers", body.getJSONArray("questions"));
        sendJson(exchange, 200, new JSONObject().put("status", 0).put("message", "Saved"));
    }

    /**
     * The academy's events of the asked month from the store's "calendarEvents" (a multi-day event
     * falls in every month it spans); with myEvents=true only those the user is "registered" for.
     */
    private void calendarEvents(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.clear();
        from.set(Integer.parseInt(query.get("currentYear")), Integer.parseInt(query.get("currentMonth")) - 1, 1);
        java.util.Calendar to = (java.util.Calendar) from.clone();
        to.add(java.util.Calendar.MONTH, 1);
        JSONObject all = seed.optJSONObject("calendarEvents");
        JSONArray stored = all == null ? null : all.optJSONArray(query.get("academyId"));
        JSONArray events = new JSONArray();
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject event = stored.getJSONObject(i);
            if (event.getLong("startTime") * 1000 < to.getTimeInMillis() && event.getLong("endTime") * 1000 >= from.getTimeInMillis()
                    && (!"true".equals(query.get("myEvents")) || event.optBoolean("registered")))
                events.put(event);
        }
        sendJson(exchange, 200, new JSONObject().put("events", events));
    }

    /**
     * The user's standing on the asked leaderboard of the store's "leaderboards" (its standings in
     * rank order) and the standing just above it.
     */
    private void leaderboardGadget(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject boards = seed.optJSONObject("leaderboards");
        JSONArray standings = boards == null ? null : boards.optJSONArray(form.get("leaderboardId"));
        if (user == null || standings == null) {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such leaderboard"));
            return;
        }
        JSONObject data = new JSONObject();
        for (int i = 0; i < standings.length(); i++) {
            if (standings.getJSONObject(i).getLong("id") == user.getLong("id")) {
                data.put("me", standings.getJSONObject(i));
                if (i > 0)
                    data.put("next", standings.getJSONObject(i - 1));
            }
        }
        sendJson(exchange, 200, new JSONObject().put("data", data));
    }

    /**
     * The entries of the store's "search" list of this kind whose title holds the asked text "q"
     * (all of them without one), ten from "start" on.
     */
    private JSONArray search(String kind, Map<String, String> form) throws JSONException {
        JSONArray stored = seed.getJSONObject("search").getJSONArray(kind);
        String text = form.containsKey("q") ? form.get("q").toLowerCase() : "";
        JSONArray found = new JSONArray();
        for (int i = 0; i < stored.length(); i++) {
            if (stored.getJSONObject(i).getString("title").toLowerCase().contains(text))
                found.put(stored.getJSONObject(i));
        }
        JSONArray page = new JSONArray();
        int start = form.containsKey("start") ? Integer.parseInt(form.get("start")) : 0;
        for (int i = start; i < found.length() && i < start + 10; i++)
            page.put(found.get(i));
        return page;
    }
}
