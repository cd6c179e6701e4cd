/*
 * Turns one ActivitySlot into four view updates through ViewBindings. setItem sets bit 0x1, and
 * markAllDirty, run at construction, sets 0x2. When either bit is set, executeBindings copies and
 * clears the flags, reads position, completion, status and delay from the item once, and applies
 * them to the container, icon and background layout.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.dashboard.onboarding.model.ActivitySlot;
import core.pelviria.utils.ViewBindings;

/**
 * Binds one activity slot row: position, completion, status and delay of the item drive the
 * container, icon and background.
 */
public class RowObdActivityTimeUnitsBindingImpl extends RowObdActivityTimeUnitsBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped; the three views are found by their binding tags at slots 0 to 2.
        sViewsWithIds = null;
    }

    /**
     * All bits start set until markAllDirty replaces them with 0x2 at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    public RowObdActivityTimeUnitsBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 3 slots: container, parentLayout and icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RowObdActivityTimeUnitsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, not slot order: slot 0 is the container, slot 2 the
        // icon and slot 1 parentLayout. The 0 means no observable fields, so onFieldChange never
        // has anything to report.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
        );
        this.container.setTag(null);
        this.icon.setTag(null);
        this.parentLayout.setTag(null);

        // Tags are cleared before setRootTag, and markAllDirty comes last so the first pass sees
        // every field assigned.
        setRootTag(root);
        markAllDirty();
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
        return false;
    }

    @Override
    public void setItem(@Nullable ActivitySlot Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item changed; markAllDirty uses 0x2 for the first pass.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear of the new item before the rebind is requested.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void markAllDirty() {
        // Assigns instead of OR-ing, dropping a pending 0x1, since 0x2 already updates every view.
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Read once into a local, so all four values come from the same object even if setItem
        // runs during the pass.
        ActivitySlot item = mItem;
        int itemPosition = 0;
        int itemStatus = 0;
        boolean itemDelayed = false;
        boolean itemCompleted = false;

        // 0x3 is item changed or first pass; with a null item every value stays 0 or false and the
        // views are set from those.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemDelayed = item.isDelayed();
                    itemCompleted = item.isCompleted();
                    itemPosition = item.getPosition();
                    itemStatus = item.getStatus();
                }
        }
        // Example: after setItem alone dirty is 1, and 1 & 3 is 1, so all four calls run; with 0
        // in the flags nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setPosition(this.container, itemPosition);
            // applyFlag runs before setStatusIcon on the same icon, so if both touch the same
            // property the status icon call is the one left in place.
            ViewBindings.applyFlag(this.icon, itemCompleted);
            ViewBindings.setStatusIcon(this.icon, itemStatus, null);
            // The status background is set before the delay flag, so whatever applyFlag changes on
            // the layout is applied after it.
            ViewBindings.setStatusBackground(this.parentLayout, itemStatus);
            ViewBindings.applyFlag(this.parentLayout, itemDelayed);
        }
    }
}
