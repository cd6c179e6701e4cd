/*
 * Parses one paged onboarding employee reply into a Serializable holder of mixed member rows plus
 * paging and summary values. fromJson is the only producer and fills the fields once, and the
 * getters only read them, so a parsed page can be serialized as a whole.
 */
package core.pelviria.dashboard.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the employees of an onboarding profile or of one of its activities.
 */
public class ActivityStatus implements Serializable {

    /**
     * Starts empty, so a reply without "members" gives an empty list, not null.
     */
    private List<OnboardingMember> members = new ArrayList<>();
    private boolean hasMore;
    private boolean monthly;
    private int delayed;

    /**
     * Members that carry a skill progress are profile rows, the others activity rows. Returns null
     * for null input or any parse failure.
     */
    public static ActivityStatus fromJson(String str) {
        if (str == null)
            return null;

        ActivityStatus obj = new ActivityStatus();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray members = jsonObject.optJSONArray("members");
            if (members != null) {
                for (int i = 0; i < members.length(); i++) {
                    // getJSONObject throws on a non-object entry, which makes the whole parse
                    // return null rather than skipping that entry.
                    JSONObject member = members.getJSONObject(i);
                    // Only the presence of the skillProgress key decides the row type; its value
                    // is not checked.
                    obj.members.add(member.has("skillProgress") ? ProfileItem.fromJson(member) : EmployeeItem.fromJson(member));
                }
            }
            // Missing keys give false, false and 0.
            obj.hasMore = jsonObject.optBoolean("hasMore");
            obj.monthly = jsonObject.optBoolean("monthly");
            obj.delayed = jsonObject.optInt("delayed");
            return obj;
        } catch (Exception ignored) {

        }
        return null;
    }

    public List<OnboardingMember> getMembers() {
        return this.members;
    }

    public boolean hasMore() {
        return this.hasMore;
    }

    public boolean isMonthly() {
        return this.monthly;
    }

    public int getDelayed() {
        return this.delayed;
    }
}
