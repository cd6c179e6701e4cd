/*
 * Binds an onboarding statistics screen to an OnboardingProfileViewModel and a few plain variables
 * through the ViewDataBinding cycle. Setters and LiveData callbacks only set bits in dirtyFlags
 * and schedule a rebind. executeBindings later takes and clears those bits, reads the view model's
 * loading flag, profile data and busy flag, derives display values and updates only the views
 * whose mask bits are set. The three LiveData sources are registered under local field ids 0, 1
 * and 2, which is how onFieldChange routes their changes back to the right bit.
 */
package core.pelviria.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.R;
import core.pelviria.dashboard.onboarding.model.AssessmentStats;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.model.OnboardingStats;
import core.pelviria.dashboard.onboarding.model.TrainingStats;
import core.pelviria.dashboard.onboarding.profile.OnboardingProfileViewModel;
import core.pelviria.utils.ViewBindings;

public class OnboardingStatisticsBinding extends OnboardingProfileBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to their slot in the bindings array; these fill slots 24-49, the rest (0-23)
     * come from views tagged in the layout, which is why mapBindings is asked for 50 slots.
     */
    private static final SparseIntArray viewIndexes = new SparseIntArray();

    // Bits 0x1-0x4 mark the observed LiveData fields, 0x8-0x100 the variables, 0x200 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(core.pelviria.ViewIds.top_container_linear_layout, 24);
        viewIndexes.put(core.pelviria.ViewIds.current_job_container_frame_layout, 25);
        viewIndexes.put(core.pelviria.ViewIds.icon_image_view, 26);
        viewIndexes.put(core.pelviria.ViewIds.activities_scroll_view, 27);
        viewIndexes.put(core.pelviria.ViewIds.all_profiles_parent_linear_layout, 28);
        viewIndexes.put(core.pelviria.ViewIds.parent_linear_layout, 29);
        viewIndexes.put(core.pelviria.ViewIds.statistics_container_frame_layout, 30);
        viewIndexes.put(core.pelviria.ViewIds.statistics_icon_image_view, 31);
        viewIndexes.put(core.pelviria.ViewIds.linear_layout, 32);
        viewIndexes.put(core.pelviria.ViewIds.time_unit_recycler_view, 33);
        viewIndexes.put(core.pelviria.ViewIds.body_linear_layout, 34);
        viewIndexes.put(core.pelviria.ViewIds.labels_relative_layout, 35);
        viewIndexes.put(core.pelviria.ViewIds.labels_average_completion_relative_layout, 36);
        viewIndexes.put(core.pelviria.ViewIds.labels_average_completion_view, 37);
        viewIndexes.put(core.pelviria.ViewIds.labels_avg_skills_view, 38);
        viewIndexes.put(core.pelviria.ViewIds.values_relative_layout, 39);
        viewIndexes.put(core.pelviria.ViewIds.values_average_completion_bg_progress_bar, 40);
        viewIndexes.put(core.pelviria.ViewIds.avg_members_card_view, 41);
        viewIndexes.put(core.pelviria.ViewIds.avg_members_parent_relative_layout, 42);
        viewIndexes.put(core.pelviria.ViewIds.avg_members_image_view, 43);
        viewIndexes.put(core.pelviria.ViewIds.bottom_container_linear_layout, 44);
        viewIndexes.put(core.pelviria.ViewIds.activities_container_frame_layout, 45);
        viewIndexes.put(core.pelviria.ViewIds.activities_container_icon_image_view, 46);
        viewIndexes.put(core.pelviria.ViewIds.parent_recycler_view, 47);
        viewIndexes.put(core.pelviria.ViewIds.employees_type_recycler_view, 48);
        viewIndexes.put(core.pelviria.ViewIds.loading_container_Progress_bar, 49);
    }

    /**
     * Resolves every view into a 50-element array first, then hands it to the private constructor,
     * which casts each slot into the parent's view fields.
     */
    public OnboardingStatisticsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 50, includes, viewIndexes));
    }

    /**
     * Only a whole-value change (BR._all) counts; any other property id returns false, so no
     * rebind is scheduled. Bit 0x1 belongs to the loading flag registered as local field 0.
     */
    private boolean onChangeTransitionsEnabled(androidx.lifecycle.MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmployeesEnabled(androidx.lifecycle.MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActivities(LiveData<OnboardingProfile> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the index passed to updateLiveDataRegistration in executeBindings: 0 for
     * getLoadingFlag, 1 for getProfileData, 2 for getBusyFlag; an unknown id returns false,
     * meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTransitionsEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeActivities((LiveData<OnboardingProfile>) object, fieldId);
            case 2:
                return onChangeEmployeesEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Each setter stores the value, marks its own bit, notifies property observers and schedules a
     * pass through super.requestRebind; calling the override instead would replace all pending
     * bits with 0x200 and force a full rebind.
     */
    @Override
    public void setText(String text) { this.mText = text;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
        }
    @Override
    public void setCount(Integer count) { this.mCount = count;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
        }
    @Override
    public void setPosition(Integer position) { this.mPosition = position;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
        }
    @Override
    public void setEnabled(Boolean enabled) { this.mEnabled = enabled;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
        }
    @Override
    public void setTimestamp(Long timestamp) { }
    @Override
    public void setProfile(OnboardingProfileViewModel profile) { this.mProfile = profile;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.profile);
        super.requestRebind();
        }
    /**
     * Replaces all pending bits with 0x200; because every mask tested in executeBindings includes
     * 0x200, the next pass refreshes every view and re-registers all three LiveData sources.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x200L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Bits are read and cleared under the lock, so a change arriving while views are being
        // updated sets fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        String text = this.mText;
        Boolean enabled = this.mEnabled;
        Integer count = this.mCount;
        Integer position = this.mPosition;
        OnboardingProfileViewModel profile = this.mProfile;
        // Arrow and note visibility depend only on enabled (0x10) or a full rebind; safeUnbox
        // turns null into false, so a null enabled shows arrow_down and true shows arrow_up.
        long enabledDirty = dirty & 0x210L;
        Drawable arrowDrawable;
        if (enabledDirty != 0L) {
            boolean expanded = ViewDataBinding.safeUnbox(enabled);
            if (enabledDirty != 0L) {
                dirty |= expanded ? 131072L : 65536L;
            }
            arrowDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(circleImageView.getContext(), expanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        } else {
            arrowDrawable = null;
        }
        boolean hasAssessmentData;
        Double assessmentAverage;
        double assessmentOnTime;
        Double trainingAverage;
        int employeesCount;
        boolean hasTrainingData;
        String assessmentSuffix;
        Double assessmentDelayed;
        boolean employeesLoading;
        Boolean showAssessments;
        boolean statisticsLoaded;
        Double trainingOnTime;
        Boolean statisticsLoading;
        String trainingSuffix;
        Double trainingDelayed;
        boolean actionEnabled;
        int assessmentProgress;
        int trainingProgress;
        String timeUnit;
        // 0x307 covers the three LiveData bits plus profile (0x100) and full rebind (0x200),
        // because a new profile means all three sources must be read again.
        if ((0x307L & dirty) != 0L) {
            if ((dirty & 0x301L) != 0L) {
                LiveData statisticsLoadingData;
                if (profile != null) {
                    statisticsLoadingData = profile.getLoadingFlag();
                } else {
                    statisticsLoadingData = null;
                }
                // Registers the loading flag as local field 0, replacing any earlier source; with
                // a null profile the source is null and nothing is observed for this id. The value
                // read is the current one and may be null.
                updateLiveDataRegistration(0, statisticsLoadingData);
                if (statisticsLoadingData != null) {
                    statisticsLoading = (Boolean) statisticsLoadingData.getValue();
                } else {
                    statisticsLoading = null;
                }
                // A null or false loading flag gives statisticsLoaded true; only a true flag gives
                // false.
                statisticsLoaded = !ViewDataBinding.safeUnbox(statisticsLoading);
            } else {
                statisticsLoading = null;
                statisticsLoaded = false;
            }
            long statisticsDirty = dirty & 0x302L;
            if (statisticsDirty != 0L) {
                LiveData<OnboardingProfile> statisticsData;
                if (profile != null) {
                    statisticsData = profile.getProfileData();
                } else {
                    statisticsData = null;
                }
                // Profile data is observed as local field 1; a null profile or null value leaves
                // the defaults below: no training or assessment data, null values, zero employees,
                // progress 0 and time unit "Week".
                updateLiveDataRegistration(1, statisticsData);
                OnboardingProfile statistics;
                if (statisticsData != null) {
                    statistics = statisticsData.getValue();
                } else {
                    statistics = null;
                }
                Boolean dailyValue;
                OnboardingStats stats;
                // hasTrainingData comes from hasInProgressActivity and hasAssessmentData from
                // hasDelayedActivity; these booleans gate the on-time and delayed lines of each
                // section and the suffixes.
                if (statistics != null) {
                    hasTrainingData = statistics.hasInProgressActivity();
                    showAssessments = statistics.getShowPerformance();
                    hasAssessmentData = statistics.hasDelayedActivity();
                    dailyValue = statistics.getMonthly();
                    stats = statistics.getStats();
                } else {
                    stats = null;
                    hasTrainingData = false;
                    showAssessments = null;
                    hasAssessmentData = false;
                    dailyValue = null;
                }
                if (statisticsDirty != 0L) {
                    long flags;
                    long extraFlags;
                    if (hasTrainingData) {
                        flags = dirty | 0x800L;
                        extraFlags = 32768L;
                    } else {
                        flags = dirty | 0x400L;
                        extraFlags = 16384L;
                    }
                    dirty = flags | extraFlags;
                }
                if ((dirty & 0x302L) != 0L) {
                    long flags;
                    long extraFlags;
                    if (hasAssessmentData) {
                        flags = dirty | 0x2000L;
                        extraFlags = 524288L;
                    } else {
                        flags = dirty | 0x1000L;
                        extraFlags = 262144L;
                    }
                    dirty = flags | extraFlags;
                }
                // A section without data shows "--" as suffix together with a null number from the
                // display values computed after this block; with data the suffix is "%".
                if (hasTrainingData) {
                    trainingSuffix = "%";
                } else {
                    trainingSuffix = "--";
                }
                if (hasAssessmentData) {
                    assessmentSuffix = "%";
                } else {
                    assessmentSuffix = "--";
                }
                // getMonthly() true picks "Day", false or null picks "Week"; that word fills both
                // time-unit prompts.
                boolean daily = ViewDataBinding.safeUnbox(dailyValue);
                if ((dirty & 0x302L) != 0L) {
                    dirty |= daily ? 2097152L : 1048576L;
                }
                AssessmentStats assessmentStats;
                TrainingStats trainingStats;
                if (stats != null) {
                    assessmentStats = stats.getAssessment();
                    trainingStats = stats.getTraining();
                    employeesCount = stats.getEmployeeCount();
                } else {
                    employeesCount = 0;
                    assessmentStats = null;
                    trainingStats = null;
                }
                if (daily) {
                    timeUnit = "Day";
                } else {
                    timeUnit = "Week";
                }
                if (assessmentStats != null) {
                    assessmentAverage = assessmentStats.getAverage();
                    assessmentDelayed = assessmentStats.getDelayed();
                    assessmentOnTime = assessmentStats.getInTime();
                } else {
                    // assessmentOnTime is a primitive double, so missing assessment stats yield
                    // 0.0, while trainingOnTime stays null.
                    assessmentOnTime = 0.0;
                    assessmentAverage = null;
                    assessmentDelayed = null;
                }
                if (trainingStats != null) {
                    trainingAverage = trainingStats.getCompleted();
                    trainingDelayed = trainingStats.getDelayed();
                    trainingOnTime = trainingStats.getInTime();
                } else {
                    trainingOnTime = null;
                    trainingAverage = null;
                    trainingDelayed = null;
                }
                if (assessmentAverage != null) {
                    // intValue truncates toward zero for the progress bars: an average of 72.9
                    // sets progress 72, and a missing average sets 0.
                    assessmentProgress = assessmentAverage.intValue();
                } else {
                    assessmentProgress = 0;
                }
                if (trainingAverage != null) {
                    trainingProgress = trainingAverage.intValue();
                } else {
                    trainingProgress = 0;
                }
            } else {
                employeesCount = 0;
                hasTrainingData = false;
                trainingSuffix = null;
                assessmentOnTime = 0.0;
                showAssessments = null;
                hasAssessmentData = false;
                timeUnit = null;
                assessmentSuffix = null;
                assessmentAverage = null;
                trainingOnTime = null;
                assessmentDelayed = null;
                trainingAverage = null;
                trainingDelayed = null;
                assessmentProgress = 0;
                trainingProgress = 0;
            }
            if ((dirty & 0x304L) != 0L) {
                LiveData employeesLoadingData;
                if (profile != null) {
                    employeesLoadingData = profile.getBusyFlag();
                } else {
                    employeesLoadingData = null;
                }
                updateLiveDataRegistration(2, employeesLoadingData);
                Boolean employeesLoadingValue;
                if (employeesLoadingData != null) {
                    employeesLoadingValue = (Boolean) employeesLoadingData.getValue();
                } else {
                    employeesLoadingValue = null;
                }
                // A null busy flag counts as not busy, leaving the action button enabled.
                if (employeesLoadingValue != null) {
                    employeesLoading = employeesLoadingValue;
                } else {
                    employeesLoading = false;
                }
                // The action button is disabled exactly while the busy flag is true.
                actionEnabled = !employeesLoading;
            } else {
                employeesLoading = false;
                actionEnabled = false;
            }
        } else {
            // With none of these bits set the locals only need definite values; none reaches a
            // view, since every view update that uses them is guarded by a mask containing one of
            // the bits checked above.
            assessmentProgress = 0;
            trainingProgress = 0;
            showAssessments = null;
            timeUnit = null;
            hasTrainingData = false;
            assessmentDelayed = null;
            assessmentSuffix = null;
            trainingSuffix = null;
            trainingOnTime = null;
            trainingDelayed = null;
            assessmentOnTime = 0.0;
            employeesCount = 0;
            statisticsLoaded = false;
            hasAssessmentData = false;
            statisticsLoading = null;
            assessmentAverage = null;
            employeesLoading = false;
            trainingAverage = null;
            actionEnabled = false;
        }
        long statisticsDirty = dirty & 0x302L;
        Double trainingDisplayValue;
        Double assessmentDisplayValue;
        if (statisticsDirty != 0L) {
            // Display values are nulled when a section has no data even if an average exists:
            // hasTrainingData false with trainingAverage 80.0 passes null with suffix "--", while
            // the progress bar still receives 80.
            assessmentDisplayValue = !hasAssessmentData ? null : assessmentAverage;
            trainingDisplayValue = !hasTrainingData ? null : trainingAverage;
        } else {
            trainingDisplayValue = null;
            assessmentDisplayValue = null;
        }
        // Static headings and the prompt depend on no variable, so they are written only on a full
        // rebind (0x200).
        if ((dirty & 0x200L) != 0L) {
            ViewBindings.setRoleText(courseModuleFirstTextView, "Onboarding Schedule", "Transitions Schedule");
            ViewBindings.setTranslatedText(courseModuleSecondTextView, "Select activity to view employees");
            ViewBindings.setRoleText(this.lessonInsightTextView, "Onboarding Employees", "Transitioned Employees");
        }
        if ((0x210L & dirty) != 0L) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(circleImageView, arrowDrawable);
            ViewBindings.setVisibleOrGone(noteLayout, enabled);
        }
        // All statistics views refresh together whenever profile data (0x2), the profile itself
        // (0x100) or a full rebind is dirty.
        if (statisticsDirty != 0L) {
            ViewBindings.setIntegerText(avgSalesTextView, null, null, employeesCount, null);
            ViewBindings.setVisibleOrGone(classesNumberOfClassesCompleteTextView, hasTrainingData);
            ViewBindings.setDecimalText(classesNumberOfClassesCompleteTextView, "Delayed", ":", trainingDelayed, "%");
            ViewBindings.setVisibleOrGone(mimeNameTextView, hasTrainingData);
            ViewBindings.setDecimalText(mimeNameTextView, "On time", ":", trainingOnTime, "%");
            ViewBindings.setDecimalText(mimeValueTextView, "Training Completion", null, trainingDisplayValue, trainingSuffix);
            ViewBindings.setVisibleOrGone(noteTextView, hasAssessmentData);
            ViewBindings.setDecimalText(noteTextView, "Delayed", ":", assessmentDelayed, "%");
            ViewBindings.setVisibleOrGone(noteTitleTextView, hasAssessmentData);
            ViewBindings.setDecimalText(noteTitleTextView, "On time", ":", assessmentOnTime, "%");
            // Assessment block and its progress bars follow getShowPerformance, independently of
            // hasAssessmentData.
            ViewBindings.setVisibleOrGone(timeLayout, showAssessments);
            ViewBindings.setDecimalText(scoreTextView, "Metric Assessment", null, assessmentDisplayValue, assessmentSuffix);
            ViewBindings.setFormattedText(noteIconTextView, "Select ", null, timeUnit, " to view details");
            ViewBindings.setFormattedText(secondLabelTextView, "Statistics per", null, timeUnit, null);
            spProgressBar.setProgress(trainingProgress);
            ViewBindings.setVisibleOrGone(spProgressBar2, showAssessments);
            spProgressBar3.setProgress(assessmentProgress);
            ViewBindings.setVisibleOrGone(spProgressBar3, showAssessments);
        }
        if ((0x208L & dirty) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(secondValueTextView, text);
        }
        // 0x304 means the busy flag, the profile or a full rebind changed.
        if ((dirty & 0x304L) != 0L) {
            markAsAvailableDoneButton.setEnabled(actionEnabled);
            ViewBindings.setVisibleOrGone(lessonInsightFrameLayout, employeesLoading);
        }
        // setViewEmployeesButton receives both position and count, so either bit (0x40 or 0x20)
        // triggers it.
        if ((0x260L & dirty) != 0L) {
            ViewBindings.setViewEmployeesButton(markAsAvailableDoneButton, position, count);
        }
        // Loading indicator and details panel are driven by the same flag: statisticsLoading as
        // given, statisticsLoaded as its null-safe negation.
        if ((dirty & 0x301L) != 0L) {
            ViewBindings.setVisibleOrGone(outlinesProgressBar, statisticsLoading);
            ViewBindings.setVisibleOrGone(rlDetails, statisticsLoaded);
        }
    }

    /**
     * Reports true while any bit is set, including the initial -1 before the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Casts each bindings slot into the parent constructor's view parameters in order; the 3 is
     * the number of local LiveData field ids, matching ids 0-2 used by updateLiveDataRegistration.
     */
    private OnboardingStatisticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (FrameLayout) bindings[45], (ImageView) bindings[46], (TextView) bindings[19], (TextView) bindings[20],
                (NestedScrollView) bindings[27], (LinearLayout) bindings[28], (ImageView) bindings[2], (CardView) bindings[41],
                (ImageView) bindings[43], (TextView) bindings[16], (RelativeLayout) bindings[42], (TextView) bindings[17],
                (LinearLayout) bindings[34], (LinearLayout) bindings[44], null, (FrameLayout) bindings[25], (FrameLayout) bindings[21],
                (RecyclerView) bindings[48], (TextView) bindings[3], (Button) bindings[18], (ImageView) bindings[26], (TextView) bindings[8],
                (TextView) bindings[7], (RelativeLayout) bindings[36], (TextView) bindings[6], (View) bindings[37], (TextView) bindings[12],
                (TextView) bindings[11], (RelativeLayout) bindings[9], (TextView) bindings[10], (View) bindings[38], (LinearLayout) bindings[35],
                (LinearLayout) bindings[32], (FrameLayout) bindings[22], (ProgressBar) bindings[49], (ProgressBar) bindings[23],
                (RelativeLayout) bindings[1], (LinearLayout) bindings[29], (RecyclerView) bindings[47], (CoordinatorLayout) bindings[0],
                (FrameLayout) bindings[30], (TextView) bindings[5], (ImageView) bindings[31], (TextView) bindings[4], (RecyclerView) bindings[33],
                (LinearLayout) bindings[24], (ProgressBar) bindings[40], (ProgressBar) bindings[13], (ProgressBar) bindings[14],
                (ProgressBar) bindings[15], (RelativeLayout) bindings[39]);
        // Clears the tags mapBindings used to locate these views, so the layout's tag values are
        // not left on them.
        courseModuleFirstTextView.setTag(null);
        courseModuleSecondTextView.setTag(null);
        circleImageView.setTag(null);
        this.lessonInsightTextView.setTag(null);
        avgSalesTextView.setTag(null);
        noteLayout.setTag(null);
        secondValueTextView.setTag(null);
        markAsAvailableDoneButton.setTag(null);
        classesNumberOfClassesCompleteTextView.setTag(null);
        mimeNameTextView.setTag(null);
        mimeValueTextView.setTag(null);
        noteTextView.setTag(null);
        noteTitleTextView.setTag(null);
        timeLayout.setTag(null);
        scoreTextView.setTag(null);
        lessonInsightFrameLayout.setTag(null);
        outlinesProgressBar.setTag(null);
        rlDetails.setTag(null);
        rvOutlines.setTag(null);
        noteIconTextView.setTag(null);
        secondLabelTextView.setTag(null);
        spProgressBar.setTag(null);
        spProgressBar2.setTag(null);
        spProgressBar3.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Resolves to this class's override, replacing the initial -1 with 0x200, so the first
        // pass is a full rebind.
        requestRebind();
    }
}
