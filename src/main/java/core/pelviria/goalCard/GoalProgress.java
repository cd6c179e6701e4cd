/*
 * Holds a goal's progress number and two verification flags, built from a JSON reply by the static
 * parse method and Serializable so it can be stored or passed as one object.
 */
package core.pelviria.goalCard;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class GoalProgress  implements Serializable {

    private long progress;
    private boolean canVerify;
    private boolean verified;

    /**
     * Expects the fields to sit under data.goal. If data or goal is missing, or the text is not
     * JSON, the error is logged and null is returned instead of a half-filled object. Absent
     * fields inside goal default to 0 and false.
     */
    public static GoalProgress parse(String jsonData) {
        GoalProgress goalProgress = new GoalProgress();
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONObject data = object.getJSONObject("data");
            JSONObject goal = data.getJSONObject("goal");
            goalProgress.setProgress(goal.optLong("progress", 0));
            goalProgress.setVerified(goal.optBoolean("canVerify", false));
            goalProgress.setCanVerify(goal.optBoolean("verified", false));
            return goalProgress;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public boolean isVerified() {
        return verified;
    }

    public long getProgress() {
        return progress;
    }

    public boolean isCanVerify() {
        return canVerify;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setCanVerify(boolean canVerify) {
        this.canVerify = canVerify;
    }
}
