package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.vignettes.SectionViewModel;

/**
 * Abstract binding base for the vignette detail layout. Only the views stored below are public;
 * the rest are taken by the constructor and dropped.
 */
public abstract class VignetteDetailBinding extends ViewDataBinding {
    /**
     * Holds the bound vignette for subclass executeBindings; setVignette is expected to set it and
     * request a rebind.
     */
    protected SectionViewModel mVignette;

  public final AppCompatButton acceptButton;

  public final AppCompatImageView backImageView;

  public final CoordinatorLayout bodyLayout;

  public final TextView bodyTextView;

  public final AppCompatButton declineButton;

  public final Button declineButton2;

  public final FrameLayout declineButtonLayout;

  public final FrameLayout downloadButtonFrameLayout;

  public final FrameLayout downloadButtonLayout;

  public final ProgressBar fsProgress;

  public final AppCompatButton historyButton;

  public final ImageView ivBookmark;

  public final RelativeLayout ivLayout;

  public final TextView ivLayoutDate;

  public final TextView ivLayoutSubView;

  public final LinearLayout linearLayout17;

  public final ScrollView rootLayout;

  public final RecyclerView rvMultipleChoice;

  public final TextView slate;

  public final AppCompatButton startQuizButton;

  public final TextView tvAnswerLayoutAnswer;

  public final View tvAnswerLayoutView;

  public final TextView tvCount;

  public final RelativeLayout tvCountLayout;

  public final LinearLayout tvCoursePoints;

  public final AppCompatButton tvSendAnswer;

  public final AppCompatButton videoTestButton;

  public final AppCompatButton viewButton;

  /**
   * Parameter order is the contract with subclass casts from the bindings array; reordering
   * without matching the subclass breaks those casts.
   */
  protected VignetteDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton acceptButton, FrameLayout acceptButtonLayout,
      AppCompatImageView backImageView, CoordinatorLayout bodyLayout, TextView bodyTextView,
      AppCompatButton declineButton, LinearLayout buttonsLinearLayout, Button declineButton2,
      FrameLayout declineButtonLayout, ProgressBar downloadProgressBar,
      FrameLayout downloadButtonFrameLayout, FrameLayout downloadButtonLayout, ProgressBar fsProgress,
      AppCompatButton historyButton, ImageView ivBookmark, RelativeLayout ivLayout,
      TextView ivLayoutDate, LinearLayout infoLinearLayout, AppCompatButton tvSendAnswer,
      AppCompatButton videoTestButton, RelativeLayout contentRelativeLayout,
      LinearLayout linearLayout17, ScrollView rootLayout, RecyclerView rvMultipleChoice,
      TextView slate, AppCompatButton startQuizButton, LinearLayout tvCoursePoints,
      TextView tvAnswerLayoutAnswer, View tvAnswerLayoutView, TextView tvCount,
      Toolbar toolbar, RelativeLayout tvCountLayout, TextView ivLayoutSubView,
      AppCompatButton viewButton) {
    // The local field count is passed on unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.backImageView = backImageView;
    this.bodyLayout = bodyLayout;
    this.bodyTextView = bodyTextView;
    this.declineButton = declineButton;
    this.declineButton2 = declineButton2;
    this.declineButtonLayout = declineButtonLayout;
    this.downloadButtonFrameLayout = downloadButtonFrameLayout;
    this.downloadButtonLayout = downloadButtonLayout;
    this.fsProgress = fsProgress;
    this.historyButton = historyButton;
    this.ivBookmark = ivBookmark;
    this.ivLayout = ivLayout;
    this.ivLayoutDate = ivLayoutDate;
    this.tvSendAnswer = tvSendAnswer;
    this.videoTestButton = videoTestButton;
    this.linearLayout17 = linearLayout17;
    this.rootLayout = rootLayout;
    this.rvMultipleChoice = rvMultipleChoice;
    this.slate = slate;
    this.startQuizButton = startQuizButton;
    this.tvCoursePoints = tvCoursePoints;
    this.tvAnswerLayoutAnswer = tvAnswerLayoutAnswer;
    this.tvAnswerLayoutView = tvAnswerLayoutView;
    this.tvCount = tvCount;
    this.tvCountLayout = tvCountLayout;
    this.ivLayoutSubView = ivLayoutSubView;
    this.viewButton = viewButton;
  }

    public abstract void setVignette(
        SectionViewModel vignette);
}
