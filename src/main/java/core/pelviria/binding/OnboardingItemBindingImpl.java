/*
 * Binds one period row: whenever the item is set or a full rebind is requested, it reads the
 * item's selected flag, number and time unit and passes them to setPeriodLabel to write the title.
 * Nothing is observed, so the text changes only when setItem is called again.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;
import core.pelviria.utils.ViewBindings;

public class OnboardingItemBindingImpl extends RowObdActivityHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public OnboardingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // There are 2 slots: the root LinearLayout at 0 and the title at 1; with no ID map, both
        // come from the layout's own binding markers.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private OnboardingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // With 0 observed fields, onFieldChange has nothing to handle and returns false.
        super(bindingComponent, view, 0
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                );
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        markAllDirty();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Bits: 0x01 means a new item and 0x02 means a full rebind; the 0x03 mask in
            // executeBindings treats them the same way.
            mDirtyFlags = 0x02L;
        }
        requestRebind();
    }

    @Override
    public void setItem(@Nullable PeriodSlot item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean itemSelected = false;
        int itemTimeUnit = 0;
        int itemNumber = 0;
        PeriodSlot item = this.mItem;

        if ((dirtyFlags & 0x03L) != 0) {



                // With a null item, the label is drawn from the defaults: not selected, number 0
                // and time unit 0.
                if (item != null) {
                    // read item.selected
                    itemSelected = item.isSelected();
                    // read item.timeUnit
                    itemTimeUnit = item.getTimeUnit();
                    // read item.number
                    itemNumber = item.getNumber();
                }
        }
        if ((dirtyFlags & 0x03L) != 0) {
            ViewBindings.setPeriodLabel(this.titleText, itemSelected, itemNumber, itemTimeUnit);
        }
    }
}
