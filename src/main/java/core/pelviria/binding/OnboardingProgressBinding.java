/*
 * Binds a PeriodSlot to a row whose root LinearLayout and title TextView come from
 * RowObdActivityStickyHeaderBinding. setItem and invalidateAll set bits in mDirtyFlags under the
 * object's lock and request a rebind. executeBindings later takes and clears those bits, reads the
 * slot number and passes it to ViewBindings.setPeriodLabel for the title. Bit 0x1 marks a new item
 * and bit 0x2 forces a full refresh.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.dashboard.onboarding.model.PeriodSlot;
import core.pelviria.utils.ViewBindings;

public class OnboardingProgressBinding extends RowObdActivityStickyHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sLayoutIncludes = null;

    private static final SparseIntArray sViewIdsMap = null;

    public OnboardingProgressBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects two views from the root: slot 0 becomes the LinearLayout and slot 1
        // the TextView cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sLayoutIncludes, sViewIdsMap));
    }
    private OnboardingProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit so the first bind pass runs even before any item is set.
        invalidateAll();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, from setItem or invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside a PeriodSlot never cause a rebind;
        // only setItem does.
        return false;
    }

    @Override
    public void setItem(PeriodSlot Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is OR-ed in rather than assigned, so a pending full refresh (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem call during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PeriodSlot item = mItem;
        int period = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item, period stays 0 and the label is still set, with 0.
            if (item != null) {
                // read item.getNumber()
                period = item.getNumber();
            }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindings.setPeriodLabel(this.titleText, Boolean.FALSE, period, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
