/*
 * Declares the view references of the goal details screen and the GoalCardViewModel variable it
 * binds. A concrete subclass casts each view out of the mapped view tree and passes it to the
 * constructor, which stores it in a public final field. setGoalCard is the only way to supply the
 * model. The subclass writes only the label and view-more texts, the update button text and the
 * visibility of verifyProgress; value texts, containers and the other views are left to callers.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import core.pelviria.goalCard.GoalCardViewModel;
import core.pelviria.utils.RoundedImageView;

public abstract class GoalDetailsBinding extends ViewDataBinding {

  /**
   * Receives its text on the first binding pass. verifyProgressButton, below, gets no binding and
   * is only exposed for callers.
   */
  public final Button updateGoalStatusButton;

  public final Button verifyProgressButton;

  public final RelativeLayout buttonContainer;

  public final TextView cascadedGoalsLabel;

  public final RoundedImageView courseImage;

  public final LinearLayout courseItemLayout;

  public final TextView courseItemText;

  public final LinearLayout coursesContainer;

  public final TextView associatedCoursesLabel;

  public final TextView currentValueLabel;

  /**
   * Value texts such as this one are not written by any binding pass, so their content comes only
   * from callers.
   */
  public final TextView currentValueText;

  public final LinearLayout dateContainer;

  public final TextView dueDateLabel;

  public final TextView dueDateText;

  public final TextView descriptionLabel;

  public final LinearLayout descriptionContainer;

  public final LinearLayout filesContainer;

  /**
   * Null until setGoalCard runs. The subclass reads it on every binding pass to reach the
   * verify-progress LiveData.
   */
  protected GoalCardViewModel goalCard;

  public final RelativeLayout goalDetailsContainer;

  public final TextView goalAreaText;

  public final ProgressBar goalProgress;

  public final TextView goalProgressText;

  public final TextView goalTypeText;

  public final LinearLayout linksContainer;

  public final TextView linksLabel;

  public final TextView viewMoreLinksText;

  public final TextView metricLabel;

  public final TextView metricText;

  public final TextView startingDateLabel;

  public final TextView startingDateText;

  public final TextView startingValueLabel;

  public final TextView startingValueText;

  public final TextView targetValueLabel;

  public final TextView targetValueText;

  /**
   * Visibility follows the goal card's verify-progress LiveData. It is the one view whose state
   * depends on goalCard.
   */
  public final ProgressBar verifyProgress;

  public final TextView verifiedText;

  public final TextView viewMoreCoursesText;

  public final TextView filesLabel;

  public final TextView viewMoreFilesText;

  public final TextView fileItemText;

  public final TextView linkItemText;

  public final NestedScrollView scrollView;

  public final TextView description;

  /**
   * Takes every view in the order the subclass passes them, each cast from its slot in the mapped
   * bindings array. The order must match exactly: many adjacent parameters share the TextView
   * type, so a swapped pair would still compile but wire the wrong views. The first int is how
   * many observed fields the subclass registers.
   */
  protected GoalDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout buttonContainer, RoundedImageView courseImage, LinearLayout courseItemLayout,
      LinearLayout coursesContainer, LinearLayout dateContainer, TextView description,
      LinearLayout descriptionContainer, LinearLayout filesContainer,
      RelativeLayout goalDetailsContainer, ProgressBar goalProgress, LinearLayout linearButton,
      LinearLayout linksContainer, ProgressBar verify_progress, NestedScrollView scrollView,
      View shadow, TextView tvVerified, TextView cascadedGoalsLabel, TextView courseItemText,
      TextView associatedCoursesLabel, TextView viewMoreCoursesText, TextView currentValueLabel,
      TextView currentValueText, TextView descriptionLabel, TextView dueDateText,
      TextView dueDateLabel, TextView fileItemText, TextView viewMoreFilesText,
      TextView filesLabel, TextView goalAreaText, TextView goalProgressText, TextView goalTypeText,
      TextView linkItemText, TextView viewMoreLinksText, TextView linksLabel, TextView metricLabel,
      TextView metricText, TextView startingDateText, TextView startingDateLabel,
      TextView startingValueLabel, TextView startingValueText, TextView targetValueLabel,
      TextView targetValueText, Button updateGoalStatusButton, Button verifyProgressButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.courseImage = courseImage;
    this.courseItemLayout = courseItemLayout;
    this.coursesContainer = coursesContainer;
    this.dateContainer = dateContainer;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.filesContainer = filesContainer;
    this.goalDetailsContainer = goalDetailsContainer;
    this.goalProgress = goalProgress;
    this.linksContainer = linksContainer;
    // Stored under a different name than its parameter, as is tvVerified below. The subclass
    // supplies slot 16 here and slot 29 for verifiedText.
    this.verifyProgress = verify_progress;
    this.scrollView = scrollView;
    this.verifiedText = tvVerified;
    this.cascadedGoalsLabel = cascadedGoalsLabel;
    this.courseItemText = courseItemText;
    this.associatedCoursesLabel = associatedCoursesLabel;
    this.viewMoreCoursesText = viewMoreCoursesText;
    this.currentValueLabel = currentValueLabel;
    this.currentValueText = currentValueText;
    this.descriptionLabel = descriptionLabel;
    this.dueDateText = dueDateText;
    this.dueDateLabel = dueDateLabel;
    this.fileItemText = fileItemText;
    this.viewMoreFilesText = viewMoreFilesText;
    this.filesLabel = filesLabel;
    this.goalAreaText = goalAreaText;
    this.goalProgressText = goalProgressText;
    this.goalTypeText = goalTypeText;
    this.linkItemText = linkItemText;
    this.viewMoreLinksText = viewMoreLinksText;
    this.linksLabel = linksLabel;
    this.metricLabel = metricLabel;
    this.metricText = metricText;
    this.startingDateText = startingDateText;
    this.startingDateLabel = startingDateLabel;
    this.startingValueLabel = startingValueLabel;
    this.startingValueText = startingValueText;
    this.targetValueLabel = targetValueLabel;
    this.targetValueText = targetValueText;
    this.updateGoalStatusButton = updateGoalStatusButton;
    this.verifyProgressButton = verifyProgressButton;
  }

  /**
   * Implementations keep the model, mark it dirty and schedule a rebind. Null is accepted and
   * leaves verifyProgress with a null visibility value on the next pass.
   */
  public abstract void setGoalCard(@Nullable GoalCardViewModel goalCard);

}
