/*
 * Exposes the label text of a settings choice row and the SettingsLinkItem it shows, and inflates
 * row_settings_choice into this binding. Callers pass the item through setSettingsChoice and read
 * or adjust the label through labelText.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.settings.SettingsLinkItem;

public abstract class SettingsChoiceRowBinding extends ViewDataBinding {

  public final TextView labelText;

  /**
   * Holds the item most recently given to setSettingsChoice; null until then.
   */
  protected SettingsLinkItem mSettingsChoice;

  protected SettingsChoiceRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
  }

  public abstract void setSettingsChoice(@Nullable SettingsLinkItem settingsChoice);

  @NonNull
  public static SettingsChoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsChoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that the data binding library maps to row_settings_choice, cast to this
    // type.
    return inflateInternal(inflater, R.layout.row_settings_choice, root, attachToRoot, component);
  }

}
