/*
 * Declares the abstract binding for an onboarding profile layout. It keeps public final references
 * to the views that callers use and protected slots for the bound variables, while concrete
 * subclasses map the views, implement the setters and run the binding pass. The constructor
 * receives every mapped view in a fixed order but stores only some of them; it accepts the rest
 * and drops them. Only getEnabled is concrete, and it returns whatever a subclass last stored in
 * mEnabled.
 */
package core.pelviria.binding;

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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.onboarding.profile.OnboardingProfileViewModel;

public abstract class OnboardingProfileBinding extends ViewDataBinding {
    /**
     * These slots start null, and nothing in this class assigns them; only subclass setters write
     * them.
     */
    protected OnboardingProfileViewModel mProfile;
    protected String mText;
    protected Boolean mEnabled;
    protected Integer mCount;
    protected Integer mPosition;

  /**
   * The constructor assigns each view reference once and never changes it, so callers can keep
   * these references for the binding's lifetime.
   */
  public final TextView avgSalesTextView;

  public final TextView classesNumberOfClassesCompleteTextView;

  public final ImageView circleImageView;

  public final TextView courseModuleFirstTextView;

  public final TextView courseModuleSecondTextView;

  public final FrameLayout lessonInsightFrameLayout;

  public final RecyclerView lessonInsightRecyclerView;

  public final TextView lessonInsightTextView;

  public final Button markAsAvailableDoneButton;

  public final TextView mimeNameTextView;

  public final TextView mimeValueTextView;

  public final TextView noteIconTextView;

  public final TextView noteTextView;

  public final TextView noteTitleTextView;

  public final RelativeLayout rlDetails;

  public final TextView scoreTextView;

  public final FrameLayout noteLayout;

  public final ProgressBar outlinesProgressBar;

  public final RelativeLayout timeLayout;

  public final RecyclerView rvClasses;

  public final CoordinatorLayout rvOutlines;

  public final TextView secondLabelTextView;

  public final TextView secondValueTextView;

  public final RecyclerView secondRecyclerView;

  public final LinearLayout timeLinearLayout;

  public final ProgressBar spProgressBar;

  public final ProgressBar spProgressBar2;

  public final ProgressBar spProgressBar3;

  /**
   * Subclasses pass views cast from the mapBindings array, so the parameter order is the contract:
   * swapping two parameters of the same type still compiles but stores the wrong view in a field.
   */
  protected OnboardingProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout advisorTextContainer, ImageView arrowImageView, TextView avgSalesTextView,
      TextView classesNumberOfClassesCompleteTextView, NestedScrollView buttonsContainer,
      LinearLayout categoryButtonLinearLayout, ImageView circleImageView,
      CardView circularImageView2, ImageView circularImageView3, TextView courseModuleFirstTextView,
      RelativeLayout courseModuleLayout, TextView courseModuleSecondTextView,
      LinearLayout firstGroupableLinearLayout, LinearLayout firstLabelValueLinearLayout,
      FrameLayout lessonContent, FrameLayout outlinesFrameLayout, FrameLayout lessonInsightFrameLayout,
      RecyclerView lessonInsightRecyclerView, TextView lessonInsightTextView,
      Button markAsAvailableDoneButton, ImageView markAsDoneBgImageView, TextView mimeNameTextView,
      TextView mimeValueTextView, RelativeLayout mimesRelativeLayout, TextView noteIconTextView,
      View noteDividerView, TextView noteTextView, TextView noteTitleTextView,
      RelativeLayout rlDetails, TextView scoreTextView, View detailsDividerView,
      LinearLayout groupableContainer, LinearLayout secondLabelValueLinearLayout,
      FrameLayout noteLayout, ProgressBar pbLoading, ProgressBar outlinesProgressBar,
      RelativeLayout timeLayout, LinearLayout labelsLinearLayout, RecyclerView rvClasses,
      CoordinatorLayout rvOutlines, FrameLayout detailsFrameLayout, TextView secondLabelTextView,
      ImageView secondImageView, TextView secondValueTextView, RecyclerView secondRecyclerView,
      LinearLayout timeLinearLayout, ProgressBar spProgress, ProgressBar spProgressBar,
      ProgressBar spProgressBar2, ProgressBar spProgressBar3,
      RelativeLayout tvQuestionAndCategoryRelativeLayout) {
    // _localFieldCount goes to ViewDataBinding unchanged as the number of observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters such as advisorTextContainer or pbLoading have no field here, so this class gives
    // no way to reach those views.
    this.avgSalesTextView = avgSalesTextView;
    this.classesNumberOfClassesCompleteTextView = classesNumberOfClassesCompleteTextView;
    this.circleImageView = circleImageView;
    this.courseModuleFirstTextView = courseModuleFirstTextView;
    this.courseModuleSecondTextView = courseModuleSecondTextView;
    this.lessonInsightFrameLayout = lessonInsightFrameLayout;
    this.lessonInsightRecyclerView = lessonInsightRecyclerView;
    this.lessonInsightTextView = lessonInsightTextView;
    this.markAsAvailableDoneButton = markAsAvailableDoneButton;
    this.mimeNameTextView = mimeNameTextView;
    this.mimeValueTextView = mimeValueTextView;
    this.noteIconTextView = noteIconTextView;
    this.noteTextView = noteTextView;
    this.noteTitleTextView = noteTitleTextView;
    this.rlDetails = rlDetails;
    this.scoreTextView = scoreTextView;
    this.noteLayout = noteLayout;
    this.outlinesProgressBar = outlinesProgressBar;
    this.timeLayout = timeLayout;
    this.rvClasses = rvClasses;
    this.rvOutlines = rvOutlines;
    this.secondLabelTextView = secondLabelTextView;
    this.secondValueTextView = secondValueTextView;
    this.secondRecyclerView = secondRecyclerView;
    this.timeLinearLayout = timeLinearLayout;
    this.spProgressBar = spProgressBar;
    this.spProgressBar2 = spProgressBar2;
    this.spProgressBar3 = spProgressBar3;
  }

    /**
     * Each setter is left to the subclass, which decides how the value is stored and when a rebind
     * runs.
     */
    public abstract void setCount(Integer count);

    public abstract void setPosition(Integer position);

    public abstract void setProfile(
        OnboardingProfileViewModel profile);

    public abstract void setText(String text);
    
    /**
     * No field in this class backs the timestamp; every other setter has a matching m-prefixed
     * slot.
     */
    public abstract void setTimestamp(
        Long timestamp);

    /**
     * getEnabled reflects this value only if the implementation stores it in mEnabled.
     */
    public abstract void setEnabled(Boolean enabled);

    /**
     * Returns null until a subclass assigns mEnabled.
     */
    public Boolean getEnabled() {
        return mEnabled;
    }
}
