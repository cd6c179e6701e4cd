/*
 * Declares the settings-row binding over row_settings_section. RowSettingsSectionBindingImpl
 * supplies the SettingsHeaderItem slot's setter, and the inflate overloads create it through
 * ViewDataBinding.inflateInternal.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.settings.SettingsHeaderItem;

public abstract class RowSettingsSectionBinding extends ViewDataBinding {
    @Bindable
    protected SettingsHeaderItem mSettings;

    protected RowSettingsSectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    
    /**
     * Implementations store the item and schedule a rebind; null is accepted.
     */
    public abstract void setSettings(@Nullable SettingsHeaderItem Settings);

    @NonNull
    public static RowSettingsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RowSettingsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Returns whatever binding inflateInternal creates for this layout, cast to the abstract
        // type.
        return (RowSettingsSectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_section, parent, attachToParent, bindingComponent);
    }

}
