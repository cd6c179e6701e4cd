/*
 * Fields are set only in parse and read through the getters.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

/**
 * A vignette server reply: "status" (0 is a failure), an "error" text and the "data" object built
 * into the model class given to parse (none when that class is null).
 */
public class ApiResponse<T> {
    private int status;
    private String error;
    private T data;

    public static <T> ApiResponse<T> parse(JSONObject json, Class<T> type) throws Exception {
        ApiResponse<T> response = new ApiResponse<>();
        // A missing status counts as 0 and a missing error as "".
        response.status = json.optInt("status", 0);
        response.error = json.optString("error", "");
        // A "data" value that is absent or not an object leaves data null.
        JSONObject data = json.optJSONObject("data");
        if (type != null && data != null) {
            // getConstructor finds only a public constructor taking a JSONObject. If there is
            // none, or the constructor throws, the exception passes out of parse.
            response.data = type.getConstructor(JSONObject.class).newInstance(data);
        }
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
