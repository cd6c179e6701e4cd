/*
 * Holds twenty of the onboarding dashboard's views as public final fields for code that works with
 * the binding. A subclass calls the constructor with 43 views in a fixed order. The first three
 * constructor arguments go to ViewDataBinding, and the views are assigned by position, so the
 * field a view lands in depends only on where it sits in the call. mViewModel is left for the
 * subclass, which implements setViewModel.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.dashboard.onboarding.OnBoardingDashboardViewModel;

/**
 * Base binding for the onboarding dashboard. Only some constructor arguments are kept as fields,
 * and several are kept under different names.
 */
public abstract class OnboardingBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView completionLabel;

  @NonNull
  public final TextView completionValue;

  @NonNull
  public final TextView onTimeLabel;

  @NonNull
  public final TextView onTimeValue;

  @NonNull
  public final RelativeLayout profilesContainer;

  @NonNull
  public final TextView profilesValue;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView avgTimeLabel;

  @NonNull
  public final TextView avgTimeValue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Set by the subclass through setViewModel; nothing in this class reads or writes it.
   */
  protected OnBoardingDashboardViewModel mViewModel;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProgressBar averageCompletionProgress;

  @NonNull
  public final ProgressBar onTimeProgress;

  @NonNull
  public final ProgressBar onTimeBgProgress;

  /**
   * Many parameters share a type, for example five ProgressBars and several TextViews and
   * RelativeLayouts. A caller that swaps two of them still compiles but fills fields with the
   * wrong views, so the order here must match the subclass's casts.
   */
  protected OnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionLayout, CardView avgTimeCard, ImageView avgTimeIcon, TextView titleText,
      RelativeLayout headerLayout, TextView subtitleText, CardView completionCard,
      ImageView completionImage, TextView valueText, RelativeLayout footerLayout,
      TextView percentText, RelativeLayout headerContainer, TextView completionLabel,
      LinearLayout completionLayout, TextView completionValue, RelativeLayout infoLayout,
      TextView onTimeLabel, View onTimeSeparator, TextView onTimeValue,
      RelativeLayout profilesContainer, TextView profilesValue, View separator,
      LinearLayout contentLayout, LinearLayout innerLayout, ProgressBar progressBar,
      CardView profileCard, ImageView profileIcon, TextView profilesLabel,
      RelativeLayout profilesLinearLayout, TextView profilesSubLabel, LinearLayout searchLayout,
      RecyclerView recyclerView, CoordinatorLayout coordinatorLayout, RelativeLayout rootLayout,
      NestedScrollView scrollView, View separatorView, FrameLayout contentFrame,
      LinearLayout buttonContainer, ProgressBar totalProgress,
      ProgressBar averageCompletionProgress, ProgressBar onTimeProgress,
      ProgressBar onTimeBgProgress, RelativeLayout timeSelectionLayout) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.percentText = percentText;
    this.completionLabel = completionLabel;
    this.completionValue = completionValue;
    this.onTimeLabel = onTimeLabel;
    this.onTimeValue = onTimeValue;
    // Stored from profilesContainer, not from the RelativeLayout passed as profilesLinearLayout.
    this.profilesContainer = profilesContainer;
    this.profilesValue = profilesValue;
    // loadingBar comes from the progressBar argument.
    this.loadingBar = progressBar;
    // avgTimeLabel and avgTimeValue come from profilesLabel and profilesSubLabel, so the argument
    // order decides which views these fields point to.
    this.avgTimeLabel = profilesLabel;
    this.avgTimeValue = profilesSubLabel;
    this.recyclerView = recyclerView;
    // This field and rootLayout expose the outer containers; the scrollView argument is not kept.
    this.coordinatorLayout = coordinatorLayout;
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    // Three of the remaining ProgressBar arguments are kept here; totalProgress, passed just
    // before them, is not stored.
    this.averageCompletionProgress = averageCompletionProgress;
    this.onTimeProgress = onTimeProgress;
    this.onTimeBgProgress = onTimeBgProgress;
  }

  /**
   * Implemented by a subclass; mViewModel is the field available to it for the value.
   */
  public abstract void setViewModel(@Nullable OnBoardingDashboardViewModel viewModel);
}
