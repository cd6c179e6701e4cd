/*
 * Binds a settings row to a SettingsTextItem. executeBindings copies the item's subtitle, value
 * and text fields into three text views, and sets the value view's visibility from whether the
 * value is empty. The row's root gets a PositionClickListener with this binding as its
 * ItemClickCallback; onItemClick calls the current item's click method. Because the item is read
 * at click time, a row rebound to another item clicks the new one. Bit 0x1 means the item was set,
 * and 0x2 means a full refresh.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.annotation.Nullable;

public class SettingsInfoBinding extends core.pelviria.binding.SettingsInfoRowBinding implements core.pelviria.listeners.PositionClickListener.ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // No views are looked up by id; all four come from binding tags.
        viewsWithIds = null;
    }
    private long dirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView1;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SettingsInfoBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 slots: the root frame and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private SettingsInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots. The base holds no view fields, so all four views are kept here.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new core.pelviria.listeners.PositionClickListener(this, 1);
        // Runs after mCallback1 is built, so the first pass attaches a non-null listener.
        invalidateFlags();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setSettingsInfo(@androidx.annotation.Nullable core.pelviria.settings.SettingsTextItem SettingsInfo) {
        // Accepts null; the next pass then writes null texts.
        this.mSettingsInfo = SettingsInfo;
        synchronized(this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(core.pelviria.BR.settingsItem);
        super.requestRebind();
    }

    public void invalidateFlags() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which is inside the 0x3 mask used for the texts.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, @androidx.annotation.Nullable View view) {
        // localize variables for thread safety
        core.pelviria.settings.SettingsItem settingsInfo = this.mSettingsInfo;
        boolean settingsInfoJavaLangObjectNull = false;




        settingsInfoJavaLangObjectNull = (settingsInfo) != (null);




        // Position and view are ignored, and a null item makes the click a no-op.
        if (settingsInfoJavaLangObjectNull) {

            settingsInfo.click();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        core.pelviria.settings.SettingsTextItem settingsInfo = mSettingsInfo;
        java.lang.String settingsInfoName = null;
        java.lang.String settingsInfoExtra = null;
        boolean settingsInfoExtraNotEmpty = false;
        java.lang.String settingsInfoLabel = null;

        // Any bit re-reads the item's three public fields.
        if ((dirtyFlags & 0x3L) != 0) {



                if (settingsInfo != null) {
                    // read SettingsInfo.subtitle
                    settingsInfoName = settingsInfo.subtitle;
                    // read SettingsInfo.value
                    settingsInfoExtra = settingsInfo.value;
                    // read SettingsInfo.text
                    settingsInfoLabel = settingsInfo.text;
                }


                // read !core.pelviria.utils.StringUtils.isEmpty(SettingsInfo.value)
                settingsInfoExtraNotEmpty = !core.pelviria.utils.StringUtils.isEmpty(settingsInfoExtra);
        }
        // The listener is attached only on a full refresh. It is the same object for every item,
        // so rebinding needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // The value view gets its text and then its visibility, which comes from
        // StringUtils.isEmpty on the value.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, settingsInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, settingsInfoExtra);
            core.pelviria.utils.ViewBindings.setVisibleOrGone(this.mboundView2, settingsInfoExtraNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, settingsInfoLabel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}
