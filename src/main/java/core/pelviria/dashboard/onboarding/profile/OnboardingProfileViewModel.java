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

/**
 * Exposes profile, activity, filter and period results as LiveData driven by request LiveData;
 * each new request replaces the previous fetch through switchMap.
 */
public class OnboardingProfileViewModel extends AndroidViewModel {

    private LiveData<List<DropdownOption>> activityList;
    private LiveData<DropdownResult> periodData;
    private final MutableLiveData<PeriodQuery> periodRequests = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    /**
     * Posted rather than set in the constructor, so the false value arrives asynchronously.
     */
    private final MutableLiveData<Boolean> busyFlag;
    private final MutableLiveData<ActivityQuery> activityRequests = new MutableLiveData<>();
    private LiveData<ActivityStatus> activityStatus;
    private final MutableLiveData<ProfileQuery> profileRequests = new MutableLiveData<>();
    private LiveData<OnboardingProfile> profileData;

    public OnboardingProfileViewModel(@NonNull Application application) {
        super(application);
        loadingFlag.setValue(true);
        busyFlag = new MutableLiveData<>();
        busyFlag.postValue(false);
        profileData = Transformations.switchMap(profileRequests, new Function<ProfileQuery, LiveData<OnboardingProfile>>() {
            @Override
            public LiveData<OnboardingProfile> apply(ProfileQuery input) {
                // The userId passed to loadProfile travels in the query's timestamp field and is
                // sent as the first fetch argument.
                return Transformations.map(OnBoardingDataSource.fetchProfileDashboard(
                        input.timestamp,
                        input.showAll,
                        input.pageIndex,
                        input.pageSize,
                        input.sortOrder,
                        input.filterType,
                        input.label,
                        input.memberStatus,
                        input.searchText,
                        input.count,
                        input.periodId), new Function<OnboardingProfile, OnboardingProfile>() {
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
        activityStatus = Transformations.switchMap(activityRequests, new Function<ActivityQuery, LiveData<ActivityStatus>>() {
            @Override
            public LiveData<ActivityStatus> apply(ActivityQuery input) {
                return Transformations.map(OnBoardingDataSource.fetchActivityDashboard(
                        input.userId,
                        input.showAll,
                        input.pageIndex,
                        input.pageSize,
                        input.sortOrder,
                        input.filterType,
                        input.label,
                        input.memberStatus,
                        input.searchText,
                        input.count,
                        input.periodName,
                        input.periodId), new Function<ActivityStatus, ActivityStatus>() {
                    @Override
                    public ActivityStatus apply(ActivityStatus input) {
                        // Attaches the employees to the current profile; if no profile has loaded
                        // yet the failure is swallowed and the status is still delivered.
                        try {
                            profileData.getValue().setEmployees(input);
                        } catch (Throwable ignore) {
                        }
                        // Every activity result ends the busy state set in requestActivities.
                        busyFlag.postValue(false);
                        return input;
                    }
                });
            }
        });
        // Each triggerRefresh refetches the filter options, even with the same true value.
        activityList = Transformations.switchMap(refreshTrigger, new Function<Boolean, LiveData<List<DropdownOption>>>() {
            @Override
            public LiveData<List<DropdownOption>> apply(Boolean input) {
                return Transformations.map(OnBoardingDataSource.getFilterOptions(), new Function<List<DropdownOption>, List<DropdownOption>>() {
                    @Override
                    public List<DropdownOption> apply(List<DropdownOption> input) {
                        return input;
                    }
                });
            }
        });
        periodData = Transformations.switchMap(periodRequests, new Function<PeriodQuery, LiveData<DropdownResult>>() {
            @Override
            public LiveData<DropdownResult> apply(PeriodQuery input) {
                return Transformations.map(OnBoardingDataSource.fetchDropdowns(input.periodId, input.periodName, input.startMonth,
                        input.endMonth, input.year, input.quarter, input.periodType, input.selected), new Function<DropdownResult, DropdownResult>() {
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

    public void requestPeriod(long userId,
                              String periodType,
                              int startMonth,
                              int endMonth,
                              int year,
                              int quarter,
                              int days,
                              boolean canChangeTimeUnits) {
        // Arguments are passed positionally: days lands in PeriodQuery's periodType and
        // canChangeTimeUnits in selected.
        periodRequests.setValue(new PeriodQuery(
                userId,
                periodType,
                startMonth,
                endMonth,
                year,
                quarter,
                days,
                canChangeTimeUnits
        ));
    }

    public LiveData<List<DropdownOption>> getActivityList() {
        return activityList;
    }

    public void triggerRefresh() {
        refreshTrigger.setValue(true);
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<Boolean> getBusyFlag() {
        return busyFlag;
    }

    public void requestActivities(long userId,
                                  boolean showAll,
                                  int pageIndex,
                                  int pageSize,
                                  int sortOrder,
                                  int filterType,
                                  @NonNull String label,
                                  int memberStatus,
                                  String searchText,
                                  int count,
                                  String periodName,
                                  int periodId) {
        activityRequests.setValue(new ActivityQuery(
                userId,
                showAll,
                pageIndex,
                pageSize,
                sortOrder,
                filterType,
                label,
                memberStatus,
                searchText,
                count,
                periodName,
                periodId));
        // Posted after the request is set, so busy becomes true on the next main-loop pass.
        busyFlag.postValue(true);
    }

    private class PeriodQuery {
        final long periodId;
        final String periodName;
        final int periodType;
        final int startMonth;
        final int endMonth;
        final int year;
        final int quarter;
        final boolean selected;

        public PeriodQuery(long periodId,
                    String periodName,
                    int startMonth,
                    int endMonth,
                    int year,
                    int quarter,
                    int periodType,
                    boolean selected) {
            this.periodId = periodId;
            this.periodName = periodName;
            this.startMonth = startMonth;
            this.endMonth = endMonth;
            this.year = year;
            this.quarter = quarter;
            this.periodType = periodType;
            this.selected = selected;
        }
    }

    private class ActivityQuery {
        final long userId;
        final boolean showAll;
        final int pageIndex;
        final int pageSize;
        final int sortOrder;
        final int filterType;
        final String label;
        final int memberStatus;
        final String searchText;
        final int count;
        final String periodName;
        final int periodId;

        ActivityQuery(long userId,
                      boolean showAll,
                      int pageIndex,
                      int pageSize,
                      int sortOrder,
                      int filterType,
                      @NonNull String label,
                      int memberStatus,
                      String searchText,
                      int count,
                      String periodName,
                      int periodId) {
            this.userId = userId;
            this.showAll = showAll;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortOrder = sortOrder;
            this.filterType = filterType;
            this.label = label;
            this.memberStatus = memberStatus;
            this.searchText = searchText;
            this.count = count;
            this.periodName = periodName;
            this.periodId = periodId;
        }
    }

    private class ProfileQuery {
        private final long timestamp;

        final boolean showAll;
        final int pageIndex;
        final int pageSize;
        final int sortOrder;
        final int filterType;
        final int memberStatus;
        final String label;
        final String searchText;
        final int count;
        final int periodId;

        /**
         * The first parameter receives userId from loadProfile despite its name.
         */
        ProfileQuery(long timestamp, boolean showAll, int pageIndex, int pageSize, int sortOrder, int filterType, @NonNull String label, int memberStatus, String searchText, int count,
                            int periodId) {
            this.timestamp = timestamp;
            this.showAll = showAll;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortOrder = sortOrder;
            this.filterType = filterType;
            this.label = label;
            this.memberStatus = memberStatus;
            this.searchText = searchText;
            this.count = count;
            this.periodId = periodId;
        }
    }

    public LiveData<ActivityStatus> getActivityStatus() {
        return activityStatus;
    }

    public LiveData<OnboardingProfile> getProfileData() {
        return profileData;
    }

    public void loadProfile(long userId,
                            boolean showAll,
                            int pageIndex,
                            int pageSize,
                            int sortOrder,
                            int filterType,
                            @NonNull String label,
                            int memberStatus,
                            String searchText,
                            int count,
                            int periodId,
                            boolean initial) {
        PelviriaUtils.logMessage("initLoading " + initial);
        // An initial load shows the loading state and clears busy; later loads show only the busy
        // state, which the profile result clears.
        if (initial) {
            loadingFlag.postValue(true);
            busyFlag.postValue(false);
        } else
            busyFlag.postValue(true);
        profileRequests.setValue(new ProfileQuery(
                userId,
                showAll,
                pageIndex,
                pageSize,
                sortOrder,
                filterType,
                label,
                memberStatus,
                searchText,
                count,
                periodId
        ));
    }
}
