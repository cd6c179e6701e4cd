/*
 * Drives the onboarding dashboard views from an OnBoardingDashboardViewModel. setViewModel, the
 * LiveData callbacks reaching onFieldChange, and invalidateAll each set a dirty bit under the
 * binding's lock and request a rebind. executeBindings takes and clears those bits, then re-reads
 * and re-registers whichever LiveData the mask hits. Along every missing link of the data chain it
 * falls back to zeros, false and null, and it writes only the view groups whose mask matched. The
 * labels that depend on role are written only when the 0x8 bit is set.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.OnBoardingDashboardViewModel;
import core.pelviria.dashboard.onboarding.model.AggregateStats;
import core.pelviria.dashboard.onboarding.model.DashboardData;
import core.pelviria.dashboard.onboarding.model.DetailStats;
import core.pelviria.dashboard.onboarding.model.OnboardingEmployee;
import core.pelviria.dashboard.onboarding.model.OnboardingMetrics;
import core.pelviria.utils.ViewBindings;

import java.util.List;

/**
 * Binds the onboarding stats layout to an OnBoardingDashboardViewModel. It observes two LiveData
 * sources: local field 0 is the loading flag and local field 1 is the dashboard data. Dirty bits
 * track what changed: 0x1 is loading, 0x2 is dashboard data, 0x4 is the view model, and 0x8 is the
 * one-time static text.
 */
public class OnboardingBindingImpl extends OnboardingBinding {

    /**
     * No included layouts, so mapBindings walks only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sLayoutIncludes = null;

    /**
     * Filled once in the static block and only read afterwards by mapBindings.
     */
    private static final SparseIntArray sViewIdsMap;
    static {
        sViewIdsMap = new SparseIntArray();
        // Views with an id but no binding expression get slots 19 to 41 of the bindings array.
        // Slots 0 to 18 are the bound views found by tag. A new id here needs a slot past 41, and
        // the size passed to mapBindings must grow to match.
        sViewIdsMap.put(ViewIds.root_scroll_view, 19);
        sViewIdsMap.put(ViewIds.all_profiles_parent_linear_layout, 20);
        sViewIdsMap.put(ViewIds.parent_linear_layout, 21);
        sViewIdsMap.put(ViewIds.linear_layout, 22);
        sViewIdsMap.put(ViewIds.body_linear_layout, 23);
        sViewIdsMap.put(ViewIds.labels_relative_layout, 24);
        sViewIdsMap.put(ViewIds.labels_average_completion_relative_layout, 25);
        sViewIdsMap.put(ViewIds.labels_average_completion_view, 26);
        sViewIdsMap.put(ViewIds.labels_avg_skills_view, 27);
        sViewIdsMap.put(ViewIds.values_relative_layout, 28);
        sViewIdsMap.put(ViewIds.values_average_completion_bg_progress_bar, 29);
        sViewIdsMap.put(ViewIds.avg_members_card_view, 30);
        sViewIdsMap.put(ViewIds.avg_members_parent_relative_layout, 31);
        sViewIdsMap.put(ViewIds.avg_members_image_view, 32);
        sViewIdsMap.put(ViewIds.third_row_linear_layout, 33);
        sViewIdsMap.put(ViewIds.on_boarding_profiles_card_view, 34);
        sViewIdsMap.put(ViewIds.on_boarding_profiles_parent_relative_layout, 35);
        sViewIdsMap.put(ViewIds.on_boarding_profiles_image_view, 36);
        sViewIdsMap.put(ViewIds.avg_on_boarding_time_card_view, 37);
        sViewIdsMap.put(ViewIds.avg_on_boarding_time_parent_relative_layout, 38);
        sViewIdsMap.put(ViewIds.avg_on_boarding_time_image_view, 39);
        sViewIdsMap.put(ViewIds.avg_on_boarding_time_values_parent_relative_layout, 40);
        sViewIdsMap.put(ViewIds.shadow, 41);
    }

