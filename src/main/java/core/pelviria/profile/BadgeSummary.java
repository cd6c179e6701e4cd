/*
 * Parses a profile badge response into one object: the activity credits, the named set of
 * available badges, and the user's own badge progress. fromJson reads only the first role under
 * data.roles and turns each activity and badge entry into ActivityCredit and Badge2 through their
 * own fromJson methods. Any parse error is logged, and the object is returned with whatever was
 * set before the failure.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeSummary implements Serializable {
    private String name;
    private long points, level, maxLevel, target;
    private String badge;
    private String nextBadge;
    private String photo;
    private ArrayList<Badge2> badges;
    private ArrayList<ActivityCredit> activities;


    public static BadgeSummary fromJson(String response) {

        BadgeSummary object = new BadgeSummary();
        try {
            // Fixed at zero, so any further roles in the array are ignored.
            int position = 0;
            JSONObject responseObject = new JSONObject(response);
            JSONArray roles = responseObject.getJSONObject("data").getJSONArray("roles");
            // An empty roles array makes this get throw, which the catch below turns into an
            // object with every field left at its default.
            JSONObject roleObject = (JSONObject) roles.get(position);
            ArrayList<ActivityCredit> activities = new ArrayList<>();
            JSONArray activitiesArray = roleObject.getJSONArray("activities");
            if (activitiesArray != null && activitiesArray.length() > 0) {
                for (int i = 0; i < activitiesArray.length(); i++) {
                    activities.add(ActivityCredit.fromJson(activitiesArray.getJSONObject(i)));
                }
            }
            // Activities are stored before the badges and myBadge blocks are read, so a missing
            // "badges" object still leaves them set.
            object.setActivities(activities);

            JSONObject badgesObject = roleObject.getJSONObject("badges");
            object.setName(badgesObject.optString("name",""));
            ArrayList<Badge2> badges = new ArrayList<>();
            JSONArray badgesArray = badgesObject.getJSONArray("badges");
            if (badgesArray != null && badgesArray.length() > 0) {
                for (int i = 0; i < badgesArray.length(); i++) {
                    badges.add(Badge2.fromJson(badgesArray.getJSONObject(i)));
                }
            }
            object.setBadges(badges);

            // Missing numeric keys here read as 0 and missing string keys as the empty string
            // through optLong and optString; the level ceiling comes from the key maxLvl.
            JSONObject myBadge = roleObject.getJSONObject("myBadge");

            object.setPoints(myBadge.optLong("points"));
            object.setLevel(myBadge.optLong("level"));
            object.setMaxLevel(myBadge.optLong("maxLvl"));
            object.setTarget(myBadge.optLong("target"));
            object.setBadge(myBadge.optString("badge"));
            object.setNextBadge(myBadge.optString("nextBadge"));
            object.setPhoto(myBadge.optString("photo"));


        } catch (Exception e) {
            core.pelviria.utils.PelviriaUtils.logException(e);
        }

        return object;
    }


    public ArrayList<ActivityCredit> getActivities() {
        return activities;
    }

    public String getBadge() {
        return badge;
    }

    public ArrayList<Badge2> getBadges() {
        return badges;
    }

    public String getName() {
        return name;
    }

    public long getLevel() {
        return level;
    }

    public long getMaxLevel() {
        return maxLevel;
    }

    public String getNextBadge() {
        return nextBadge;
    }

    public String getPhoto() {
        return photo;
    }

    public long getPoints() {
        return points;
    }

    public long getTarget() {
        return target;
    }


    public void setActivities(ArrayList<ActivityCredit> activities) {
        this.activities = activities;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadges(ArrayList<Badge2> badges) {
        this.badges = badges;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setMaxLevel(long maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setNextBadge(String nextBadge) {
        this.nextBadge = nextBadge;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setTarget(long target) {
        this.target = target;
    }
}
