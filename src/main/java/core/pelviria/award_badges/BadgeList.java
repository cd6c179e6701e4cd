/*
 * Turns a JSON response into a BadgeList by reading the "badges" array element by element into
 * Badge objects. parse returns null instead of throwing when the text is not valid JSON or has no
 * such array.
 */
package core.pelviria.award_badges;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeList implements Serializable {

    private List<Badge> badges;

    public static BadgeList parse(String jsonString) {
        BadgeList badgeList = new BadgeList();
        int i = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            badgeList.setNext(jsonObject.optInt("next", 0));
            JSONArray jsonArray = jsonObject.getJSONArray("badges");
            // An empty array leaves badges null rather than an empty list, so callers of getBadges
            // must handle null.
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Badge> list = new ArrayList<>();
                while (i < jsonArray.length()) {
                    // Each element is serialized back to text and parsed into its own JSONObject
                    // before Badge.parse sees it.
                    list.add(Badge.parse(new JSONObject(jsonArray.get(i).toString())));
                    i++;
                }
                badgeList.setBadges(list);
            }

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            badgeList = null;
        }
        return badgeList;
    }

    public void setNext(int next) {

    }

    public List<Badge> getBadges() {
        return badges;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
    }
}
