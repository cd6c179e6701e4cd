/*
 * Turns request objects into LiveData results for the onboarding profile screen. Each request
 * method stores an immutable query in its own MutableLiveData; Transformations.switchMap answers
 * each new query by calling OnBoardingDataSource and following only that latest source, and a map
 * step on each result lowers the loading or busy flag. loadingFlag starts true and covers the
 * first profile load, while busyFlag covers later reloads and the activity and period requests.
 * Activity results are also attached to whatever profile is held at that moment.
 */
package core.pelviria.dashboard.onboarding.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import core.pelviria.dashboard.onboarding.OnBoardingDataSource;
import core.pelviria.dashboard.onboarding.model.ActivityStatus;
import core.pelviria.dashboard.onboarding.model.DropdownOption;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.job_training_new.DropdownResult;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class OnboardingProfileViewModel extends AndroidViewModel {

    /**
     * Filter options, fetched again each time refreshTrigger is set.
     */
    private LiveData<List<DropdownOption>> activityList;
    private LiveData<DropdownResult> periodData;
    /**
     * Request methods write these with setValue, which LiveData only allows on the main thread;
     * the flags are written with postValue, which is applied later on the main thread.
     */
    private final MutableLiveData<PeriodQuery> periodRequests = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    /**
     * Posted false in the constructor, so it reads null until that post is applied.
     */
    private final MutableLiveData<Boolean> busyFlag;
    private final MutableLiveData<ActivityQuery> activityRequests = new MutableLiveData<>();
    private LiveData<ActivityStatus> activityStatus;
    private final MutableLiveData<ProfileQuery> profileRequests = new MutableLiveData<>();
    private LiveData<OnboardingProfile> profileData;

    public OnboardingProfileViewModel(@NonNull Application application) {
        super(application);
        // Set synchronously, so the first profile result finds true and ends the initial loading
        // rather than the busy state; this also keeps the unboxing in that check from meeting
        // null.
        loadingFlag.setValue(true);
        busyFlag = new MutableLiveData<>();
        busyFlag.postValue(false);
        // switchMap stops following the previous query's source when a new query arrives, so an
        // earlier profile response is not delivered after a newer request; the source is
        // subscribed only while profileData has an active observer.
        profileData = Transformations.switchMap(profileRequests, new Function<ProfileQuery, LiveData<OnboardingProfile>>() {
            @Override
            public LiveData<OnboardingProfile> apply(ProfileQuery input) {
                return Transformations.map(OnBoardingDataSource.fetchProfileDashboard(
                        input.academyId,
                        input.allTime,
                        input.sType,
                        input.sAboveUnit,
                        input.sUnit,
                        input.sJob,
                        input.id,
                        input.membersStatus,
                        input.searchByName,
                        input.offset,
                        input.selectedPeriod), new Function<OnboardingProfile, OnboardingProfile>() {
                    // Passes the profile through unchanged. loadProfile with initial true posts
                    // loadingFlag true again, so a result arriving after that post is applied
                    // again ends the loading state instead of the busy state.
                    @Override
                    public OnboardingProfile apply(OnboardingProfile input) {
                        // the first result ends the initial loading, later ones end the busy state
                        if (loadingFlag.getValue())
                            loadingFlag.postValue(false);
                        else
                            busyFlag.postValue(false);
                        return input;
                    }
                });
            }
        });
        // Same pattern for the activity status queries stored by requestActivities.
        activityStatus = Transformations.switchMap(activityRequests, new Function<ActivityQuery, LiveData<ActivityStatus>>() {
            @Override
            public LiveData<ActivityStatus> apply(ActivityQuery input) {
                return Transformations.map(OnBoardingDataSource.fetchActivityDashboard(
                        input.academyId,
                        input.allTime,
                        input.sType,
                        input.sAboveUnit,
                        input.sUnit,
                        input.sJob,
                        input.id,
                        input.membersStatus,
                        input.searchByName,
                        input.offset,
                        input.activityId,
                        input.activityType), new Function<ActivityStatus, ActivityStatus>() {
                    @Override
                    public ActivityStatus apply(ActivityStatus input) {
                        // If no profile has loaded, getValue is null and the resulting exception,
                        // like any other thrown by setEmployees, is swallowed, so the status is
                        // still returned and busyFlag still lowered.
                        try {
                            profileData.getValue().setEmployees(input);
                        } catch (Throwable ignore) {
                        }
                        busyFlag.postValue(false);
                        return input;
                    }
                });
            }
        });
        // The Boolean carried by refreshTrigger is ignored; each set, even of the same value,
        // fetches the options anew.
        activityList = Transformations.switchMap(refreshTrigger, new Function<Boolean, LiveData<List<DropdownOption>>>() {
            @Override
            public LiveData<List<DropdownOption>> apply(Boolean input) {
                // Identity map: the options pass through as they come.
                return Transformations.map(OnBoardingDataSource.getFilterOptions(), new Function<List<DropdownOption>, List<DropdownOption>>() {
                    @Override
                    public List<DropdownOption> apply(List<DropdownOption> input) {
                        return input;
                    }
                });
            }
        });
        // Period dropdown data, fetched per requestPeriod call; results only lower busyFlag, and
        // requestPeriod itself does not raise it.
        periodData = Transformations.switchMap(periodRequests, new Function<PeriodQuery, LiveData<DropdownResult>>() {
            @Override
            public LiveData<DropdownResult> apply(PeriodQuery input) {
                return Transformations.map(OnBoardingDataSource.fetchDropdowns(input.academyId, input.page, input.sType,
                        input.sAboveUnit, input.sUnit, input.sJob, input.membersType, input.init), new Function<DropdownResult, DropdownResult>() {
                    @Override
                    public DropdownResult apply(DropdownResult input) {
                        busyFlag.postValue(false);
                        return input;
                    }
                });
            }
        });
    }

    public LiveData<DropdownResult> getPeriodData() {
        return periodData;
    }

    /**
     * Each call replaces the stored query and starts a new fetch while periodData is observed.
     */
    public void requestPeriod(long academyId,
                              String page,
                              int sType,
                              int sAboveUnit,
                              int sUnit,
                              int sJob,
                              int membersType,
                              boolean init) {
        periodRequests.setValue(new PeriodQuery(
                academyId,
                page,
                sType,
                sAboveUnit,
                sUnit,
                sJob,
                membersType,
                init
        ));
    }

    public LiveData<List<DropdownOption>> getActivityList() {
        return activityList;
    }

    /**
     * Always sets true; each call still counts as a new value and fetches the options again.
     */
    public void triggerRefresh() {
        refreshTrigger.setValue(true);
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<Boolean> getBusyFlag() {
        return busyFlag;
    }

    /**
     * The fragment fills id, searchByName and offset from its label, searchText and count, and
     * activityId and activityType from the tapped activity.
     */
    public void requestActivities(long academyId,
                                  boolean allTime,
                                  int sType,
                                  int sAboveUnit,
                                  int sUnit,
                                  int sJob,
                                  @NonNull String id,
                                  int membersStatus,
                                  String searchByName,
                                  int offset,
                                  String activityId,
                                  int activityType) {
        activityRequests.setValue(new ActivityQuery(
                academyId,
                allTime,
                sType,
                sAboveUnit,
                sUnit,
                sJob,
                id,
                membersStatus,
                searchByName,
                offset,
                activityId,
                activityType));
        // Raised after the request is stored; the activityStatus map lowers it when the result
        // arrives.
        busyFlag.postValue(true);
    }

    /**
     * Fields are final; each request builds a new instance.
     */
    private class PeriodQuery {
        final long academyId;
        final String page;
        final int membersType;
        final int sType;
        final int sAboveUnit;
        final int sUnit;
        final int sJob;
        final boolean init;

        public PeriodQuery(long academyId,
                    String page,
                    int sType,
                    int sAboveUnit,
                    int sUnit,
                    int sJob,
                    int membersType,
                    boolean init) {
            this.academyId = academyId;
            this.page = page;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.membersType = membersType;
            this.init = init;
        }
    }

    /**
     * One activity request; its fields go to fetchActivityDashboard in the order they are declared
     * here.
     */
    private class ActivityQuery {
        final long academyId;
        final boolean allTime;
        final int sType;
        final int sAboveUnit;
        final int sUnit;
        final int sJob;
        final String id;
        final int membersStatus;
        final String searchByName;
        final int offset;
        final String activityId;
        final int activityType;

        ActivityQuery(long academyId,
                      boolean allTime,
                      int sType,
                      int sAboveUnit,
                      int sUnit,
                      int sJob,
                      @NonNull String id,
                      int membersStatus,
                      String searchByName,
                      int offset,
                      String activityId,
                      int activityType) {
            this.academyId = academyId;
            this.allTime = allTime;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.id = id;
            this.membersStatus = membersStatus;
            this.searchByName = searchByName;
            this.offset = offset;
            this.activityId = activityId;
            this.activityType = activityType;
        }
    }

    /**
     * One profile request; the fragment sends selectedPeriod 0 when no period slot is chosen.
     */
    private class ProfileQuery {
        private final long academyId;

        final boolean allTime;
        final int sType;
        final int sAboveUnit;
        final int sUnit;
        final int sJob;
        final int membersStatus;
        final String id;
        final String searchByName;
        final int offset;
        final int selectedPeriod;

        ProfileQuery(long academyId, boolean allTime, int sType, int sAboveUnit, int sUnit, int sJob, @NonNull String id, int membersStatus, String searchByName, int offset,
                            int selectedPeriod) {
            this.academyId = academyId;
            this.allTime = allTime;
            this.sType = sType;
            this.sAboveUnit = sAboveUnit;
            this.sUnit = sUnit;
            this.sJob = sJob;
            this.id = id;
            this.membersStatus = membersStatus;
            this.searchByName = searchByName;
            this.offset = offset;
            this.selectedPeriod = selectedPeriod;
        }
    }

    public LiveData<ActivityStatus> getActivityStatus() {
        return activityStatus;
    }

    public LiveData<OnboardingProfile> getProfileData() {
        return profileData;
    }

    public void loadProfile(long academyId,
                            boolean allTime,
                            int sType,
                            int sAboveUnit,
                            int sUnit,
                            int sJob,
                            @NonNull String id,
                            int membersStatus,
                            String searchByName,
                            int offset,
                            int selectedPeriod,
                            boolean initial) {
        PelviriaUtils.logMessage("initLoading " + initial);
        // initial true shows the loading state and clears busy, as in the fragment's first load;
        // false, as in every later reload, shows the busy state instead, which the next profile
        // result lowers.
        if (initial) {
            loadingFlag.postValue(true);
            busyFlag.postValue(false);
        } else
            busyFlag.postValue(true);
        // Setting the query last starts the fetch; the flags above are posted and so take effect
        // only after this call returns.
        profileRequests.setValue(new ProfileQuery(
                academyId,
                allTime,
                sType,
                sAboveUnit,
                sUnit,
                sJob,
                id,
                membersStatus,
                searchByName,
                offset,
                selectedPeriod
        ));
    }
}
