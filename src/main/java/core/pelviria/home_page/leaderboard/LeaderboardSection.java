/*
 * Parses the home-page leaderboard JSON into a serializable section. The section holds the
 * optional show-more title, the user's and the next entry's standings, the list of leaderboards,
 * and the selected leaderboard's id and title. LeaderboardFragment reads these getters to bind its
 * views.
 */
package core.pelviria.home_page.leaderboard;

import core.pelviria.home_page.HomeItem;
import core.pelviria.profile.Badge;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardSection extends HomeItem implements Serializable {

    /**
     * Returns null when the input is null or when any parse step throws, for example invalid JSON
     * or a "data" object without a "leaderboards" array.
     */
    public static LeaderboardSection parse(String responseString) {
        if (responseString == null) return null;

        LeaderboardSection section = new LeaderboardSection();

        try {
            JSONObject json = new JSONObject(responseString);
            // showMore stays false unless a "showMore" object is present. Its "url" is passed to
            // setShowMoreUrl, which does not store it.
            if (json.optJSONObject("showMore") != null) {
                section.setShowMore(true);
                section.setShowMoreTitle(json.optJSONObject("showMore").optString("title"));
                section.setShowMoreUrl(json.optJSONObject("showMore").optString("url"));
            }

            json = json.optJSONObject("data");
            // Without "data", leaderboards stays null, so getLeaderboards then returns null
            // and getSelectedLeaderboardColor returns the fallback icon.
            if (json != null){
                section.setMe(LeaderboardStanding.fromJson(json.optJSONObject("me")));
                section.setNext(LeaderboardStanding.fromJson(json.optJSONObject("next")));

                ArrayList<LeaderboardItem> leaderboards = new ArrayList<>();
                // getJSONArray throws when "leaderboards" is missing or not an array. The catch
                // below then turns the whole section into null, even though "me" and "next" were
                // already read.
                JSONArray arrayLead=json.getJSONArray("leaderboards");
                if(arrayLead!=null) {
                    for (int i = 0; i < arrayLead.length(); i++) {
                        JSONObject jsonObject = arrayLead.getJSONObject(i);
                        LeaderboardItem item = LeaderboardItem.fromJson(jsonObject);
                        leaderboards.add(item);
                    }
                }
                section.setLeaderboards(leaderboards);

                // Without "selectedLeaderboard", the id stays 0 and the title stays null.
                if(json.optJSONObject("selectedLeaderboard")!=null) {
                    section.setSelectedLeaderboardId(json.optJSONObject("selectedLeaderboard").optLong("id", 0));
                    section.setSelectedLeaderboardTitle(json.optJSONObject("selectedLeaderboard").optString("title", ""));
                }
            }

        } catch (Exception e) {
            PelviriaUtils.logException(e);
            section = null;
        }
        return section;
    }

    /**
     * Each field stays null when the response has no "data" object.
     */
    private ArrayList<LeaderboardItem> leaderboards;

    private LeaderboardStanding me, next;

    /**
     * Defaults to 0. In getSelectedLeaderboardColor this matches any item whose "id" was missing
     * and defaulted to 0.
     */
    private long selectedLeaderboardId;
    private String selectedLeaderboardTitle;

    public void setSelectedLeaderboardId(long id) {
        this.selectedLeaderboardId = id;
    }

    public void setSelectedLeaderboardTitle(String selectedLeaderboardTitle) {
        this.selectedLeaderboardTitle = selectedLeaderboardTitle;
    }

    private String showMoreTitle;
    private boolean showMore;

    public void setShowMoreTitle(String showMoreTitle) {
        this.showMoreTitle = showMoreTitle;
    }

    public void setShowMoreUrl(String showMoreUrl) {
    }

    public ArrayList<LeaderboardItem> getLeaderboards() {
        return leaderboards;
    }

    public LeaderboardStanding getMe() {
        return me;
    }

    public LeaderboardStanding getNext() {
        return next;
    }

    /**
     * Returns the 51-brand icon of the selected leaderboard, falling back to the "pelviria-learner"
     * icon when no item id matches.
     */
    public int getSelectedLeaderboardColor() {
        // Scans in list order and returns the first id match. For example, selected id 7 with
        // items 3 and 7 returns item 7's icon, and no match falls through to the fallback.
        if (leaderboards != null)
            for (LeaderboardItem item : leaderboards)
                if(item.getId()==selectedLeaderboardId)
                    return item.getIconResource(true);
        return Badge.resolveIcon("pelviria-learner",true);
    }

    public String getSelectedLeaderboardTitle() {
        return selectedLeaderboardTitle;
    }

    public String getShowMoreTitle() {
        return showMoreTitle;
    }

    public boolean hasShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setLeaderboards(ArrayList<LeaderboardItem> leaderboards) {
        this.leaderboards = leaderboards;
    }

    public void setMe(LeaderboardStanding me) {
        this.me = me;
    }

    public void setNext(LeaderboardStanding next) {
        this.next = next;
    }
}
