package core.pelviria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records each HTTP exchange as a JSON file when the "disableHttpRecord" preference is false;
 * every response is passed on with its body rebuilt from the string read here.
 */
public class HttpLogInterceptor implements d.u{

    /**
     * Computed once per process at class load, so all files from one run share a single folder.
     */
    private static final String folderName = currentTimestamp();

    private JSONArray headersToJson(d.s headers) throws JSONException {
        JSONArray headersJson = new JSONArray();
        Set<String> names = headers.f();
        for (String name : names) {
            String value = headers.c(name);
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

        File documents = Application_Pelviria.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (documents == null) {
            return;
        }
        // The folder name contains spaces and colons from the timestamp format.
        File dir = new File(documents, "pelviria_test_output" + File.separator + folderName);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File gpxfile = new File(dir, filename);
            // An existing file of the same name is replaced, not appended to.
            if (gpxfile.exists()) {
                gpxfile.delete();
            }

            gpxfile.createNewFile();
            // If write throws, the writer is never closed.
            FileWriter writer = new FileWriter(gpxfile);
            writer.write(response);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public d.c0 a(d.u.a_2 chain) throws IOException {
        d.a0 request = chain.y();
        e.c_2 cBuffer = new e.c_2();

        // This copy into cBuffer is never read again.
        if(request.a() != null) {
            request.a().g(cBuffer);
        }

        d.c0 response = chain.d(request);
        d.v contentType = response.a().d();
        String s = response.a().j();

        SharedPreferences preferences = Application_Pelviria.getContext().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        // Defaults to true, so recording stays off until the preference is set to false.
        boolean disableRecord = preferences.getBoolean("disableHttpRecord", true);

        if(!disableRecord) {
            try {
                JSONObject root = new JSONObject();

                JSONObject requestJson = new JSONObject();
                requestJson.put("headers", headersToJson(request.d()));
                requestJson.put("url", request.h().toString());

                if (request.a() != null) {
                    d.b0 reqBody = request.a();
                    e.c_2 buffer = new e.c_2();
                    reqBody.g(buffer);
                    String json = buffer.p();
                    requestJson.put("body", json);

                } else {
                    // An absent body is stored as an empty JSON object rather than an empty
                    // string, in both request and response.
                    requestJson.put("body", new JSONObject());
                }

                JSONObject responseJson = new JSONObject();

                responseJson.put("headers", headersToJson(response.g()));

                if (s != null) {
                    responseJson.put("body", s);
                } else {
                    responseJson.put("body", new JSONObject());
                }

                root.put("request", requestJson);
                root.put("response", responseJson);

                long millis = System.currentTimeMillis();
                // Two exchanges finishing in the same millisecond share a name, and the later
                // overwrites the earlier.
                String dateName = millis + ".json";
                saveToFile(root.toString(), dateName);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // reading the body consumed it, so the response is rebuilt with a fresh body
        d.d0 body = d.d0.f(contentType, s);

        d.c0.a_2 builder = response.j();
        builder.b(body);
        d.c0 rebuilt = builder.c();
        return rebuilt;
    }
}
