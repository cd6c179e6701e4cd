/*
 * Employee-screen onboarding view model; it adds nothing to the profile view model it extends and
 * passes the application straight up.
 */
package core.pelviria.dashboard.onboarding.employee;

import android.app.Application;

import core.pelviria.dashboard.onboarding.profile.OnboardingProfileViewModel;

public class EmployeeOnboardingViewModel extends OnboardingProfileViewModel {
    public EmployeeOnboardingViewModel(Application application) {
        super(application);
    }
}
