/*
 * Wraps the reply JSON in two parts, building a SectionInfo.Item from "item" and a VignetteMessage
 * from "extra". When either key is absent or not an object, an empty instance is made instead, so
 * after the JSON constructor neither getter returns null. The no-argument constructor leaves both
 * fields null.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

/**
 * The reply to attempt_init: the vignette "item" with its title, and the message with the
 * buttons ("extra").
 */
public class ResultInfo extends ApiModel {
    private SectionInfo.Item item;
    private VignetteMessage message;

    public ResultInfo(JSONObject obj) {
        super(obj);
        JSONObject iJSON = obj.optJSONObject("item");
        item = iJSON == null ? new SectionInfo.Item() : new SectionInfo.Item(iJSON);
        JSONObject eJSON = obj.optJSONObject("extra");
        message = eJSON == null ? new VignetteMessage() : new VignetteMessage(eJSON);
    }

    public ResultInfo() {}

    public SectionInfo.Item getItem() {
        return item;
    }

    public VignetteMessage getMessage() {
        return message;
    }
}
