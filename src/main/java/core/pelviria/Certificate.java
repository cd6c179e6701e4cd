/*
 * Reads a certificate's title, url and expired flag from a JSON object once; the fields have
 * getters only, so the certificate does not change afterwards.
 */
package core.pelviria;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A certificate earned in a course. An expired one can't be opened.
 */
public class Certificate implements Serializable {

    private String title;
    private String url;
    private boolean expired;

    public static Certificate fromJson(JSONObject jo) {
        Certificate certificate = new Certificate();
        // Missing keys give "" for the texts and false for expired.
        certificate.title = jo.optString("title");
        certificate.url = jo.optString("url");
        certificate.expired = jo.optBoolean("expired");
        return certificate;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExpired() {
        return expired;
    }
}
