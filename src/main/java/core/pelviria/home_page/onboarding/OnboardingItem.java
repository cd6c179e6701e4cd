/*
 * Parses the onboarding section's JSON, reads its counts from the nested "data" object and exposes
 * them through getters.
 */
package core.pelviria.home_page.onboarding;

import core.pelviria.home_page.HomeItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's onboarding progress on the home page: tasks in all, tasks completed, and the
 * completion in percent.
 */
public class OnboardingItem extends HomeItem implements Serializable {
    private int totalTasks;
    private int completedTasks;
    private int progress;

    /**
     * Returns null for null input or invalid JSON. Without a "data" object all counts stay 0.
     */
    public static OnboardingItem parse(String json) {
        if (json == null)
            return null;
        OnboardingItem item = new OnboardingItem();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                item.totalTasks = data.optInt("totalTasks");
                item.completedTasks = data.optInt("completedTasks");
                // progress is taken as sent, neither derived from the counts nor clamped, so it
                // can disagree with them; e.g.
                // {"data":{"totalTasks":4,"completedTasks":1,"progress":25}} shows 4, 1 and 25%.
                item.progress = data.optInt("progress");
            }
        } catch (Exception e) {
            return null;
        }
        return item;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public int getCompletedTasks() {
        return completedTasks;
    }

    public int getProgress() {
        return progress;
    }
}
