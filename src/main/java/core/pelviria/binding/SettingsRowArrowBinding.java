/*
 * Binds one settings row that shows an item's subtitle as its label and forwards clicks on the row
 * container to that item's click method. Views are looked up once by mapBindings. A long bit mask
 * then records what needs refreshing: setItem sets the item bit, markAllDirty sets the listener
 * bit, and executeBindings reads and clears the mask under the lock before applying the label and
 * listener.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.listeners.PositionClickListener;
import core.pelviria.settings.SettingsArrowItem;
import core.pelviria.settings.SettingsItem;

public class SettingsRowArrowBinding extends SettingsRowBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 2 of the bindings array is the arrow image, found by its id; indexes 0 and 1 are
        // the tagged container and label.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.arrow_image_view, 2);
    }

    private final FrameLayout container;
    private final View.OnClickListener clickListener;
    private final TextView labelText;
    private long dirtyFlags = -1L;


    public SettingsRowArrowBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a three-slot array of views from the inflated layout, which the
        // private constructor then unpacks.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(SettingsArrowItem item) {
        this.item = item;
        synchronized (this) {
            // Bit 1 marks only the item, so the next executeBindings updates the label but does
            // not set the click listener again.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }


    public void markAllDirty() {
        synchronized (this) {
            // Overwrites the mask with bit 2 alone; because executeBindings tests 3 & dirty, this
            // still refreshes the label as well as attaching the listener.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The item may be unset when the row is clicked, so the null check avoids calling click on
        // nothing.
        SettingsItem emptyItem = this.item;
        boolean bool = emptyItem != null;
        if (bool) {
            emptyItem.click();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the constructor passes a local field count of 0.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirty;
        String labelTextValue = null;
        synchronized (this) {
            // Reading and clearing together under the lock means a concurrent setItem either lands
            // before this snapshot or leaves its bit set for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SettingsItem settingsItem = this.item;
        // Example: dirty 2 after construction gives 3 & 2 = 2, so the label is set to null while
        // no item exists; dirty 1 after setItem gives 1, so the label takes the subtitle.
        long itemChanged = 3L & dirty;
        if (itemChanged != 0L && settingsItem != null) {
            labelTextValue = settingsItem.subtitle;
        }

        if ((dirty & 2L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }

        if (itemChanged != 0) {
            TextViewBindingAdapter.setText(this.labelText, labelTextValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    private SettingsRowArrowBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[2]);
        this.container = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; setRootTag then links this
        // binding to the root view.
        this.container.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        // Runs last, so the first executeBindings finds the click listener already built.
        markAllDirty();
    }
}
