/*
 * Sits in an OkHttp chain. It forwards the request, reads the whole response body into memory and
 * decodes it to text. When recording is on, it writes the request URL, headers and body and the
 * response headers and body into one JSON file per exchange. All the files go under a folder named
 * by the time the class was first loaded.
 */
package core.pelviria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records each HTTP exchange as a JSON file when the "disableHttpRecord" preference is false;
 * every response is passed on with its body rebuilt from the bytes read here.
 */
public class HttpLogInterceptor implements Interceptor{

    /**
     * Computed once at class initialisation with the pattern yyyy-MM-dd HH:mm:ss, so every
     * exchange in one process run lands in the same folder.
     */
    private static final String folderName = currentTimestamp();

    /**
     * headers.get returns the last value for a repeated name, so the array holds one entry per
     * distinct header name.
     */
    private JSONArray headersToJson(Headers headers) throws JSONException {
        JSONArray headersJson = new JSONArray();
        Set<String> names = headers.names();
        for (String name : names) {
            String value = headers.get(name);
            JSONObject header = new JSONObject();
            header.put("name", name);
            header.put("value", value);
            headersJson.put(header);
        }
        return headersJson;
    }

    private static String currentTimestamp() {
        long millis = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(millis);
        return df.format(d);
    }

    private void saveToFile(String response, String filename) {

        File documents = Application_Pelviria.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when external storage is unavailable; the record is
        // then dropped.
        if (documents == null) {
            return;
        }
        // The target is documents/pelviria_test_output/<folderName>/, with missing directories
        // created first.
        File dir = new File(documents, "pelviria_test_output" + File.separator + folderName);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File gpxfile = new File(dir, filename);
            // A file with the same name is deleted and written fresh.
            if (gpxfile.exists()) {
                gpxfile.delete();
            }

            gpxfile.createNewFile();
            FileWriter writer = new FileWriter(gpxfile);
            writer.write(response);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Buffer cBuffer = new Buffer();

        if(request.body() != null) {
            request.body().writeTo(cBuffer);
        }

        Response response = chain.proceed(request);
        MediaType contentType = response.body().contentType();
        // bytes() reads the entire body into memory and consumes it.
        byte[] bytes = response.body().bytes();
        // The charset comes from the response Content-Type and falls back to UTF-8; for example,
        // "text/plain; charset=ISO-8859-1" is decoded as Latin-1.
        String s = new String(bytes, contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);

        SharedPreferences preferences = Application_Pelviria.getInstance().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        // The default is true, so nothing is recorded until the preference is set to false.
        boolean disableRecord = preferences.getBoolean("disableHttpRecord", true);

        if(!disableRecord) {
            try {
                JSONObject root = new JSONObject();

                JSONObject requestJson = new JSONObject();
                requestJson.put("headers", headersToJson(request.headers()));
                requestJson.put("url", request.url().toString());

                if (request.body() != null) {
                    RequestBody reqBody = request.body();
                    Buffer buffer = new Buffer();
                    // The request body is serialised again into a fresh buffer and read as UTF-8,
                    // whatever its declared charset.
                    reqBody.writeTo(buffer);
                    String json = buffer.readUtf8();
                    requestJson.put("body", json);

                } else {
                    // Without a request body an empty JSON object is stored, so the "body" key is
                    // always present.
                    requestJson.put("body", new JSONObject());
                }

                JSONObject responseJson = new JSONObject();

                responseJson.put("headers", headersToJson(response.headers()));

                if (s != null) {
                    responseJson.put("body", s);
                } else {
                    responseJson.put("body", new JSONObject());
                }

                root.put("request", requestJson);
                root.put("response", responseJson);

                long millis = System.currentTimeMillis();
                // The file name is the current epoch milliseconds plus ".json".
                String dateName = millis + ".json";
                saveToFile(root.toString(), dateName);


            } catch (JSONException e) {
                // JSON errors are only printed; the response is still returned below.
                e.printStackTrace();
            }
        }

        // reading the body consumed it, so the response is rebuilt with a fresh body
        ResponseBody body = ResponseBody.create(contentType, bytes);

        // newBuilder keeps the status, headers and request of the original response, and only the
        // body is replaced.
        Response.Builder builder = response.newBuilder();
        builder.body(body);
        Response rebuilt = builder.build();
        return rebuilt;
    }
}
