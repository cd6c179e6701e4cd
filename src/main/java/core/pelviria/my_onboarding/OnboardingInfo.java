/*
 * Flattens the onboarding dashboard data into the few numbers and the profile list that
 * MyOnboardingFragment shows, and keeps them Serializable.
 */
package core.pelviria.my_onboarding;

import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the my onboarding screen shows of the academy's onboarding infographics: the totals and
 * the profiles.
 */
public class OnboardingInfo implements Serializable {

    private int profileCount;
    private int averageDays;
    private int averageWeeks;
    private double trainingCompletion;
    private double onTime;
    /**
     * Starts empty, so a result built from data without details still gives the adapter a list.
     */
    private List<OnboardingProfile> profiles = new ArrayList<>();

    /**
     * Parts missing from the data stay at 0 or empty.
     */
    public static OnboardingInfo from(DashboardData data) {
        OnboardingInfo info = new OnboardingInfo();
        // Each nested part is checked before use. Missing aggregates leave the three counts at 0,
        // and missing details or metrics leave both percentages at 0.0.
        if (data.getAggregates() != null) {
            info.profileCount = data.getAggregates().getProfileCount();
            info.averageDays = data.getAggregates().getAverageDays();
            info.averageWeeks = data.getAggregates().getAverageWeeks();
        }
        if (data.getDetails() != null) {
            // The list from the details replaces the empty default as it is; this method does not
            // copy it.
            info.profiles = data.getDetails().getProfiles();
            if (data.getDetails().getMetrics() != null) {
                info.trainingCompletion = data.getDetails().getMetrics().getTrainingCompletion();
                info.onTime = data.getDetails().getMetrics().getOnTime();
            }
        }
        return info;
    }

    public int getProfileCount() {
        return profileCount;
    }

    public int getAverageDays() {
        return averageDays;
    }

    public int getAverageWeeks() {
        return averageWeeks;
    }

    public double getTrainingCompletion() {
        return trainingCompletion;
    }

    public double getOnTime() {
        return onTime;
    }

    public List<OnboardingProfile> getProfiles() {
        return profiles;
    }
}
