/*
 * Hosts the onboarding profile screen. It reads the profile id, name and last-update time from the
 * launch extras, or from the saved state after re-creation. On first creation it adds an
 * OnboardingProfileFragment for the current academy and profile, and it shows the translated
 * profile name as the toolbar title. onSaveInstanceState writes the same three keys that
 * readArguments reads, so both sources fill the same fields.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_OnBoardingProfile extends PelviriaActivity {
    private String profileId, profileName;
    private Long lastUpdate;

    /**
     * Bundle.getLong gives 0 when the key is absent, so lastUpdate is a boxed 0 rather than null
     * in that case.
     */
    private void readArguments(Bundle bundle) {
        this.profileId = bundle.getString("profileId");
        this.profileName = bundle.getString("profileName");
        this.lastUpdate = bundle.getLong("lastUpdate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent extras, so a re-created activity reads what
        // onSaveInstanceState stored.
        final Bundle params = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        readArguments(params);
        setContentView(R.layout.activity_academy_control_panel);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on the first create; after recreation the restored one is kept.
        OnboardingProfileFragment activitiesFragment = OnboardingProfileFragment.newInstance(new OnboardingProfileFragment.ProfileState(Application_Pelviria.getInstance().getCurrentAcademy().getId(), true, 0, 0, 0, 0, profileId, 1, "", 0, lastUpdate));
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(ViewIds.content_frame, activitiesFragment, "onboarding-profile");
            fragmentTransaction.commitNow();
        }
        setToolbarTitle(PelviriaUtils.translateText(this, profileName));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("profileName", profileName);
        outState.putString("profileId", profileId);
        outState.putLong("lastUpdate", lastUpdate);
        super.onSaveInstanceState(outState);
    }
}
