/*
 * Renders an onboarding profile into the metrics card. setMetrics and setAvailable each store
 * their value, set a dirty bit, notify observers and request a rebind. executeBindings later reads
 * and clears those bits to decide which views to refresh. Metric values come from the profile's
 * stats and from the stats' assessment and training sections; each level is null-checked, so a
 * missing level leaves zero or null defaults. Static titles are set once after construction.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.AssessmentStats;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;
import core.pelviria.dashboard.onboarding.model.OnboardingStats;
import core.pelviria.dashboard.onboarding.model.TrainingStats;
import core.pelviria.utils.ViewBindings;

public class MetricsBindingImpl extends MetricsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    // Bit 1: metrics changed, bit 2: availability changed, bit 4: static texts pending
    private long DirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Table slots 14 to 26 are views found by id. Slots 0 to 13 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(ViewIds.linear_layout, 14);
        sViewsWithIds.put(ViewIds.header_relative_layout, 15);
        sViewsWithIds.put(ViewIds.arrow, 16);
        sViewsWithIds.put(ViewIds.avg_members_card_view, 17);
        sViewsWithIds.put(ViewIds.avg_members_parent_relative_layout, 18);
        sViewsWithIds.put(ViewIds.avg_members_image_view, 19);
        sViewsWithIds.put(ViewIds.second_row_linear_layout, 20);
        sViewsWithIds.put(ViewIds.training_completion_parent_relative_layout, 21);
        sViewsWithIds.put(ViewIds.training_completion_body_relative_layout, 22);
        sViewsWithIds.put(ViewIds.training_completion_bg_progress_bar, 23);
        sViewsWithIds.put(ViewIds.avg_on_boarding_time_parent_relative_layout, 24);
        sViewsWithIds.put(ViewIds.skills_body_relative_layout, 25);
        sViewsWithIds.put(ViewIds.skills__bg_progress_bar, 26);
    }

    public MetricsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 27 is the array size, covering slots 0 to 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }


    @Override
    public void setMetrics(OnboardingProfile metrics) {
        // The value is stored before the bit is set under the lock, so a pass that reads the bit
        // under the same lock also sees this profile.
        this.metrics = metrics;
        synchronized (this) {
            DirtyFlags |= 1;
        }
        // Observers of BR.metrics are told first; requestRebind then schedules executeBindings
        // instead of running it immediately.
        notifyPropertyChanged(BR.metrics);
        super.requestRebind();
    }

    @Override
    public void setAvailable(Boolean available) {
        this.available = available;
        synchronized (this) {
            DirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.available);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // This is an assignment, not an OR, so any pending bits 1 and 2 are replaced and only
            // the static-text bit remains. In the constructor it replaces the initial -1.
            DirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = DirtyFlags;
            DirtyFlags = 0;
        }
        OnboardingProfile metrics = this.metrics;
        Boolean available = this.available;
        String namemetricsGetName = null;
        double assessmentpercent = 0.0;
        int assessmentProgress = 0;
        Double assessmentAvg = null;
        OnboardingStats stats = null;
        int trainingCompletionProgress = 0;
        Double trainingCompleted = null;
        Double avgOnboardingTime = null;
        AssessmentStats assessment = null;
        TrainingStats training = null;
        int homeemployeeCount = 0;
        boolean avgMembersCardViewavg = false;
        // Mask 5 covers bits 1 and 4. The metric views therefore refresh when the profile changes
        // and also on the first pass after markDirty, which writes defaults if no profile is set
        // yet.
        long l_MetricsMetrics_Metricsavg = dirtyFlags & 5;

        if (l_MetricsMetrics_Metricsavg != 0) {
            // Each level is optional. For example, a profile whose stats are null leaves the
            // employee count at 0, the assessment on-time percent at 0.0, and the completion
            // on-time value and both averages null.
            if (metrics != null) {
                namemetricsGetName = metrics.getName();
                stats = metrics.getStats();
            }
            if (stats != null) {
                assessment = stats.getAssessment();
                training = stats.getTraining();
                homeemployeeCount = stats.getEmployeeCount();
            }
            if (assessment != null) {
                assessmentpercent = assessment.getInTime();
                assessmentAvg = assessment.getAverage();
            }
            if (training != null) {
                trainingCompleted = training.getCompleted();
                avgOnboardingTime = training.getInTime();
            }
            if (assessmentAvg != null) {
                // intValue truncates, so an average of 87.9 puts the assessment bar at 87. A null
                // average leaves the bar at 0.
                assessmentProgress = assessmentAvg.intValue();
            }
            if (trainingCompleted != null) {
                trainingCompletionProgress = trainingCompleted.intValue();
            }
        }
        // Mask 6 covers bits 2 and 4: the availability views refresh when the flag changes and on
        // the first pass.
        long l_AvailavailableAvailablelong = dirtyFlags & 6;

        // safeUnbox turns a null flag into false, so the card weight always gets a primitive.
        if (l_AvailavailableAvailablelong != 0)
            avgMembersCardViewavg = ViewDataBinding.safeUnbox(available);

        if ((dirtyFlags & 4) != 0) {

            ViewBindings.setRoleText(titleText, "Onboarding Employees", "Transitioned Employees");

            // The titles use the same decimal helper as the percent rows below, but with no
            // separator, value or suffix.
            ViewBindings.setDecimalText(assessmentTitleText, "Metric Assessment", null, null, null);

            ViewBindings.setDecimalText(completionTitleText, "Training Completion", null, null, null);
        }
        if (l_MetricsMetrics_Metricsavg != 0) {

            // Only a value is passed to the integer helper; it is 0 when stats are missing.
            ViewBindings.setIntegerText(membersCountText, null, null, homeemployeeCount, null);

            // Shows the profile's name, or null text when there is no profile.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(avgMembersText, namemetricsGetName);

            ViewBindings.setDecimalText(assessmentPercentText, "On time", ":", assessmentpercent, "%");

            // The this. qualifier is required because the local int shadows the progress bar field
            // of the same name.
            this.assessmentProgress.setProgress(assessmentProgress);

            // The boxed average is passed as is, so the helper receives null when there is no
            // assessment, whereas the progress bar above gets 0.
            ViewBindings.setDecimalText(assessmentValueText, null, null, assessmentAvg, "%");

            ViewBindings.setDecimalText(completionPercentText, "On time", ":", avgOnboardingTime, "%");

            this.completionProgress.setProgress(trainingCompletionProgress);

            ViewBindings.setDecimalText(completionValueText, null, null, trainingCompleted, "%");
        }
        if (l_AvailavailableAvailablelong != 0) {
            // The boxed flag itself is passed, so a null reaches setVisibleOrGone unchanged, while
            // the weight below uses the unboxed false.
            ViewBindings.setVisibleOrGone(membersCard, available);
            ViewBindings.setCardWeight(trainingCard, avgMembersCardViewavg);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (DirtyFlags != 0)
                return true;
        }
        return false;
    }


    private MetricsBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slot numbers here must agree with the id table and with the tag clearing below. For
        // example, slot 0 is secondRowLayout, and slots 16, 17 and 19 are dropped by the base
        // constructor.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[16],
                (CardView) bindings[17],
                (ImageView) bindings[19],
                (TextView) bindings[2],
                (RelativeLayout) bindings[18],
                (TextView) bindings[3],
                (CardView) bindings[9],
                (RelativeLayout) bindings[24],
                (RelativeLayout) bindings[15],
                (TextView) bindings[1],
                (LinearLayout) bindings[14],
                (CardView) bindings[4],
                (LinearLayout) bindings[0],
                (LinearLayout) bindings[20],
                (ProgressBar) bindings[26],
                (RelativeLayout) bindings[25],
                (TextView) bindings[12],
                (TextView) bindings[13],
                (ProgressBar) bindings[10],
                (TextView) bindings[11],
                (ProgressBar) bindings[23],
                (RelativeLayout) bindings[22],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (RelativeLayout) bindings[21],
                (ProgressBar) bindings[5],
                (TextView) bindings[6]
        );
        // Only views in slots 0 to 13 carry binding tags, so only their tags are cleared.
        titleText.setTag(null);
        membersCountText.setTag(null);
        membersCard.setTag(null);
        avgMembersText.setTag(null);
        trainingCard.setTag(null);
        secondRowLayout.setTag(null);
        assessmentTitleText.setTag(null);
        assessmentPercentText.setTag(null);
        assessmentProgress.setTag(null);
        assessmentValueText.setTag(null);
        completionTitleText.setTag(null);
        completionPercentText.setTag(null);
        completionProgress.setTag(null);
        completionValueText.setTag(null);
        // Links the root view to this binding, so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Sets bit 4, which queues the static titles. Through masks 5 and 6 it also queues a
        // default pass over the metric and availability views.
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
