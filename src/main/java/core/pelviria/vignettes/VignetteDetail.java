/*
 * Groups an attempt, its story and an extra message, each built from the nested object of the same
 * name in the JSON. ActionTask parses every action reply into this shape. The no-argument
 * constructor leaves all three null.
 */
package core.pelviria.vignettes;

import org.json.JSONObject;

public class VignetteDetail extends ApiModel {
    private AttemptInfo attempt;
    private StoryInfo story;
    private VignetteMessage extra;

    public VignetteDetail() {}

    public AttemptInfo getAttempt() {
        return attempt;
    }

    public VignetteMessage getExtra() {
        return extra;
    }

    public StoryInfo getStory() {
        return story;
    }

    public VignetteDetail(JSONObject obj) {
        super(obj);
        attempt = new AttemptInfo(obj.optJSONObject("attempt"));
        story = new StoryInfo(obj.optJSONObject("story"));
        extra = new VignetteMessage(obj.optJSONObject("extra"));
    }
}
