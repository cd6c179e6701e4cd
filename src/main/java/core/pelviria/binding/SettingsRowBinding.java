/*
 * Abstract base for a settings row binding that holds the arrow icon view and the bound item; the
 * static inflate methods inflate the settings row layout through the data binding library and cast
 * the binding it creates to this type.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.settings.SettingsArrowItem;

/**
 * Row binding with a trailing arrow icon; subclasses bind the label and click from the item.
 */
public abstract class SettingsRowBinding extends ViewDataBinding {

    public final ImageView arrowImageView;

    protected SettingsArrowItem item;

    protected SettingsRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView dropdownIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImageView = dropdownIcon;
    }

    /**
     * Implementations store the item and schedule a rebind to show it.
     */
    public abstract void setItem(SettingsArrowItem item);

    public static SettingsRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when the caller has none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsRowBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot, Object component) {
        // The cast requires the binding created for this layout to extend SettingsRowBinding, or a
        // ClassCastException is thrown.
        return (SettingsRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_new_page,
                root, attachToRoot, component);
    }
}