    public OnboardingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 42 must be one more than the highest slot used, which is 41 for the
        // shadow view. A smaller size would make the casts in the private constructor read out of
        // range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, sLayoutIncludes, sViewIdsMap));
    }
    private OnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count and must match the LiveData ids passed to
        // updateLiveDataRegistration, which are 0 and 1. The array indices must line up with the
        // parameter order of the superclass constructor, so a reorder on either side breaks the
        // casts.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[20]
                , (androidx.cardview.widget.CardView) bindings[30]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.TextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[31]
                , (android.widget.TextView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[37]
                , (android.widget.ImageView) bindings[39]
                , (android.widget.TextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[38]
                , (android.widget.TextView) bindings[15]
                , (android.widget.RelativeLayout) bindings[40]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[25]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[26]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[27]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.ProgressBar) bindings[18]
                , (androidx.cardview.widget.CardView) bindings[34]
                , (android.widget.ImageView) bindings[36]
                , (android.widget.TextView) bindings[12]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.TextView) bindings[13]
                , (android.widget.LinearLayout) bindings[21]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[1]
                , (androidx.core.widget.NestedScrollView) bindings[19]
                , (android.view.View) bindings[41]
                , null
                , (android.widget.LinearLayout) bindings[33]
                , (android.widget.ProgressBar) bindings[29]
                , (android.widget.ProgressBar) bindings[7]
                , (android.widget.ProgressBar) bindings[8]
                , (android.widget.ProgressBar) bindings[9]
                , (android.widget.RelativeLayout) bindings[28]
                );
        // Clearing the tags stops data binding from reading the layout tags again as binding
        // markers once they have been mapped.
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
        this.avgTimeLabel.setTag(null);
        this.recyclerView.setTag(null);
        this.averageCompletionProgress.setTag(null);
        this.onTimeBgProgress.setTag(null);
        this.onTimeProgress.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Every instance starts fully dirty so the first executeBindings fills all views.
        invalidateAll();

    }

    /**
     * Any bit counts, so this is true from construction until the first executeBindings, and again
     * after each queued change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This sets only 0x8, the static-label bit. The view model and LiveData bits are set
            // later by setViewModel and by LiveData changes. The 0x8 bit alone still passes the
            // outer 0xf check, so the default branch values are used until a view model is set.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returning true asks ViewDataBinding for a rebind; an id other than 0 or 1 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // This is reached only for registration id 0, the loading LiveData. The cast type
                // follows how that registration was made.
                return onChangeAverageCompletionVisible((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            // Reached for registration id 1, the dashboard LiveData; its bit 0x2 triggers only the
            // 0xe read and write blocks.
            case 1 :
                return onChangeOnboardingData((androidx.lifecycle.LiveData<DashboardData>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 triggers only the 0xd read and write blocks, so the dashboard numbers are left
     * untouched.
     */
    private boolean onChangeAverageCompletionVisible(androidx.lifecycle.MutableLiveData<Boolean> AverageCompletionVisible, int fieldId) {
        // Only a whole-object change counts. Any other field id is ignored and reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the dashboard data sets 0x2. Example: with dirty 0x2, 0x2 & 0xd is
     * 0, so loading is neither re-read nor written, while 0x2 & 0xe is nonzero, so all numbers and
     * visibilities are refreshed.
     */
    private boolean onChangeOnboardingData(androidx.lifecycle.LiveData<DashboardData> OnboardingData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 lies in both 0xd and 0xe, so the next pass re-reads and re-registers both LiveData
     * of the new model; a null model unregisters both and shows the defaults.
     */
    @Override
    public void setViewModel(OnBoardingDashboardViewModel Model) {
        this.mViewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The rebind is posted rather than run now, so several setter calls before the next frame
        // are merged into one executeBindings.
        super.requestRebind();
    }

    /**
     * Runs on the rebind requested by the setters and change callbacks; every read and write below
     * is gated by the snapshot of the dirty bits.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock, once per pass; a model set in the meantime raises 0x4 and gets
        // its own pass.
        OnBoardingDashboardViewModel Model = mViewModel;
        int averageEmployees = 0;
        Boolean presenceBool;
        boolean showPerformance;
        int averageDays;
        int averageWeeks;
        int profilesCount;
        double averageOnTime;
        boolean presence;
        int completionProgress;
        boolean notLoading;
        int metricProgress;
        double onTime;
        double completion;
        double metricAssessment;

        // 0xf covers all four bits, so any pending change enters here.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is loading, view model, or static text; it excludes only the dashboard-data bit.
            // A change to the dashboard data alone does not re-read loading.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData onboardingDataGetLoading;
                // A missing model gives null here, which both unregisters slot 0 and leads to the
                // null branch below.
                if (Model != null) {
                    // read viewModel.getLoading()
                    onboardingDataGetLoading = Model.getLoading();
                } else {
                    onboardingDataGetLoading = null;
                }
                // Registering with null removes the observer left over from an earlier view model.
                updateLiveDataRegistration(0, onboardingDataGetLoading);

                // The LiveData may hold no value yet, in which case presenceBool is null too.
                if (onboardingDataGetLoading != null) {
                    presenceBool = (Boolean) onboardingDataGetLoading.getValue();
                } else {
                    presenceBool = null;
                }

                // read !viewModel.getLoading().getValue()
                notLoading = !ViewDataBinding.safeUnbox(presenceBool);
            } else {
                // Neither value is written in this case, since the 0xd write block is skipped too.
                presenceBool = null;
                notLoading = false;
            }
            // 0xe is dashboard data, view model, or static text. A change to loading alone skips
            // this block.
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<DashboardData> OnboardingData;
                if (Model != null) {
                    // read viewModel.getDashboardData()
                    OnboardingData = Model.getDashboardData();
                } else {
                    OnboardingData = null;
                }
                // Slot 1 observes the dashboard LiveData; its changes come back through
                // onChangeOnboardingData as bit 0x2.
                updateLiveDataRegistration(1, OnboardingData);

                DashboardData dashboardData;
                if (OnboardingData != null) {
                    // A LiveData that has not been given a value yet yields null, and every
                    // derived value below then takes its zero or false default.
                    dashboardData = OnboardingData.getValue();
                } else {
                    dashboardData = null;
                }

                DetailStats details;
                AggregateStats aggregates;
                List<OnboardingEmployee> onBoardings;
                // The chains from dashboard data to details to metrics, and from dashboard data to
                // aggregates, are walked with a null check at each step, so a partial response
                // gives zeros only for the missing parts.
                if (dashboardData != null) {
                    details = dashboardData.getDetails();
                    aggregates = dashboardData.getAggregates();
                    showPerformance = dashboardData.getShowPerformance();
                    onBoardings = dashboardData.getOnBoardings();
                } else {
                    onBoardings = null;
                    details = null;
                    aggregates = null;
                    showPerformance = false;
                }

                OnboardingMetrics metrics;
                if (details != null) {
                    metrics = details.getMetrics();
                } else {
                    metrics = null;
                }
                // Missing aggregates write 0 days, 0 weeks and 0 profiles rather than leaving the
                // previous numbers on screen.
                if (aggregates != null) {
                    averageDays = aggregates.getAverageDays();
                    averageWeeks = aggregates.getAverageWeeks();
                    profilesCount = aggregates.getProfileCount();
                } else {
                    profilesCount = 0;
                    averageDays = 0;
                    averageWeeks = 0;
                }

                // A null list counts as not empty, so the profiles section stays visible when the
                // list is null. Only an actual empty list hides it.
                boolean onboardingDataGetOnBoardingsIsEmpty = onBoardings != null ? onBoardings.isEmpty() : false;

                // Example: details present but metrics null gives onTime, averageOnTime,
                // metricAssessment and completion 0.0 and averageEmployees 0, while aggregates can
                // still fill days, weeks and profiles.
                if (metrics != null) {
                    onTime = metrics.getOnTime();
                    averageOnTime = metrics.getAverageOnTime();
                    averageEmployees = metrics.getAverageEmployees();
                    metricAssessment = metrics.getMetricAssessment();
                    completion = metrics.getTrainingCompletion();
                } else {
                    completion = 0.0;
                    metricAssessment = 0.0;
                    onTime = 0.0;
                    averageOnTime = 0.0;
                    averageEmployees = 0;
                }

                presence = !onboardingDataGetOnBoardingsIsEmpty;
                // The cast truncates toward zero for the progress bar; for example, 87.9 becomes
                // 87. The text views get the full double.
                completionProgress = (int) completion;
                metricProgress = (int) metricAssessment;
            } else {
                // These defaults are never written to views, because the 0xe write block runs only
                // when this branch was skipped.
                presence = false;
                metricProgress = 0;
                metricAssessment = 0.0;
                onTime = 0.0;
                completionProgress = 0;
                completion = 0.0;
                profilesCount = 0;
                showPerformance = false;
                averageDays = 0;
                averageWeeks = 0;
                averageOnTime = 0.0;
            }
        } else {
            presence = false;
            presenceBool = null;
            metricProgress = 0;
            metricAssessment = 0.0;
            onTime = 0.0;
            completionProgress = 0;
            completion = 0.0;
            profilesCount = 0;
            showPerformance = false;
            averageDays = 0;
            averageWeeks = 0;
            averageOnTime = 0.0;
            notLoading = false;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The static text pairs go through setRoleText, which picks one of the two strings.
            // They are set only on a full invalidate.
            ViewBindings.setRoleText(this.titleText, "Average Onboarding Employees", "Average Transitioned Employees");
            ViewBindings.setRoleText(this.avgTimeLabel, "Average Onboarding Time", "Average Transition Time");
            ViewBindings.setRoleText(this.onTimeLabel, "Onboarding Profiles", "Transition Profiles");
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // averageEmployees keeps its initial 0 when this block is skipped, which is why it
            // needs no reset in the else branches.
            ViewBindings.setIntegerText(this.valueText, null, null, averageEmployees, null);
            ViewBindings.setIntegerText(this.avgTimeValue, "Days", ":", averageDays, null);
            ViewBindings.setIntegerText(this.subtitleText, "Weeks", ":", averageWeeks, null);
            ViewBindings.setDecimalText(this.percentText, "On time", ":", onTime, "%");
            ViewBindings.setDecimalText(this.completionLabel, "Avg. Training Completion", null, completion, "%");
            ViewBindings.setDecimalText(this.onTimeValue, "On time", ":", averageOnTime, "%");
            // showPerformance is false when the dashboard data is missing, so rootLayout and both
            // on-time progress bars are hidden in that case too.
            ViewBindings.setVisibleOrGone(this.rootLayout, showPerformance);
            ViewBindings.setDecimalText(this.completionValue, "Avg. Metric Assessment", null, metricAssessment, "%");
            ViewBindings.setIntegerText(this.profilesValue, null, null, profilesCount, null);
            ViewBindings.setVisibleOrGone(this.profilesContainer, presence);
            // Progress bars get whole percentages; the visibility of both bars follows
            // showPerformance.
            this.averageCompletionProgress.setProgress(completionProgress);
            ViewBindings.setVisibleOrGone(this.onTimeBgProgress, showPerformance);
            this.onTimeProgress.setProgress(metricProgress);
            ViewBindings.setVisibleOrGone(this.onTimeProgress, showPerformance);
        }
        // Example: dirty 0x1 after a loading change; 0x1 & 0xd is nonzero, so both containers are
        // updated, while 0x1 & 0xe is 0 and the dashboard texts stay as they were.
        if ((dirtyFlags & 0xdL) != 0) {
            // The loading container follows the raw Boolean, which may be null. The content
            // container uses the unboxed inverse, and the two are updated together under the same
            // mask.
            ViewBindings.setVisibleOrGone(this.loadingBar, presenceBool);
            // A null loading value unboxes to false, so recyclerView is passed true while
            // loadingBar receives the null itself.
            ViewBindings.setVisibleOrGone(this.recyclerView, notLoading);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): averageCompletionVisible
        flag 1 (0x2L): onboardingData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
