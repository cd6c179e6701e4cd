/*
 * Binds the onboarding dashboard layout to an OnBoardingDashboardViewModel, writing its loading
 * state and dashboard figures into text views, progress bars and view visibility. setViewModel
 * stores the model and marks it dirty. executeBindings then reads getLoading and getDashboardData,
 * registers this binding as an observer of both LiveData objects under local field ids 0 and 1,
 * and copies their current values into the views. Later LiveData changes come back through
 * onFieldChange, which sets the matching dirty bit so another executeBindings is scheduled.
 * mDirtyFlags is shared by these paths and is only read or written inside synchronized (this).
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.OnBoardingDashboardViewModel;
import core.pelviria.dashboard.onboarding.model.AggregateStats;
import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.dashboard.onboarding.model.DetailStats;
import core.pelviria.dashboard.onboarding.model.OnboardingEmployee;
import core.pelviria.dashboard.onboarding.model.OnboardingMetrics;
import core.pelviria.utils.ViewBindings;

public class DashboardOnboardingBindingImpl extends OnboardingBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 19 to 42 are assigned through this map, and slot 0 is the root. Slots 1 to 18
        // are filled by mapBindings without an id entry here, giving 43 slots in all.
        sViewsWithIds.put(ViewIds.root_scroll_view, 19);
        sViewsWithIds.put(ViewIds.all_profiles_parent_linear_layout, 20);
        sViewsWithIds.put(ViewIds.parent_linear_layout, 21);
        sViewsWithIds.put(ViewIds.linear_layout, 22);
        sViewsWithIds.put(ViewIds.body_linear_layout, 23);
        sViewsWithIds.put(ViewIds.labels_relative_layout, 24);
        sViewsWithIds.put(ViewIds.labels_average_completion_relative_layout, 25);
        sViewsWithIds.put(ViewIds.labels_average_completion_view, 26);
        sViewsWithIds.put(ViewIds.labels_avg_skills_view, 27);
        sViewsWithIds.put(ViewIds.values_relative_layout, 28);
        sViewsWithIds.put(ViewIds.values_average_completion_bg_progress_bar, 29);
        sViewsWithIds.put(ViewIds.avg_members_card_view, 30);
        sViewsWithIds.put(ViewIds.avg_members_parent_relative_layout, 31);
        sViewsWithIds.put(ViewIds.avg_members_image_view, 32);
        sViewsWithIds.put(ViewIds.third_row_linear_layout, 33);
        sViewsWithIds.put(ViewIds.on_boarding_profiles_card_view, 34);
        sViewsWithIds.put(ViewIds.on_boarding_profiles_parent_relative_layout, 35);
        sViewsWithIds.put(ViewIds.on_boarding_profiles_image_view, 36);
        sViewsWithIds.put(ViewIds.avg_on_boarding_time_card_view, 37);
        sViewsWithIds.put(ViewIds.avg_on_boarding_time_parent_relative_layout, 38);
        sViewsWithIds.put(ViewIds.avg_on_boarding_time_image_view, 39);
        sViewsWithIds.put(ViewIds.avg_on_boarding_time_values_parent_relative_layout, 40);
        sViewsWithIds.put(ViewIds.shadow, 41);
        sViewsWithIds.put(ViewIds.tablet_container_frame_layout, 42);
    }

    /**
     * All bits set until the constructor's markAllDirty replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public DashboardOnboardingBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private DashboardOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable fields: slot 0 holds the loading LiveData and
        // slot 1 the dashboard LiveData. These match the ids used in updateLiveDataRegistration
        // and onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[20]
                , (androidx.cardview.widget.CardView) bindings[30]
                , (ImageView) bindings[32]
                , (TextView) bindings[10]
                , (RelativeLayout) bindings[31]
                , (TextView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[37]
                , (ImageView) bindings[39]
                , (TextView) bindings[14]
                , (RelativeLayout) bindings[38]
                , (TextView) bindings[15]
                , (RelativeLayout) bindings[40]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[23]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[25]
                , (TextView) bindings[2]
                , (View) bindings[26]
                , (TextView) bindings[6]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[5]
                , (View) bindings[27]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[22]
                , (ProgressBar) bindings[18]
                , (androidx.cardview.widget.CardView) bindings[34]
                , (ImageView) bindings[36]
                , (TextView) bindings[12]
                , (RelativeLayout) bindings[35]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[21]
                , (RecyclerView) bindings[17]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (RelativeLayout) bindings[1]
                , (androidx.core.widget.NestedScrollView) bindings[19]
                , (View) bindings[41]
                , (FrameLayout) bindings[42]
                , (LinearLayout) bindings[33]
                , (ProgressBar) bindings[29]
                , (ProgressBar) bindings[7]
                , (ProgressBar) bindings[8]
                , (ProgressBar) bindings[9]
                , (RelativeLayout) bindings[28]
        );
        // Clears the tags mapBindings used to find these bound views, so the tags do not remain on
        // the views after construction.
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.avgTimeLabel.setTag(null);
        this.avgTimeValue.setTag(null);
        this.subtitleText.setTag(null);
        this.percentText.setTag(null);
        this.completionLabel.setTag(null);
        this.onTimeValue.setTag(null);
        this.rootLayout.setTag(null);
        this.completionValue.setTag(null);
        this.loadingBar.setTag(null);
        this.onTimeLabel.setTag(null);
        this.profilesValue.setTag(null);
        this.profilesContainer.setTag(null);
        this.profilesContainer.setTag(null);
        this.recyclerView.setTag(null);
        this.averageCompletionProgress.setTag(null);
        this.onTimeBgProgress.setTag(null);
        this.onTimeProgress.setTag(null);

        setRootTag(root);
        // Sets only the 0x8 bit, which every mask in executeBindings includes. The first pass
        // therefore fills every view, including the fixed role labels.
        markAllDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for loading and 1 for
        // dashboard data. Any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeStats((LiveData<DashboardData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoading(MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Sets the loading bit, so the next pass refreshes only the loading bar and the list
        // visibility. Returning true tells the framework to request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStats(LiveData<DashboardData> ViewModelStats, int fieldId) {
        // LiveData changes arrive under BR._all, so a change reported under any other field id is
        // ignored here and sets no dirty bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setViewModel(@androidx.annotation.Nullable OnBoardingDashboardViewModel ViewModel) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged tells observers of this binding's viewModel property that it
        // changed. requestRebind then schedules executeBindings, which registers both LiveData
        // fields again from the new model, passing null when the model is null.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigns instead of ORing. Bits dropped this way do not matter, because 0x8 alone
            // selects every block in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a LiveData change that sets a bit while
            // views are being written triggers a further pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1: loading, 0x2: dashboard data, 0x4: view model, 0x8: initial binding
        int viewModelStatsAverageEmployees = 0;
        java.lang.Boolean viewModelIsLoading = null;
        boolean isLoadingGetValueViewModelIsLoadingViewModel = false;
        boolean viewModelStatsDashboardevaluate = false;
        int viewModelStatsAggregateDays = 0;
        int viewModelStatsAggregateWeeks = 0;
        int viewModelStatsAggregateProfilesCount = 0;
        double viewModelStatsCompletionOnTime = 0.0;
        double viewModelStatsAssessmentOnTime = 0.0;
        double viewModelStatsAverageCompletion = 0.0;
        double viewModelStatsAverageAssessment = 0.0;
        int averageCompletionProgress = 0;
        int averageAssessmentProgress = 0;
        boolean profilesListVisible = false;

        OnBoardingDashboardViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd combines the loading, view model and initial bits. The loading LiveData is
            // therefore read again when it changes, when a new model is set, or on the first pass;
            // a change to the dashboard data alone (0x2) skips it. Example: flags 0x1 run this
            // block but not the 0xe block below.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<Boolean> ViewModelIsLoading = null;
                if (viewModel != null) {
                    ViewModelIsLoading = viewModel.getLoading();
                }
                // Registers an observer on this LiveData under local field 0, replacing any
                // earlier registration for that slot. When there is no model, it passes null.
                updateLiveDataRegistration(0, ViewModelIsLoading);
                if (ViewModelIsLoading != null) {
                    viewModelIsLoading = ViewModelIsLoading.getValue();
                }
                // safeUnbox turns a null Boolean into false, so an unset loading value counts as
                // not loading. Example: loading true gives false here, and recyclerView is set
                // gone further down.
                isLoadingGetValueViewModelIsLoadingViewModel = !ViewDataBinding.safeUnbox(viewModelIsLoading);
            }
            // 0xe combines the dashboard data, view model and initial bits, so a change to the
            // loading value alone skips this block.
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<DashboardData> ViewModelStats = null;
                if (viewModel != null) {
                    ViewModelStats = viewModel.getDashboardData();
                }
                updateLiveDataRegistration(1, ViewModelStats);
                DashboardData viewModelStats = null;
                if (ViewModelStats != null) {
                    viewModelStats = ViewModelStats.getValue();
                }
                DetailStats viewModelStatsDetail = null;
                AggregateStats viewModelStatsAggregate = null;
                List<OnboardingEmployee> viewModelStatsDashboardprofiles = null;
                if (viewModelStats != null) {
                    viewModelStatsDetail = viewModelStats.getDetails();
                    viewModelStatsAggregate = viewModelStats.getAggregates();
                    viewModelStatsDashboardevaluate = viewModelStats.getShowPerformance();
                    viewModelStatsDashboardprofiles = viewModelStats.getOnBoardings();
                }
                OnboardingMetrics viewModelStatsDetailCompletion = null;
                if (viewModelStatsDetail != null) {
                    viewModelStatsDetailCompletion = viewModelStatsDetail.getMetrics();
                }
                if (viewModelStatsAggregate != null) {
                    viewModelStatsAggregateDays = viewModelStatsAggregate.getAverageDays();
                    viewModelStatsAggregateWeeks = viewModelStatsAggregate.getAverageWeeks();
                    viewModelStatsAggregateProfilesCount = viewModelStatsAggregate.getProfileCount();
                }
                // A null list yields false, so the profiles container is shown; only a non-null
                // empty list hides it. Example: an empty list gives isEmpty true and
                // profilesListVisible false.
                boolean viewModelStatsProfilesIsEmpty = viewModelStatsDashboardprofiles != null ? viewModelStatsDashboardprofiles.isEmpty() : false;
                if (viewModelStatsDetailCompletion != null) {
                    viewModelStatsCompletionOnTime = viewModelStatsDetailCompletion.getOnTime();
                    viewModelStatsAssessmentOnTime = viewModelStatsDetailCompletion.getAverageOnTime();
                    viewModelStatsAverageEmployees = viewModelStatsDetailCompletion.getAverageEmployees();
                    viewModelStatsAverageAssessment = viewModelStatsDetailCompletion.getMetricAssessment();
                    viewModelStatsAverageCompletion = viewModelStatsDetailCompletion.getTrainingCompletion();
                }
                profilesListVisible = !viewModelStatsProfilesIsEmpty;
                // The cast truncates toward zero to get the ProgressBar's integer progress: 87.9
                // becomes 87. The text views still receive the unrounded double.
                averageCompletionProgress = (int) viewModelStatsAverageCompletion;
                averageAssessmentProgress = (int) viewModelStatsAverageAssessment;
            }
        }

        // The role labels depend on no data, so they are set only on the first pass or after
        // markAllDirty.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindings.setRoleText(this.titleText, "Average Onboarding Employees", "Average Transitioned Employees");
            ViewBindings.setRoleText(this.avgTimeLabel, "Average Onboarding Time", "Average Transition Time");
            ViewBindings.setRoleText(this.onTimeLabel, "Onboarding Profiles", "Transition Profiles");
        }
        // Uses the same mask as the block that reads the data above. These writes therefore never
        // use values left at their defaults because that read was skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindings.setIntegerText(this.valueText, null, null, viewModelStatsAverageEmployees, null);
            ViewBindings.setIntegerText(this.avgTimeValue, "Days", ":", viewModelStatsAggregateDays, null);
            ViewBindings.setIntegerText(this.subtitleText, "Weeks", ":", viewModelStatsAggregateWeeks, null);
            ViewBindings.setDecimalText(this.percentText, "On time", ":", viewModelStatsCompletionOnTime, "%");
            ViewBindings.setDecimalText(this.completionLabel, "Avg. Training Completion", null, viewModelStatsAverageCompletion, "%");
            ViewBindings.setDecimalText(this.onTimeValue, "On time", ":", viewModelStatsAssessmentOnTime, "%");
            // getShowPerformance controls rootLayout, onTimeBgProgress and onTimeProgress
            // together; when it is false, all three get the same setVisibleOrGone(false) call.
            ViewBindings.setVisibleOrGone(this.rootLayout, viewModelStatsDashboardevaluate);
            ViewBindings.setDecimalText(this.completionValue, "Avg. Metric Assessment", null, viewModelStatsAverageAssessment, "%");
            ViewBindings.setIntegerText(this.profilesValue, null, null, viewModelStatsAggregateProfilesCount, null);
            ViewBindings.setVisibleOrGone(this.profilesContainer, profilesListVisible);
            // The receiver is the ProgressBar field, and the argument is the local int of the same
            // name computed above.
            this.averageCompletionProgress.setProgress(averageCompletionProgress);
            ViewBindings.setVisibleOrGone(this.onTimeBgProgress, viewModelStatsDashboardevaluate);
            this.onTimeProgress.setProgress(averageAssessmentProgress);
            ViewBindings.setVisibleOrGone(this.onTimeProgress, viewModelStatsDashboardevaluate);
        }
        // Same 0xd mask as the loading read, so both views are updated from one snapshot of the
        // loading value. recyclerView gets the negated value, so it is shown while loading is
        // false.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindings.setVisibleOrGone(this.loadingBar, viewModelIsLoading);
            ViewBindings.setVisibleOrGone(this.recyclerView, isLoadingGetValueViewModelIsLoadingViewModel);
        }
    }
}
