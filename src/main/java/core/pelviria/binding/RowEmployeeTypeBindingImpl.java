/*
 * Turns two dirty bits into one text update. setOnboardingItem sets bit 1, and the constructor's
 * first pass sets bit 2. executeBindings copies and clears the bits, reads the label of the
 * current option when either is set, and writes it to titleText. Both views are located by their
 * binding tags: the FrameLayout at slot 0 and the title at slot 1.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import core.pelviria.BR;
import core.pelviria.dashboard.onboarding.model.DropdownOption;

/**
 * Binds one dropdown option's title to the title text; no observable fields, so only setting the
 * item schedules work.
 */
public class RowEmployeeTypeBindingImpl extends OnboardingItemBinding {
    /**
     * Both null: there are no included layouts and no id-mapped views, so mapBindings only fills
     * the two tagged slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root FrameLayout from slot 0; it is only held so its tag can be cleared.
     */
    private final FrameLayout container;
    /**
     * Starts with all bits set so nothing is skipped before the constructor resets the flags.
     */
    private long dirtyFlags = -1L;

    public RowEmployeeTypeBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 2 is the slot count, one each for the root and the title.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void setOnboardingItem(DropdownOption onboardingItem) {
        // Stored before the lock; executeBindings reads it later on the rebind pass.
        this.mOnboardingItem = onboardingItem;
        synchronized (this) {
            // Bit 1 means the item changed; bit 2 means a full rebind. Either one refreshes the
            // title.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.onboardingItem);
        // Calls the parent directly to request a rebind after the property change is announced.
        super.requestRebind();
    }

    public void onboardingItem() {
        synchronized (this) {
            // Assigns instead of OR-ing, dropping any earlier bits since bit 2 already covers
            // every view.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        String label;
        synchronized(this) {
            dirty = this.dirtyFlags;
            // Flags are copied and cleared under the lock so changes made during binding queue
            // another pass and are not lost.
            this.dirtyFlags = 0L;
        }
        DropdownOption option = this.mOnboardingItem;
        // Example: right after construction dirty is 2, and 2 & 3 is 2, so the title is written
        // even when no option is set yet.
        long itemChanged = dirty & 3L;
        label = null;
        // A null option leaves the title null, which clears the text rather than keeping the old
        // title.
        if ((dirty & 3L) != 0L && option != null) {
            label = option.getLabel();
        }
        if (itemChanged != 0) {
            TextViewBindingAdapter.setText(this.titleText, label);
        }
    }

    /**
     * True from construction until the first pass, since the constructor leaves the flags at 2.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }


    @Override
    protected boolean onFieldChange(int id, Object object, int intValue) {
        // No live data or observable fields are registered, so no change can be reported.
        return false;
    }

    private RowEmployeeTypeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is cast to TextView and becomes titleText; the 0 means no observable fields.
        super(bindingComponent, view, 0, (TextView) bindings[1]);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // Forces a first binding pass with everything marked dirty.
        onboardingItem();
    }
}
