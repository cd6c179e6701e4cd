/*
 * Fills a settings row from a SettingsHeaderItem: its subtitle goes to titleText, its value to
 * subtitleText, and subtitleText is shown or hidden depending on whether the value is empty. The
 * constructor takes three tagged views, clears their tags and calls markDirty, so the first pass
 * binds whatever setSettings stored. Every later setSettings ORs in bit 1 and requests a rebind.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.settings.SettingsHeaderItem;
import core.pelviria.settings.SettingsItem;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.ViewBindings;

public class RowSettingsSectionBindingImpl extends RowSettingsSectionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;

    public RowSettingsSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    @Override
    public void setSettings(@Nullable SettingsHeaderItem settings) {
        this.mSettings = settings;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.settings);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Overwrites rather than ORs, replacing the initial -1 with 2 during construction.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Assigning the SettingsHeaderItem to a SettingsItem local requires the header type to be
        // a SettingsItem.
        SettingsItem setting = this.mSettings;

        boolean hasSubtitle = false;
        long dirtyFlags2 = 0;
        String subtitle = null;
        String label = null;

        // Either setter bit 1 or markDirty bit 2 triggers a refresh; 2 & 3 is 2, so construction
        // alone binds a still-null item.
        dirtyFlags2 = (dirtyFlags & 3);

        if (dirtyFlags2 != 0) {

            // A null item leaves both strings null.
            if (setting != null) {
                subtitle = setting.subtitle;
                label = setting.value;
            }

            // Visibility follows the value field, the text of subtitleText, not the subtitle field
            // shown in titleText.
            hasSubtitle = !StringUtils.isEmpty(label);
        }

        if (dirtyFlags2 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, subtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, label);
            ViewBindings.setVisibleOrGone(this.subtitleText, hasSubtitle);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so only setSettings and markDirty cause rebinds.
        return false;
    }

    private RowSettingsSectionBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(_bindingComponent, root, 0);

        this.container = (FrameLayout) bindings[0];
        // Clearing the tag removes the binding marker once the view has been mapped.
        this.container.setTag(null);

        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);

        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);

        setRootTag(root);
        markDirty();
    }

}
