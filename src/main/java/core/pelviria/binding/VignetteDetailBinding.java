/*
 * Declares the abstract binding for the vignette detail screen. It holds public final references
 * to the screen's buttons, text views, containers, progress bar and RecyclerView, plus the slot
 * for the bound SectionViewModel. Concrete subclasses map the views, implement setViewModel and
 * run the binding pass that fills these views from mVignette. The constructor stores most of the
 * views it receives but ignores the seven parameters named unused1 to unused7.
 */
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
 * This class holds no dirty flags and no executeBindings; all binding state lives in the subclass.
 */
public abstract class VignetteDetailBinding extends ViewDataBinding {
    /**
     * Holds the bound vignette for subclass executeBindings; setViewModel is expected to set it and
     * request a rebind.
     */
    protected SectionViewModel mVignette;

  /**
   * The constructor assigns each field once and never reassigns it, so callers can keep these
   * references.
   */
  public final AppCompatButton actionButton;

  public final AppCompatImageView vignetteImage;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView descriptionText;

  public final AppCompatButton finishButton;

  public final Button leaveButton;

  public final FrameLayout nextContainer;

  /**
   * nextButton and previousButton are FrameLayouts rather than Buttons, so code that uses them
   * gets only View and FrameLayout methods.
   */
  public final FrameLayout nextButton;

  public final FrameLayout previousButton;

  /**
   * Two ProgressBars reach the constructor: this field holds the one passed after previousButton,
   * and unused3 is dropped.
   */
  public final ProgressBar progressBar;

  public final AppCompatButton restartButton;

  public final RelativeLayout resultsLayout;

  public final TextView summaryText;

  public final AppCompatButton resumeButton;

  public final AppCompatButton retakeButton;

  public final LinearLayout hintLayout;

  public final ScrollView scrollView;

  public final RecyclerView recyclerView;

  public final TextView headerText;

  public final AppCompatButton startButton;

  public final LinearLayout contentLayout;

  public final TextView errorText;

  /**
   * errorDivider is typed as a plain View, so only View methods are available on it without a
   * cast.
   */
  public final View errorDivider;

  public final TextView subtitleText;

  public final RelativeLayout headerLayout;

  public final TextView footerText;

  public final AppCompatButton viewStoryButton;

  /**
   * Parameter order is the contract with subclass casts from the bindings array; reordering
   * without matching the subclass breaks those casts. Views seen only by id are taken and dropped.
   */
  protected VignetteDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, FrameLayout unused1, AppCompatImageView vignetteImage,
      CoordinatorLayout coordinatorLayout, TextView descriptionText, AppCompatButton finishButton,
      LinearLayout unused2, Button leaveButton, FrameLayout nextContainer, ProgressBar unused3,
      FrameLayout nextButton, FrameLayout previousButton, ProgressBar progressBar,
      AppCompatButton restartButton, ImageView unused4, RelativeLayout resultsLayout,
      TextView summaryText, LinearLayout unused5, AppCompatButton resumeButton,
      AppCompatButton retakeButton, RelativeLayout unused6, LinearLayout hintLayout,
      ScrollView scrollView, RecyclerView recyclerView, TextView headerText,
      AppCompatButton startButton, LinearLayout contentLayout, TextView errorText,
      View errorDivider, TextView subtitleText, Toolbar unused7, RelativeLayout headerLayout,
      TextView footerText, AppCompatButton viewStoryButton) {
    // _localFieldCount goes to ViewDataBinding unchanged as the number of observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // Each kept parameter is copied to the field of the same name; nothing here checks for null,
    // so a view passed as null stays null.
    this.actionButton = actionButton;
    this.vignetteImage = vignetteImage;
    this.coordinatorLayout = coordinatorLayout;
    this.descriptionText = descriptionText;
    this.finishButton = finishButton;
    this.leaveButton = leaveButton;
    this.nextContainer = nextContainer;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.restartButton = restartButton;
    this.resultsLayout = resultsLayout;
    this.summaryText = summaryText;
    this.resumeButton = resumeButton;
    this.retakeButton = retakeButton;
    this.hintLayout = hintLayout;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.startButton = startButton;
    this.contentLayout = contentLayout;
    this.errorText = errorText;
    this.errorDivider = errorDivider;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.footerText = footerText;
    this.viewStoryButton = viewStoryButton;
  }

    /**
     * This class never calls setViewModel itself; mVignette stays null until a subclass
     * implementation assigns it.
     */
    public abstract void setViewModel(SectionViewModel viewModel);
}
