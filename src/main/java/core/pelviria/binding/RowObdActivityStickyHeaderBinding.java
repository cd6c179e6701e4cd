/*
 * Holds the two row views a subclass passes in, and leaves storing and showing the item to
 * setItem.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.dashboard.onboarding.model.PeriodSlot;

/**
 * Base binding for one period row that holds a nullable PeriodSlot.
 */
public abstract class RowObdActivityStickyHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  protected PeriodSlot mItem;

  protected RowObdActivityStickyHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleText) {
    // _localFieldCount goes straight to ViewDataBinding; the views are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable PeriodSlot item);
}
