/*
 * Abstract binding for a settings row with a switch, backed by the row_settings_new_switch layout.
 * Both inflate overloads inflate that layout and return the binding the data binding framework
 * creates for it; the shorter one passes the default DataBindingComponent. Subclasses store the
 * SettingsSwitchItem through setItem.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.settings.SettingsSwitchItem;

/**
 * Binding for a {@link SettingsSwitchItem}.
 */
public abstract class SettingsSwitchBinding extends ViewDataBinding {
    public final Switch settingSwitch;

    /**
     * Null until setItem is called; subclasses read it when binding.
     */
    protected SettingsSwitchItem item;

    protected SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, Switch settingSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingSwitch = settingSwitch;
    }

    public abstract void setItem(SettingsSwitchItem item);

    /**
     * Delegates to the four-argument overload with DataBindingUtil's default component.
     */
    public static SettingsSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object dataBindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_new_switch, parent, attachToParent, dataBindingComponent);
    }
}
