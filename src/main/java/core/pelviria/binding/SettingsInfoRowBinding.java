package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the settings info row; it has no public view fields because the subclass binds
 * every view.
 */
public abstract class SettingsInfoRowBinding extends ViewDataBinding {

    protected core.pelviria.settings.SettingsTextItem mSettingsInfo;

    protected SettingsInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static SettingsInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the layout row_settings_info produces a binding of this type.
        return (SettingsInfoRowBinding) ViewDataBinding.inflateInternal(inflater, core.pelviria.R.layout.row_settings_info, root, attachToRoot, component);
    }

    public abstract void setSettingsInfo(@Nullable core.pelviria.settings.SettingsTextItem settingsInfo);

}
