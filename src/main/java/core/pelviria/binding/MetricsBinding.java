/*
 * Declares the typed view fields of the onboarding metrics card and two bound variables, an
 * onboarding profile and an availability flag. Their setters are left to the implementation, which
 * performs the binding. The constructor accepts every view the layout maps but keeps fourteen as
 * public fields. The arrow, several wrapper layouts and the background progress bars are accepted
 * and then dropped.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import core.pelviria.dashboard.onboarding.model.OnboardingProfile;

public abstract class MetricsBinding extends ViewDataBinding {

    /**
     * Set by setMetrics; executeBindings treats null as no data and shows zero or empty values.
     */
    protected OnboardingProfile metrics;

    public final TextView titleText;

    public final TextView membersCountText;

    public final CardView membersCard;

    public final TextView avgMembersText;

    public final CardView trainingCard;

    public final LinearLayout secondRowLayout;

    public final TextView assessmentTitleText;

    public final TextView assessmentPercentText;

    public final ProgressBar assessmentProgress;

    public final TextView assessmentValueText;

    public final TextView completionTitleText;

    public final TextView completionPercentText;

    public final ProgressBar completionProgress;

    public final TextView completionValueText;

    /**
     * Boxed so it can be null; the implementation unboxes null as false for the training card
     * weight.
     */
    protected Boolean available;

    /**
     * Parameters that are not stored still hold their position, so callers must pass the mapped
     * views in exactly this order.
     */
    protected MetricsBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView arrow,
            CardView avgMembersCardView,
            ImageView avgMembersImageView,
            TextView titleText,
            RelativeLayout avgMembersParentRelativeLayout,
            TextView membersCountText,
            CardView membersCard,
            RelativeLayout avgOnBoardingTimeParentRelativeLayout,
            RelativeLayout headerRelativeLayout,
            TextView avgMembersText,
            LinearLayout linearLayout,
            CardView trainingCard,
            LinearLayout secondRowLayout,
            LinearLayout secondRowLinearLayout,
            ProgressBar skills_BgProgressBar,
            RelativeLayout skillsBodyRelativeLayout,
            TextView assessmentTitleText,
            TextView assessmentPercentText,
            ProgressBar assessmentProgress,
            TextView assessmentValueText,
            ProgressBar trainingCompletionBgProgressBar,
            RelativeLayout trainingCompletionBodyRelativeLayout,
            TextView completionTitleText,
            TextView completionPercentText,
            RelativeLayout completionParentRelativeLayout,
            ProgressBar completionProgress,
            TextView completionValueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.membersCountText = membersCountText;
        this.membersCard = membersCard;
        this.avgMembersText = avgMembersText;
        this.trainingCard = trainingCard;
        this.secondRowLayout = secondRowLayout;
        this.assessmentTitleText = assessmentTitleText;
        this.assessmentPercentText = assessmentPercentText;
        this.assessmentProgress = assessmentProgress;
        this.assessmentValueText = assessmentValueText;
        this.completionTitleText = completionTitleText;
        this.completionPercentText = completionPercentText;
        this.completionProgress = completionProgress;
        this.completionValueText = completionValueText;
    }

    public OnboardingProfile getMetrics() {
        return metrics;
    }

    /**
     * The implementation stores the profile, sets its dirty bit and requests a rebind of the
     * metric texts and progress bars.
     */
    public abstract void setMetrics(OnboardingProfile metrics);

    /**
     * The implementation stores the flag, sets its dirty bit and requests a rebind of the members
     * card visibility and the training card weight.
     */
    public abstract void setAvailable(Boolean available);
}
