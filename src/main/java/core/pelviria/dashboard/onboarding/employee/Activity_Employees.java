/*
 * Hosts the employee list screen for one onboarding profile. It reads the profile, member status,
 * selected period and an optional selected activity from the saved state or from the launch
 * extras. It builds an EmployeeTabsFragment from those values and shows it in the content frame.
 * onSaveInstanceState writes the same keys back, so recreation goes through the same restore path.
 * On back, if an activity was passed in, it sends a local "resetView" broadcast so that listeners
 * can clear that selection.
 */
package core.pelviria.dashboard.onboarding.employee;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_Employees extends PelviriaActivity {

    private String profileName;
    private OnboardingProfile profile;
    private int memberStatus;
    private int selectedPeriod;
    private boolean activitySelected;
    private OnboardingActivity activity;
    private int selectedPeriodType;

    @Override
    public void onBackPressed() {
        // The parent handling runs first, so the broadcast goes out as the screen is closing. It
        // is sent only when an activity was passed in, and it carries resetActivity=true.
        super.onBackPressed();
        if (activity != null) {
            Intent intent = new Intent("resetView");
            intent.putExtra("resetActivity", true);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the launch extras, so after recreation the values
        // written by onSaveInstanceState are used. Both bundles use the same keys.
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        // restoreState must run before the fragment is built, because profile and activity feed
        // the fragment state and the toolbar title. The bundle must contain a "profile", since
        // getProfileId and getName are called on it below.
        restoreState(bundle);

        setContentView(R.layout.activity_academy_control_panel);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The academy id comes from the application singleton and the selection fields come from
        // this activity. The remaining slots get fixed values, including true, the zeros, an empty
        // string and the "members" tab name.
        EmployeeTabsFragment fragment = EmployeeTabsFragment.newInstance(
                new EmployeeTabsFragment.EmployeeTabsState(
                        Application_Pelviria.getInstance().getCurrentAcademy().getId(),
                        true, 0, 0, 0, 0,
                        profile.getProfileId(), memberStatus, "", 0, selectedPeriod, "members",
                        profile,
                        activitySelected, activity, selectedPeriodType));
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces the fragment restored after recreation, so only the one built here shows.
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "onboarding-employees");
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // onCreate returns.
        fragmentTransaction.commitNow();

        setToolbarTitle(PelviriaUtils.translateText(this, profile.getName()));
    }

    /**
     * Keys that are absent read as null for objects, 0 for ints and false for booleans. Example:
     * extras without "activity" leave activity null, and no reset broadcast is sent on back.
     */
    private void restoreState(Bundle savedInstanceState) {
        profile = (OnboardingProfile) savedInstanceState.getSerializable("profile");
        profileName = savedInstanceState.getString("profileName");
        memberStatus = savedInstanceState.getInt("memberStatus");
        selectedPeriod = savedInstanceState.getInt("selectedPeriod");
        activitySelected = savedInstanceState.getBoolean("isActivitySelected");
        activity = (OnboardingActivity) savedInstanceState.getSerializable("activity");
        selectedPeriodType = savedInstanceState.getInt("selectedPeriodType");

        // An activity with status 4 has its delayed value replaced by the one from the profile's
        // employees status. OnboardingProfile.hasDelayedActivity uses the same code, 4, for
        // delayed. In this case profile.getEmployees() must be non-null.
        if (activity != null) {
            if (activity.getStatus() == 4) {
                activity.setDelayed(profile.getEmployees().getDelayed());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here must match the key restoreState reads, or that value comes back
        // as its default after recreation.
        outState.putString("profileName", profileName);
        outState.putSerializable("profile", profile);
        outState.putSerializable("memberStatus", memberStatus);
        outState.putSerializable("selectedPeriod", selectedPeriod);
        outState.putBoolean("isActivitySelected", activitySelected);
        outState.putSerializable("activity", activity);
        outState.putInt("selectedPeriodType", selectedPeriodType);

    }

}
