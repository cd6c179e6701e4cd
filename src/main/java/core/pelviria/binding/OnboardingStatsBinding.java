/*
 * Declares the public view handles of the onboarding statistics screen for a data-binding subclass
 * to fill. The subclass finds each view in the inflated layout and passes it into the constructor.
 * The constructor forwards the binding component, the root and the observed-field count to
 * ViewDataBinding, and keeps seventeen of the thirty-eight views as public final fields. Callers
 * then reach those views directly through the fields. Binding a model goes through
 * setOnboardingModel, which each subclass defines.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.my_onboarding.OnboardingInfo;

/**
 * Holds the onboarding statistics views. The constructor takes every view of the layout, but only
 * the views stored as fields below are kept.
 */
public abstract class OnboardingStatsBinding extends ViewDataBinding {
    public final TextView avgOnBoardingTimeDay;

    public final TextView avgOnBoardingTimeLabel;

    public final TextView labelsAverageCompletion;

    public final TextView labelsAverageCompletionOnTime;

    public final RelativeLayout labelsAvgSkillsLayout;

    public final TextView labelsAvgSkills;

    public final TextView labelsAvgSkillsOnTime;

    /**
     * The loading_progress_bar view, which OnboardingStatsBindingImpl takes from slot 36.
     */
    public final ProgressBar loadingBar;

    public final TextView onBoardingProfilesLabel;

    public final TextView onBoardingProfilesValue;

    public final RecyclerView recyclerView;

    /**
     * The root CoordinatorLayout, which OnboardingStatsBindingImpl takes from bindings slot 0.
     */
    public final CoordinatorLayout rootLayout;

    public final RelativeLayout rootRelativeLayout;

    /**
     * OnboardingStatsBindingImpl passes null for this parameter, so the field is null in that
     * binding and any reader must handle null. The third_row_linear_layout view arrives as
     * thirdRowLinearLayout instead.
     */
    public final LinearLayout thirdRowLayout;

    public final ProgressBar valuesAverageCompletionProgress;

    public final ProgressBar valuesOnTimeBgProgress;

    public final ProgressBar valuesOnTimeProgress;

    /**
     * Parameter order must match the argument order in OnboardingStatsBindingImpl exactly. A swap
     * of two views of the same type would still compile but assign the wrong view.
     */
    protected OnboardingStatsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout allProfilesParentLayout, CardView avgOnBoardingTimeCard, ImageView avgOnBoardingTimeImage, TextView avgOnBoardingTimeLabel, RelativeLayout avgOnBoardingTimeParentLayout, TextView avgOnBoardingTimeDay, RelativeLayout avgOnBoardingTimeValuesLayout, TextView avgOnBoardingTimeWeek, LinearLayout bodyLayout, TextView labelsAverageCompletionOnTime, RelativeLayout labelsAverageCompletionLayout, TextView labelsAverageCompletion, View labelsAverageCompletionView, TextView labelsAvgSkillsOnTime, RelativeLayout labelsAvgSkillsLayout, TextView labelsAvgSkills, View labelsAvgSkillsView, LinearLayout labelsLayout, LinearLayout linearLayout, ProgressBar loadingBar, CardView onBoardingProfilesCard, ImageView onBoardingProfilesImage, TextView onBoardingProfilesLabel, RelativeLayout onBoardingProfilesParentLayout, TextView onBoardingProfilesValue, LinearLayout parentLayout, RecyclerView recyclerView, CoordinatorLayout rootLayout, RelativeLayout rootRelativeLayout, NestedScrollView rootScrollView, View shadow, LinearLayout thirdRowLayout, LinearLayout thirdRowLinearLayout, ProgressBar valuesAverageCompletionBgProgress, ProgressBar valuesAverageCompletionProgress, ProgressBar valuesOnTimeBgProgress, ProgressBar valuesOnTimeProgress, RelativeLayout valuesRelativeLayout) {
        // _localFieldCount is the number of observable fields the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is set exactly once here from the argument of the same name, so it
        // cannot later be pointed at another view.
        this.avgOnBoardingTimeDay = avgOnBoardingTimeDay;
        this.avgOnBoardingTimeLabel = avgOnBoardingTimeLabel;
        this.labelsAverageCompletionOnTime = labelsAverageCompletionOnTime;
        this.labelsAverageCompletion = labelsAverageCompletion;
        this.labelsAvgSkillsOnTime = labelsAvgSkillsOnTime;
        this.labelsAvgSkillsLayout = labelsAvgSkillsLayout;
        this.labelsAvgSkills = labelsAvgSkills;
        this.loadingBar = loadingBar;
        this.onBoardingProfilesLabel = onBoardingProfilesLabel;
        this.onBoardingProfilesValue = onBoardingProfilesValue;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.rootRelativeLayout = rootRelativeLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.valuesAverageCompletionProgress = valuesAverageCompletionProgress;
        this.valuesOnTimeBgProgress = valuesOnTimeBgProgress;
        this.valuesOnTimeProgress = valuesOnTimeProgress;
    }

    /**
     * Subclasses decide how the model is bound. The implementation here does nothing with it.
     */
    public abstract void setOnboardingModel(OnboardingInfo onboardingInfo);
}
