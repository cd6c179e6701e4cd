/*
 * Holds direct references to the four views of the admin section row and inflates that layout into
 * a binding. A concrete subclass fills the fields from the view tree, and callers then use the
 * fields to set the icon, title and arrow.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.utils.ScaledImageView;

public abstract class AdminSectionRowBinding extends ViewDataBinding {

  public final FrameLayout arrowContainer;

  public final ImageView arrowImage;

  public final ScaledImageView iconImage;

  public final TextView titleText;

  protected AdminSectionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout arrowContainer, ImageView arrowImage, ScaledImageView iconImage,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowContainer = arrowContainer;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }

  /**
   * Uses the process-wide default binding component, so callers that have no component of their
   * own go through this overload.
   */
  @NonNull
  public static AdminSectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdminSectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates row_admin_section and returns the binding that the data binding
    // library maps to that layout, cast to this type.
    return inflateInternal(inflater, R.layout.row_admin_section, root, attachToRoot, component);
  }

}
