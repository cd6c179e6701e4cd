/*
 * Parses a message text and two ordered lists of navigation buttons, taken from buttons.top and
 * buttons.bottom. Each array element becomes one NavButton, in array order. Both lists are created
 * at declaration, so they are never null: with no buttons object, no arrays, or the no-argument
 * constructor they are simply empty. The getters return the stored lists themselves, so a caller's
 * changes show up in this object.
 */
package core.pelviria.vignettes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VignetteMessage extends ApiModel {
    private List<NavButton> topButtons = new ArrayList<>();
    private List<NavButton> bottomButtons = new ArrayList<>();

    /**
     * Is "" when the JSON has no message key, but null after the no-argument constructor.
     */
    private String message;

    public List<NavButton> getBottomButtons() {
        return bottomButtons;
    }

    public String getMessage() {
        return message;
    }

    public List<NavButton> getTopButtons() {
        return topButtons;
    }

    public VignetteMessage(JSONObject obj) {
        super(obj);
        message = obj.optString("message", "");
        JSONObject bJSON = obj.optJSONObject("buttons");
        if (bJSON != null) {
            JSONArray ar = bJSON.optJSONArray("top");
            if (ar != null) {
                // The array length is read once. A top array of three entries gives three buttons
                // in the same order, and a missing bottom array leaves bottomButtons empty.
                for (int i = 0, len = ar.length(); i < len; i++) {
                    topButtons.add(new NavButton(ar.optJSONObject(i)));
                }
            }

            ar = bJSON.optJSONArray("bottom");
            if (ar != null) {
                for (int i = 0, len = ar.length(); i < len; i++) {
                    bottomButtons.add(new NavButton(ar.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * A button as seen by callers, which can read only its action text, "" when the key is absent.
     */
    public static class NavButton extends ApiModel {
        private String action;

        public String getAction() {
            return action;
        }

        public NavButton(JSONObject obj) {
            super(obj);
            obj.optString("href", "");
            action = obj.optString("action", "");
            obj.optString("label", "");
            obj.optString("class", "");
        }

        public NavButton() {
        }
    }

    public VignetteMessage() {
    }
}
