/*
 * Binds a settings link row to a SettingsLinkItem. executeBindings writes the item's url into
 * labelText, its subtitle and value into two more text views, and sets the value view's visibility
 * from whether the value is empty. The root gets a PositionClickListener with this binding as
 * callback, and onItemClick calls the current item's click method. Bit 0x1 means the item was set,
 * and 0x2 means a full refresh.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class SettingsItemBinding extends core.pelviria.binding.SettingsChoiceRowBinding implements core.pelviria.listeners.PositionClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // No id lookups; every view comes from a binding tag.
        viewsWithIds = null;
    }
    private long dirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SettingsItemBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 slots: the root and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the base's labelText. Slots 1 and 2 are held here as mboundView2 and
        // mboundView3, so the field suffixes do not match slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.labelText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[2];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new core.pelviria.listeners.PositionClickListener(this, 1);
        // Runs after mCallback1 exists, so the first pass attaches a real listener.
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setSettingsChoice(@androidx.annotation.Nullable core.pelviria.settings.SettingsLinkItem SettingsChoice) {
        // mSettingsChoice is declared in SettingsChoiceRowBinding; null is accepted and gives null
        // texts.
        this.mSettingsChoice = SettingsChoice;
        synchronized(this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(core.pelviria.BR.settingsItem);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which falls inside the 0x3 text mask.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, @androidx.annotation.Nullable View view) {
        // localize variables for thread safety
        core.pelviria.settings.SettingsItem settingsChoice = this.mSettingsChoice;
        boolean settingsChoiceJavaLangObjectNull = false;




        settingsChoiceJavaLangObjectNull = (settingsChoice) != (null);




        // Position and view are unused; a null item makes the click do nothing.
        if (settingsChoiceJavaLangObjectNull) {

            settingsChoice.click();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        core.pelviria.settings.SettingsLinkItem settingsChoice = mSettingsChoice;
        java.lang.String settingsChoiceLabel = null;
        java.lang.String settingsChoiceName = null;
        java.lang.String settingsChoiceExtra = null;
        boolean settingsChoiceExtraNotEmpty = false;

        // Any bit re-reads url, subtitle and value from the item.
        if ((dirtyFlags & 0x3L) != 0) {



                if (settingsChoice != null) {
                    // read SettingsChoice.url
                    settingsChoiceLabel = settingsChoice.url;
                    // read SettingsChoice.subtitle
                    settingsChoiceName = settingsChoice.subtitle;
                    // read SettingsChoice.value
                    settingsChoiceExtra = settingsChoice.value;
                }


                // read !core.pelviria.utils.StringUtils.isEmpty(SettingsChoice.value)
                settingsChoiceExtraNotEmpty = !core.pelviria.utils.StringUtils.isEmpty(settingsChoiceExtra);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // labelText shows the url, not a label field of the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, settingsChoiceLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, settingsChoiceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, settingsChoiceExtra);
            // Visibility is set after the text, from StringUtils.isEmpty on the value.
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.mboundView3, settingsChoiceExtraNotEmpty);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached once, on a full refresh; the listener stays valid across item changes
            // because the click reads the current item.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Before the first pass, the constructor's 0x2 is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
