/*
 * Binds the onboarding profile screen to an OnboardingProfileViewModel and a few plain values.
 * Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind. The view
 * model's loading, profile and busy LiveData occupy observer slots 0 to 2; their changes arrive
 * through onFieldChange and set bits 0x1, 0x2 and 0x4. executeBindings snapshots and clears the
 * bits, re-reads only the LiveData whose own bit or the view-model bit is set, and derives texts,
 * visibility and progress. It then writes each view group whose mask matches, and bit 0x200 from
 * markAllDirty matches every mask.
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
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.AssessmentStats;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.model.OnboardingStats;
import core.pelviria.dashboard.onboarding.model.TrainingStats;
import core.pelviria.dashboard.onboarding.profile.OnboardingProfileViewModel;
import core.pelviria.utils.ViewBindings;

public class OnBoardingProfileTabletFragmentBinding extends OnboardingProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids fill slots 24 to 49 of the mapped array; slots 0 to 23 hold the root and the
        // views located without an id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_container_linear_layout, 24);
        sViewsWithIds.put(ViewIds.current_job_container, 25);
        sViewsWithIds.put(ViewIds.icon_image_view, 26);
        sViewsWithIds.put(ViewIds.activities_scroll_view, 27);
        sViewsWithIds.put(ViewIds.all_profiles_parent_linear_layout, 28);
        sViewsWithIds.put(ViewIds.statistics_container_frame_layout, 29);
        sViewsWithIds.put(ViewIds.statistics_icon_image_view, 30);
        sViewsWithIds.put(ViewIds.parent_linear_layout, 31);
        sViewsWithIds.put(ViewIds.linear_layout, 32);
        sViewsWithIds.put(ViewIds.time_unit_recycler_view, 33);
        sViewsWithIds.put(ViewIds.body_linear_layout, 34);
        sViewsWithIds.put(ViewIds.labels_relative_layout, 35);
        sViewsWithIds.put(ViewIds.labels_average_completion_relative_layout, 36);
        sViewsWithIds.put(ViewIds.labels_average_completion_view, 37);
        sViewsWithIds.put(ViewIds.labels_avg_skills_view, 38);
        sViewsWithIds.put(ViewIds.avg_members_card_view, 39);
        sViewsWithIds.put(ViewIds.avg_members_parent_relative_layout, 40);
        sViewsWithIds.put(ViewIds.avg_members_image_view, 41);
        sViewsWithIds.put(ViewIds.values_relative_layout, 42);
        sViewsWithIds.put(ViewIds.values_average_completion_bg_progress_bar, 43);
        sViewsWithIds.put(ViewIds.bottom_container_linear_layout, 44);
        sViewsWithIds.put(ViewIds.activities_container_frame_layout, 45);
        sViewsWithIds.put(ViewIds.activities_container_icon_image_view, 46);
        sViewsWithIds.put(ViewIds.parent_recycler_view, 47);
        sViewsWithIds.put(ViewIds.employees_type_recycler_view, 48);
        sViewsWithIds.put(ViewIds.loading_container_Progress_bar, 49);
    }

    // Bits: 0x1 loading flag, 0x2 profile data, 0x4 busy flag, 0x8 text, 0x10 enabled,
    // 0x20 count, 0x40 position, 0x100 view model, 0x200 everything
    private long mDirtyFlags = -1L;

    public OnBoardingProfileTabletFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Fifty slots in total: 0 to 23 for the root and the other views found without an id
        // entry, and 24 to 49 for the 26 ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    private OnBoardingProfileTabletFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, one per LiveData the bindings watch: 0 for the loading flag, 1
        // for profile data and 2 for the busy flag. The view arguments follow
        // OnboardingProfileBinding's parameter order, and one of them is passed as null, so that
        // base field stays null for this layout.
        super(bindingComponent, root, 3,
                (FrameLayout) bindings[45],
                (ImageView) bindings[46],
                (TextView) bindings[19],
                (TextView) bindings[20],
                (NestedScrollView) bindings[27],
                (LinearLayout) bindings[28],
                (ImageView) bindings[2],
                (CardView) bindings[39],
                (ImageView) bindings[41],
                (TextView) bindings[13],
                (RelativeLayout) bindings[40],
                (TextView) bindings[14],
                (LinearLayout) bindings[34],
                (LinearLayout) bindings[44],
                (FrameLayout) bindings[25],
                null,
                (FrameLayout) bindings[21],
                (RecyclerView) bindings[48],
                (TextView) bindings[3],
                (Button) bindings[18],
                (ImageView) bindings[26],
                (TextView) bindings[8],
                (TextView) bindings[7],
                (RelativeLayout) bindings[36],
                (TextView) bindings[6],
                (View) bindings[37],
                (TextView) bindings[12],
                (TextView) bindings[11],
                (RelativeLayout) bindings[9],
                (TextView) bindings[10],
                (View) bindings[38],
                (LinearLayout) bindings[35],
                (LinearLayout) bindings[32],
                (FrameLayout) bindings[22],
                (ProgressBar) bindings[49],
                (ProgressBar) bindings[23],
                (RelativeLayout) bindings[1],
                (LinearLayout) bindings[31],
                (RecyclerView) bindings[47],
                (CoordinatorLayout) bindings[0],
                (FrameLayout) bindings[29],
                (TextView) bindings[5],
                (ImageView) bindings[30],
                (TextView) bindings[4],
                (RecyclerView) bindings[33],
                (LinearLayout) bindings[24],
                (ProgressBar) bindings[43],
                (ProgressBar) bindings[15],
                (ProgressBar) bindings[16],
                (ProgressBar) bindings[17],
                (RelativeLayout) bindings[42]);
        // Removes the binding tags by which mapBindings found these views, before setRootTag ties
        // the root to this binding.
        this.courseModuleFirstTextView.setTag(null);
        this.courseModuleSecondTextView.setTag(null);
        this.circleImageView.setTag(null);
        this.lessonInsightTextView.setTag(null);
        this.avgSalesTextView.setTag(null);
        this.noteLayout.setTag(null);
        this.secondValueTextView.setTag(null);
        this.markAsAvailableDoneButton.setTag(null);
        this.classesNumberOfClassesCompleteTextView.setTag(null);
        this.mimeNameTextView.setTag(null);
        this.mimeValueTextView.setTag(null);
        this.noteTextView.setTag(null);
        this.noteTitleTextView.setTag(null);
        this.timeLayout.setTag(null);
        this.scoreTextView.setTag(null);
        this.lessonInsightFrameLayout.setTag(null);
        this.outlinesProgressBar.setTag(null);
        this.rlDetails.setTag(null);
        this.rvOutlines.setTag(null);
        this.noteIconTextView.setTag(null);
        this.secondLabelTextView.setTag(null);
        this.spProgressBar.setTag(null);
        this.spProgressBar2.setTag(null);
        this.spProgressBar3.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x200 alone and requests a rebind, so the first pass writes
        // every view, including the fixed strings.
        markAllDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings.
        // Returning true makes the base class schedule a rebind, and any other slot is ignored
        // with false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelProfile((LiveData<OnboardingProfile>) object, fieldId);
            case 2:
                return onChangeViewModelBusy((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> loading, int fieldId) {
        // A LiveData change is reported with BR._all, so only that id marks the loading bit. The
        // next pass then re-reads the loading flag through mask 0x301.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelProfile(LiveData<OnboardingProfile> profile, int fieldId) {
        // Same pattern for slot 1: bit 0x2 makes the next pass re-read the profile and redo every
        // view under mask 0x302.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBusy(MutableLiveData<Boolean> busy, int fieldId) {
        // Slot 2: bit 0x4 makes the next pass re-read the busy flag and refresh the button's
        // enabled state and the busy frame under mask 0x304.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 only refreshes secondValueTextView, through mask 0x208.
     */
    @Override
    public void setText(String text) {
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    /**
     * Stores nothing and sets no bit, since no binding below reads a timestamp; calling it
     * schedules no rebind.
     */
    @Override
    public void setTimestamp(Long timestamp) {
    }

    @Override
    public void setEnabled(Boolean enabled) {
        // Bit 0x10 feeds mask 0x210, which covers the arrow drawable on circleImageView and the
        // visibility of noteLayout.
        this.mEnabled = enabled;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public void setCount(Integer count) {
        // Count and position share mask 0x260, so changing either one redraws the view-employees
        // button with both current values.
        this.mCount = count;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer position) {
        // If count and position are both set before the next pass runs, bits 0x20 and 0x40 merge
        // and setViewEmployeesButton runs once.
        this.mPosition = position;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setProfile(OnboardingProfileViewModel profile) {
        // Bit 0x100 is in masks 0x301, 0x302 and 0x304, so a new view model makes the next pass
        // fetch all three of its LiveData and move the observers onto them. The property announced
        // for this setter is BR.viewModel.
        this.mProfile = profile;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any pending bits; nothing is lost, because 0x200
            // alone already matches every mask in executeBindings.
            this.mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear happen under the lock, so a setter or LiveData change arriving during
            // the pass sets bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0. When a source is absent, such as no view model, no
        // profile or no stats, these defaults are what reach the views.
        Drawable termsOfUseImageViewAndroidDrawableDrawableArrowDownTermsOfUseImageViewAndroidDrawableDrawableArrowUp = null;
        double onBoardingProfileTabletFragmentProfileAssessmentInTime = 0.0d;
        int employeesNumberTextViewGetStatsEmployeeCount = 0;
        Boolean onBoardingProfileTabletFragmentProfileShowPerformance = null;
        boolean onBoardingProfileTabletFragmentProfileHasInProgressActivity = false;
        boolean onBoardingProfileTabletFragmentProfileHasDelayedActivity = false;
        boolean mboundBindingLoadingFlagValue = false;
        Boolean loadingFlagValue = null;
        Double onBoardingProfileTabletFragmentProfileTrainingCompleted = null;
        Double onBoardingProfileTabletFragmentProfileTrainingInTime = null;
        Double onBoardingProfileTabletFragmentProfileAssessmentCompleted = null;
        int valuesAvgSkillsViewProgressBarGetProgress = 0;
        Double onBoardingProfileTabletFragmentProfileAssessmentDelayed = null;
        int valuesInnovationViewProgressBarGetProgress = 0;
        Double onBoardingProfileTabletFragmentProfileTrainingDelayed = null;
        boolean busyFlagBooleanValue = false;
        boolean notBusy = false;
        String timeUnit = null;
        String onBoardingProfileTabletFragmentProfileHasDelayedActivityCourseActivityPercent = null;
        String onBoardingProfileTabletFragmentProfileHasInProgressActivityCourseActivityPercent = null;
        Double trainingCompletionValue = null;
        Double assessmentCompletionValue = null;
        String text = this.mText;
        Boolean enabled = this.mEnabled;
        Integer count = this.mCount;
        Integer position = this.mPosition;
        OnboardingProfileViewModel profile = this.mProfile;
        // Mask 0x210 means enabled changed or a full pass. safeUnbox turns null into false, and
        // bits 0x10000 and 0x20000 are added only to the local copy.
        if ((dirtyFlags & 0x210) != 0) {
            boolean enabledBooleanValue = ViewDataBinding.safeUnbox(enabled);
            if ((dirtyFlags & 0x210) != 0) {
                if (enabledBooleanValue) {
                    dirtyFlags |= 0x20000;
                } else {
                    dirtyFlags |= 0x10000;
                }
            }
            // The drawable is loaded through circleImageView's context: arrow_up when enabled is
            // true, arrow_down when it is false or null.
            termsOfUseImageViewAndroidDrawableDrawableArrowDownTermsOfUseImageViewAndroidDrawableDrawableArrowUp = androidx.appcompat.content.res.AppCompatResources.getDrawable(circleImageView.getContext(), enabledBooleanValue ? R.drawable.arrow_up : R.drawable.arrow_down);
        }
        // Outer gate for the three LiveData reads. Each inner block runs when its own bit, the
        // view-model bit 0x100 or the full-pass bit 0x200 is set.
        if ((dirtyFlags & 0x307) != 0) {
            if ((dirtyFlags & 0x301) != 0) {
                LiveData<Boolean> loadingFlag;
                if (profile != null) {
                    loadingFlag = profile.getLoadingFlag();
                } else {
                    loadingFlag = null;
                }
                // Moves observer slot 0 to the current LiveData, or clears it when there is no
                // view model. As with the other slots, LiveData changes only arrive once the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(0, loadingFlag);
                if (loadingFlag != null) {
                    loadingFlagValue = loadingFlag.getValue();
                }
                // Inverse of the loading flag with null read as false. rlDetails later receives
                // false while loading is true, and true when loading is false or has no value.
                mboundBindingLoadingFlagValue = !ViewDataBinding.safeUnbox(loadingFlagValue);
            }
            if ((dirtyFlags & 0x302) != 0) {
                LiveData<OnboardingProfile> profileLiveData;
                if (profile != null) {
                    profileLiveData = profile.getProfileData();
                } else {
                    profileLiveData = null;
                }
                // Slot 1 follows the current view model's profile LiveData, so a new profile value
                // sets bit 0x2 through onFieldChange.
                updateLiveDataRegistration(1, profileLiveData);
                OnboardingProfile onBoardingProfileTabletFragmentProfile = null;
                if (profileLiveData != null) {
                    onBoardingProfileTabletFragmentProfile = profileLiveData.getValue();
                }
                Boolean onBoardingProfileTabletFragmentProfileMonthly = null;
                OnboardingStats onBoardingProfileTabletFragmentProfileStats = null;
                // With no profile, both activity flags stay false and show-performance and stats
                // stay null. Every figure below then keeps its default, e.g. employee count 0 and
                // both progress values 0.
                if (onBoardingProfileTabletFragmentProfile != null) {
                    onBoardingProfileTabletFragmentProfileHasInProgressActivity = onBoardingProfileTabletFragmentProfile.hasInProgressActivity();
                    onBoardingProfileTabletFragmentProfileShowPerformance = onBoardingProfileTabletFragmentProfile.getShowPerformance();
                    onBoardingProfileTabletFragmentProfileHasDelayedActivity = onBoardingProfileTabletFragmentProfile.hasDelayedActivity();
                    onBoardingProfileTabletFragmentProfileMonthly = onBoardingProfileTabletFragmentProfile.getMonthly();
                    onBoardingProfileTabletFragmentProfileStats = onBoardingProfileTabletFragmentProfile.getStats();
                }
                if ((dirtyFlags & 0x302) != 0) {
                    // These branch bits, from 0x400 up to 0x200000 here and below, go into the
                    // local copy only, never into mDirtyFlags.
                    if (onBoardingProfileTabletFragmentProfileHasInProgressActivity) {
                        dirtyFlags |= 0x800;
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x400;
                        dirtyFlags |= 0x4000;
                    }
                }
                if ((dirtyFlags & 0x302) != 0) {
                    if (onBoardingProfileTabletFragmentProfileHasDelayedActivity) {
                        dirtyFlags |= 0x2000;
                        dirtyFlags |= 0x80000;
                    } else {
                        dirtyFlags |= 0x1000;
                        dirtyFlags |= 0x40000;
                    }
                }
                // Suffix for the training completion text: "%" when there is an in-progress
                // activity, "--" otherwise. In the second case trainingCompletionValue is also
                // null.
                if (onBoardingProfileTabletFragmentProfileHasInProgressActivity) {
                    onBoardingProfileTabletFragmentProfileHasInProgressActivityCourseActivityPercent = "%";
                } else {
                    onBoardingProfileTabletFragmentProfileHasInProgressActivityCourseActivityPercent = "--";
                }
                if (onBoardingProfileTabletFragmentProfileHasDelayedActivity) {
                    onBoardingProfileTabletFragmentProfileHasDelayedActivityCourseActivityPercent = "%";
                } else {
                    onBoardingProfileTabletFragmentProfileHasDelayedActivityCourseActivityPercent = "--";
                }
                boolean termsOfUseBooleanValueTermsOfUseMonthly = ViewDataBinding.safeUnbox(onBoardingProfileTabletFragmentProfileMonthly);
                if ((dirtyFlags & 0x302) != 0) {
                    if (termsOfUseBooleanValueTermsOfUseMonthly) {
                        dirtyFlags |= 0x200000;
                    } else {
                        dirtyFlags |= 0x100000;
                    }
                }
                TrainingStats onBoardingProfileTabletFragmentProfileStatsTraining = null;
                AssessmentStats onBoardingProfileTabletFragmentProfileStatsAssessment = null;
                if (onBoardingProfileTabletFragmentProfileStats != null) {
                    onBoardingProfileTabletFragmentProfileStatsAssessment = onBoardingProfileTabletFragmentProfileStats.getAssessment();
                    onBoardingProfileTabletFragmentProfileStatsTraining = onBoardingProfileTabletFragmentProfileStats.getTraining();
                    employeesNumberTextViewGetStatsEmployeeCount = onBoardingProfileTabletFragmentProfileStats.getEmployeeCount();
                }
                // Unit shown after "Statistics per" in secondLabelTextView: "Day" when getMonthly
                // is true, and "Week" when it is false or null, because safeUnbox above maps null
                // to false.
                if (termsOfUseBooleanValueTermsOfUseMonthly) {
                    timeUnit = "Day";
                } else {
                    timeUnit = "Week";
                }
                // Completed, delayed and in-time shares come from the assessment and training
                // stats. Missing stats leave them null, except assessment in-time, which stays
                // 0.0.
                if (onBoardingProfileTabletFragmentProfileStatsAssessment != null) {
                    onBoardingProfileTabletFragmentProfileAssessmentCompleted = onBoardingProfileTabletFragmentProfileStatsAssessment.getCompleted();
                    onBoardingProfileTabletFragmentProfileAssessmentDelayed = onBoardingProfileTabletFragmentProfileStatsAssessment.getDelayed();
                    onBoardingProfileTabletFragmentProfileAssessmentInTime = onBoardingProfileTabletFragmentProfileStatsAssessment.getInTime();
                }
                if (onBoardingProfileTabletFragmentProfileStatsTraining != null) {
                    onBoardingProfileTabletFragmentProfileTrainingCompleted = onBoardingProfileTabletFragmentProfileStatsTraining.getCompleted();
                    onBoardingProfileTabletFragmentProfileTrainingDelayed = onBoardingProfileTabletFragmentProfileStatsTraining.getDelayed();
                    onBoardingProfileTabletFragmentProfileTrainingInTime = onBoardingProfileTabletFragmentProfileStatsTraining.getInTime();
                }
                if (onBoardingProfileTabletFragmentProfileAssessmentCompleted != null) {
                    // intValue truncates toward zero, so an assessment completion of 72.9 sets
                    // spProgressBar3 to 72; a null completion leaves 0.
                    valuesAvgSkillsViewProgressBarGetProgress = onBoardingProfileTabletFragmentProfileAssessmentCompleted.intValue();
                }
                if (onBoardingProfileTabletFragmentProfileTrainingCompleted != null) {
                    // Training completion drives spProgressBar the same way, e.g. 40.5 gives
                    // progress 40.
                    valuesInnovationViewProgressBarGetProgress = onBoardingProfileTabletFragmentProfileTrainingCompleted.intValue();
                }
            }
            if ((dirtyFlags & 0x304) != 0) {
                LiveData<Boolean> busyFlag;
                if (profile != null) {
                    busyFlag = profile.getBusyFlag();
                } else {
                    busyFlag = null;
                }
                // Slot 2 observes the busy flag. A missing LiveData or value counts as not busy,
                // which enables markAsAvailableDoneButton and passes false for
                // lessonInsightFrameLayout.
                updateLiveDataRegistration(2, busyFlag);
                Boolean busyFlagValue = busyFlag != null ? busyFlag.getValue() : null;
                if (busyFlagValue != null) {
                    busyFlagBooleanValue = busyFlagValue;
                } else {
                    busyFlagBooleanValue = false;
                }
                notBusy = !busyFlagBooleanValue;
            }
        }
        // Runs after the LiveData block because it needs the activity flags and completions read
        // there. A completion is shown only together with its activity: with no delayed activity,
        // scoreTextView gets a null value and the suffix "--".
        if ((dirtyFlags & 0x302) != 0) {
            assessmentCompletionValue = !onBoardingProfileTabletFragmentProfileHasDelayedActivity ? null : onBoardingProfileTabletFragmentProfileAssessmentCompleted;
            trainingCompletionValue = !onBoardingProfileTabletFragmentProfileHasInProgressActivity ? null : onBoardingProfileTabletFragmentProfileTrainingCompleted;
        }
        // Only a full pass writes these fixed strings. setRoleText receives two alternatives, and
        // ViewBindings makes the choice.
        if ((dirtyFlags & 0x200) != 0) {
            ViewBindings.setRoleText(this.courseModuleFirstTextView, "Onboarding Schedule", "Transitions Schedule");
            ViewBindings.setTranslatedText(this.courseModuleSecondTextView, "Select activity to view employees");
            ViewBindings.setRoleText(this.lessonInsightTextView, "Onboarding Employees", "Transitioned Employees");
            ViewBindings.setTranslatedText(this.noteIconTextView, "Select day to view details");
        }
        if ((dirtyFlags & 0x210) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.circleImageView, termsOfUseImageViewAndroidDrawableDrawableArrowDownTermsOfUseImageViewAndroidDrawableDrawableArrowUp);
            // noteLayout gets the raw Boolean, so a null enabled reaches ViewBindings as null,
            // whereas the drawable choice above treated null as false.
            ViewBindings.setVisibleOrGone(this.noteLayout, enabled);
        }
        if ((dirtyFlags & 0x302) != 0) {
            // Every view fed by the profile is written in this one group, using the defaults above
            // when the profile or stats are absent.
            ViewBindings.setIntegerText(this.avgSalesTextView, null, null, employeesNumberTextViewGetStatsEmployeeCount, null);
            // The training delayed and on-time rows are shown only with an in-progress activity;
            // the assessment rows below are shown only with a delayed activity.
            ViewBindings.setVisibleOrGone(this.classesNumberOfClassesCompleteTextView, onBoardingProfileTabletFragmentProfileHasInProgressActivity);
            ViewBindings.setDecimalText(this.classesNumberOfClassesCompleteTextView, "Delayed", ":", onBoardingProfileTabletFragmentProfileTrainingDelayed, "%");
            ViewBindings.setVisibleOrGone(this.mimeNameTextView, onBoardingProfileTabletFragmentProfileHasInProgressActivity);
            ViewBindings.setDecimalText(this.mimeNameTextView, "On time", ":", onBoardingProfileTabletFragmentProfileTrainingInTime, "%");
            ViewBindings.setDecimalText(this.mimeValueTextView, "Training Completion", null, trainingCompletionValue, onBoardingProfileTabletFragmentProfileHasInProgressActivityCourseActivityPercent);
            ViewBindings.setVisibleOrGone(this.noteTextView, onBoardingProfileTabletFragmentProfileHasDelayedActivity);
            ViewBindings.setDecimalText(this.noteTextView, "Delayed", ":", onBoardingProfileTabletFragmentProfileAssessmentDelayed, "%");
            ViewBindings.setVisibleOrGone(this.noteTitleTextView, onBoardingProfileTabletFragmentProfileHasDelayedActivity);
            ViewBindings.setDecimalText(this.noteTitleTextView, "On time", ":", onBoardingProfileTabletFragmentProfileAssessmentInTime, "%");
            // getShowPerformance governs the visibility of timeLayout, spProgressBar2 and
            // spProgressBar3; spProgressBar2 gets no progress value from this binding.
            ViewBindings.setVisibleOrGone(this.timeLayout, onBoardingProfileTabletFragmentProfileShowPerformance);
            ViewBindings.setDecimalText(this.scoreTextView, "Metric Assessment", null, assessmentCompletionValue, onBoardingProfileTabletFragmentProfileHasDelayedActivityCourseActivityPercent);
            ViewBindings.setFormattedText(this.secondLabelTextView, "Statistics per", null, timeUnit, null);
            this.spProgressBar.setProgress(valuesInnovationViewProgressBarGetProgress);
            ViewBindings.setVisibleOrGone(this.spProgressBar2, onBoardingProfileTabletFragmentProfileShowPerformance);
            this.spProgressBar3.setProgress(valuesAvgSkillsViewProgressBarGetProgress);
            ViewBindings.setVisibleOrGone(this.spProgressBar3, onBoardingProfileTabletFragmentProfileShowPerformance);
        }
        if ((dirtyFlags & 0x208) != 0) {
            TextViewBindingAdapter.setText(this.secondValueTextView, text);
        }
        if ((dirtyFlags & 0x304) != 0) {
            // markAsAvailableDoneButton is written under two masks: its enabled state here on
            // 0x304, and its employee-button setup below on 0x260.
            this.markAsAvailableDoneButton.setEnabled(notBusy);
            ViewBindings.setVisibleOrGone(this.lessonInsightFrameLayout, busyFlagBooleanValue);
        }
        if ((dirtyFlags & 0x260) != 0) {
            ViewBindings.setViewEmployeesButton(this.markAsAvailableDoneButton, position, count);
        }
        if ((dirtyFlags & 0x301) != 0) {
            // outlinesProgressBar gets the raw loading value, while rlDetails gets the inverse
            // computed in the loading block.
            ViewBindings.setVisibleOrGone(this.outlinesProgressBar, loadingFlagValue);
            ViewBindings.setVisibleOrGone(this.rlDetails, mboundBindingLoadingFlagValue);
        }
    }
}
