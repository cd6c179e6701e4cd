package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server answers the log-in and get_academy as ApiClient and Activity_LoggingIn use
 * them, from the seed file.
 */
public class StandInServerTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0, new File("stubs/server/seed.json"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String[] call(String method, String url, String form, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null)
            connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) > 0)
            body.write(buffer, 0, n);
        return new String[]{String.valueOf(code), body.toString("UTF-8")};
    }

    @Test
    public void seedUserSignsInAndLoadsTheAcademy() throws Exception {
        String[] token = call("POST", server.url() + "v1/token", "loginWay=0&email=ana.berg%40example.org&password=pelviria-demo", null);
        assertEquals("200", token[0]);
        String access = new JSONObject(token[1]).getString("access");

        String[] academy = call("GET", server.url() + "mobile/login.php?action=get_academy&version=3&acadId=-1", null, access);
        assertEquals("200", academy[0]);
        JSONObject json = new JSONObject(academy[1]);
        assertEquals(1001, json.getJSONObject("user").getLong("id"));
        assertEquals("Pelvic Health Academy", json.getJSONObject("academy").getString("name"));
        assertEquals(2, json.getJSONArray("academiesList").length());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String[] token = call("POST", server.url() + "v1/token", "loginWay=0&email=ana.berg%40example.org&password=wrong", null);
        assertEquals("401", token[0]);
        assertTrue(new JSONObject(token[1]).getString("detail").contains("Wrong"));
    }
}
