/*
 * Unlike ResultInfo, a missing or non-object "section" leaves getSection returning null, so
 * callers check it first. A missing "error" yields an empty string, never null, after parsing.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

/**
 * The reply to get_section: the "section" and an "error" text, empty when there is none.
 */
public class SectionResponse extends ApiModel {
    private String error;
    private SectionInfo section;

    public SectionResponse(JSONObject obj) {
        super(obj);
        error = obj.optString("error", "");
        JSONObject sJSON = obj.optJSONObject("section");
        section = sJSON == null ? null : new SectionInfo(sJSON);
    }

    public SectionResponse() {}

    public String getError() {
        return error;
    }

    public SectionInfo getSection() {
        return section;
    }
}
