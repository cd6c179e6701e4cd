/*
 * Opens a goal card from a link or extras as soon as ensureAcademy accepts the academy id, with no
 * server request here. The goal id travels as a long: under goalId in this activity's own state,
 * and under goal_id to the card screen.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.pelviria.goalCard.Activity_GoalCard;
import core.pelviria.utils.PelviriaUtils;

public class Activity_EmailGoalCard extends Activity_EmailBase {
    private int academyId;
    /**
     * 0 when the link's goalId is missing or not a number; openTarget does not check it and passes
     * it on anyway.
     */
    private long goalId;

    @Override protected Bundle buildArgs() {
        Bundle b = super.buildArgs();
        b.putInt("acadId", academyId);
        b.putLong("goalId", goalId);
        return b;
    }

    @Override protected void saveState(Bundle b) {
        PelviriaUtils.setBundleV(b);
    }

    @Override protected void onUserReady() {
        if (!ensureAcademy(academyId)) return;
        // No access check runs here, so the card opens as soon as the academy is accepted.
        openTarget();
    }

    @Override protected void openTarget() {
        super.openTarget();
        Intent i = new Intent(this, Activity_GoalCard.class);
        Bundle b = new Bundle();
        b.putLong("goal_id", goalId);
        i.putExtras(b);
        startActivity(i);
        finish();
    }

    @Override protected void readExtras(Bundle b) {
        super.readExtras(b);
        academyId = b.getInt("acadId");
        goalId = b.getLong("goalId");
    }

    @Override protected void readUri(Uri d) {
        super.readUri(d);
        // Each value has its own try, so a bad value resets only that value.
        try {
            academyId = Integer.parseInt(d.getQueryParameter("acadId"));
        } catch (Exception e) {
            academyId = -1;
        }
        try {
            goalId = Long.parseLong(d.getQueryParameter("goalId"));
        } catch (Exception e) {
            goalId = 0;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
        outState.putLong("goalId", goalId);
    }
}
