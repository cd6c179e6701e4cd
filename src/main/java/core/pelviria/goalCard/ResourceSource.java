/*
 * Parses a JSON object text and keeps its src string, which is empty when the key is absent; text
 * that cannot be parsed is logged and gives null.
 */
package core.pelviria.goalCard;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class ResourceSource implements Serializable {

    private String src;


    public static ResourceSource parse(String response) {
        ResourceSource resp = new ResourceSource();
        try {
            JSONObject o = new JSONObject(response);

            // The opt calls return their defaults instead of throwing, so only a failure to build
            // the JSONObject reaches the catch.
            resp.setSrc(o.optString("src", ""));
            resp.setSourceId(o.optLong("sourceId", 0));
            resp.setFile(o.optString("file", ""));
            resp.setSource(o.optString("source", ""));
            resp.setCrop(o.optBoolean("crop", false));


        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }

        return resp;
    }

    public void setCrop(boolean b) {
    }

    public void setFile(String optString) {
    }

    public void setSource(String optString) {
    }

    public void setSourceId(long optLong) {
    }

    /**
     * Empty rather than null when the response had no src key.
     */
    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
