/*
 * Exposes the amount text of a profile credits row and the ProfileReport.Requirement it displays,
 * and inflates row_profile_credits into this binding. Callers supply the requirement through
 * setCredit, and the concrete subclass writes its fields into the row's text views.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.profile.ProfileReport;

public abstract class ProfileCreditsRowBinding extends ViewDataBinding {

  public final TextView amountText;

  /**
   * Null until setCredit runs; a null requirement leaves every bound text empty.
   */
  protected ProfileReport.Requirement credit;

  protected ProfileCreditsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout firstRow, TextView amountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
  }

  public abstract void setCredit(@Nullable ProfileReport.Requirement credit);

  @NonNull
  public static ProfileCreditsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileCreditsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.row_profile_credits, root, attachToRoot, component);
  }

}
