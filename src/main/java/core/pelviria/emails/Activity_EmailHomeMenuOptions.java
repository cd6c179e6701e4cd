/*
 * Opens the home screen on a chosen section when a link or email points at one. The section comes
 * from the initialScreen extra or from the URI path, and defaults to the home page. The academy id
 * comes from extras, the current academy, or the acadId parameter. onUserReady confirms the
 * academy, then asks the current academy whether the user may see that section, and only then
 * calls openTarget. openTarget passes a clone of the saved bundle to Activity_Home and finishes
 * this activity.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.pelviria.Activity_Home;
import core.pelviria.FeatureType;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class Activity_EmailHomeMenuOptions extends Activity_EmailBase {

    private String initialScreen;
    private int acadId;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        // fromEmail is true only when the base arguments carry "from" equal to "email".
        args.putBoolean("fromEmail", args.getString("from").contentEquals("email"));
        args.putString("initialScreen", initialScreen);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleQ(bundle);
    }

    @Override
    protected void onUserReady() {
        // When ensureAcademy returns false, no permission check runs and nothing opens.
        if (!ensureAcademy(acadId)) return;

        // Courses and curricula open for users who can either view or manage them; the other
        // sections need only the view permission.
        if (initialScreen.equals(FeatureType.COURSES.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewCourses()
                    || Application_Pelviria.getInstance().getCurrentAcademy().canManageCourses()) {
                openTarget();
            }
        } else if (initialScreen.equals(FeatureType.CURRICULA.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewCurricula()
                    || Application_Pelviria.getInstance().getCurrentAcademy().canManageCurricula()) {
                openTarget();
            }
        } else if (initialScreen.equals(FeatureType.GROUPS.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewGroups()) {
                openTarget();
            }
        } else if (initialScreen.equals(FeatureType.HOME_PAGE.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewHomePage()) {
                openTarget();
            }
        } else if (initialScreen.equals(FeatureType.FEEDS.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewFeeds()) {
                openTarget();
            }
        } else if (initialScreen.equals(FeatureType.LEADERBOARD.value)) {
            if (Application_Pelviria.getInstance().getCurrentAcademy().canViewLeaderboard()) {
                openTarget();
            }
        } else {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateText(Application_Pelviria.getInstance(), "Something unexpected happened"));
        }
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent i = new Intent(this, Activity_Home.class);
        i.putExtras((Bundle) getSavedBundle().clone());
        startActivity(i);
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // A missing key falls back to the current academy's id.
        acadId = extras.getInt("acadId", -1);
        if (acadId == -1) {
            acadId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
        }
        initialScreen = extras.getString("initialScreen", FeatureType.HOME_PAGE.value);
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        try {
            acadId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (Exception e) {
            acadId = -1;
        }
        // The checks are substring tests in a fixed order, and the first match wins. For example,
        // a path such as /academies/groups/12 opens GROUPS, and a path that matches none opens the
        // home page.
        String path = data.getPath();
        if (path.contains("academies/courses")) {
            initialScreen = FeatureType.COURSES.value;
        } else if (path.contains("academies/tp")) {
            initialScreen = FeatureType.CURRICULA.value;
        } else if (path.contains("academies/groups")) {
            initialScreen = FeatureType.GROUPS.value;
        } else if (path.contains("academies/home")) {
            initialScreen = FeatureType.HOME_PAGE.value;
        } else if (path.contains("academies/wall")) {
            initialScreen = FeatureType.FEEDS.value;
        } else if (path.contains("gamification/leaderboard")) {
            initialScreen = FeatureType.LEADERBOARD.value;
        } else {
            initialScreen = FeatureType.HOME_PAGE.value;
        }
    }
}
