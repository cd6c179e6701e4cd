/*
 * Shows the onboarding dashboard screen: it places an OnBoardingDashboardFragment for the current
 * user's academy into the content frame and sets a brand-dependent toolbar title. The activity
 * keeps no state of its own; the fragment saves its own arguments.
 */
package core.pelviria.dashboard.onboarding;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_OnBoardingDashboard extends PelviriaActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_control_panel);

        FragmentManager fm = getSupportFragmentManager();
        OnBoardingDashboardFragment fragment = OnBoardingDashboardFragment.newInstance(
                new OnBoardingDashboardFragment.DashboardArgs(
                        Application_Pelviria.getInstance().getCurrentUser().getAcademyId()));

        // Added only on first creation; after recreation the fragment manager restores the existing copy.
        if (savedInstanceState == null)
        {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ViewIds.content_frame, fragment, "onboarding-reporting");
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            ft.commitNow();
        }

        // Brand index 5 gets the transitions wording and every other brand gets the onboarding
        // wording. The title is translated in both cases.
        setToolbarTitle(PelviriaUtils.translateText(this, PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5? "Transitions Dashboard" : "Onboarding Dashboard"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
