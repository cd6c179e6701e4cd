/*
 * Declares the views of the pending-requests screen for data binding.
 * CreditsPendingRequestsBindingImpl casts slots of its bindings array into this constructor. The
 * constructor hands the component, root and observed-field count to ViewDataBinding and keeps ten
 * views as public fields. The subclass writes mViewModel in setViewModel and reads it back when it
 * rebinds.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.credits.pending_requests.PendingRequestsViewModel;

/**
 * Base binding for the pending-requests screen. The constructor accepts more views than it keeps
 * as fields; the extra arguments are not stored.
 */
public abstract class CreditsPendingRequestsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addCreditsButton;

  @NonNull
  public final Button allTimeButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView creditRequirementRulesText;

  @NonNull
  public final Button currentPeriodButton;

  @NonNull
  public final FrameLayout rulesContainerFrameLayout;

  @NonNull
  public final RecyclerView rulesRecyclerView;

  @NonNull
  public final TextView pendingRequestsTitleText;

  /**
   * Written by the subclass's setViewModel before it sets dirty bit 0x02; executeBindings copies
   * it into a local once per pass.
   */
  protected PendingRequestsViewModel mViewModel;

  @NonNull
  public final TextView noCreditsText;

  @NonNull
  public final RecyclerView pendingRequestsRecyclerView;

  /**
   * Arguments are matched by position only. The Impl passes slot 16 as addCreditsButton and slot
   * 10 as rulesContainerFrameLayout, so reordering these parameters without changing those casts
   * binds the wrong views. Swapping two same-typed neighbours still compiles.
   */
  protected CreditsPendingRequestsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton addCreditsButton, Button allTimeButton,
      CoordinatorLayout coordinatorLayout, TextView creditRequirementRulesText,
      Button currentPeriodButton, FrameLayout pendingRequestsContainerFrameLayout,
      FrameLayout pendingRequestsProgressBar, RecyclerView pendingRequestsRecyclerView,
      TextView pendingRequestsTitleText, LinearLayout periodContainerLinearLayout,
      FrameLayout rulesContainerFrameLayout, TextView noCreditsText,
      RecyclerView rulesRecyclerView, View separator1, View separator2, Toolbar toolbar) {
    // The Impl passes 1 as _localFieldCount, matching its single observed LiveData at field 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addCreditsButton = addCreditsButton;
    this.allTimeButton = allTimeButton;
    this.coordinatorLayout = coordinatorLayout;
    this.creditRequirementRulesText = creditRequirementRulesText;
    this.currentPeriodButton = currentPeriodButton;
    // Takes the rules container, not pendingRequestsContainerFrameLayout; the container whose
    // visibility changes is slot 5, which the Impl keeps itself.
    this.rulesContainerFrameLayout = rulesContainerFrameLayout;
    this.rulesRecyclerView = rulesRecyclerView;
    this.pendingRequestsTitleText = pendingRequestsTitleText;
    this.noCreditsText = noCreditsText;
    this.pendingRequestsRecyclerView = pendingRequestsRecyclerView;
  }

  /**
   * Storing a view model schedules a rebind of the loading-dependent views.
   */
  public abstract void setViewModel(@Nullable PendingRequestsViewModel viewModel);
}
