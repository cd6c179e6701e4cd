/*
 * Gives CardListSection a certificate parser. parse hands a new instance and the JSON to the
 * inherited two-argument parse, and parseItem maps one JSON object to a Certificate.
 */
package core.pelviria.home_page.certificates;

import core.pelviria.home_page.CardListSection;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's latest certificates on the home page, plus an optional "view more" link.
 */
public class CertificatesSection extends CardListSection<CertificatesSection.Certificate> {

    public static CertificatesSection parse(String json) {
        return parse(json, new CertificatesSection());
    }

    @Override
    protected Certificate parseItem(JSONObject item) {
        // Missing keys become empty strings rather than null, so the adapter never gets a null
        // title, date or image.
        return new Certificate(item.optString("title"), item.optString("image"), item.optString("date"));
    }

    /**
     * One certificate: its title, picture and the date it was given, as display text.
     */
    public static class Certificate implements Serializable {
        final String title;
        final String image;
        final String date;

        Certificate(String title, String image, String date) {
            this.title = title;
            this.image = image;
            this.date = date;
        }
    }
}
