/*
 * Binds the admin section row, which has no variables. The constructor looks up the root and the
 * four identified views once. The dirty flag exists only so the first binding pass runs and clears
 * it. Because nothing is observed, executeBindings updates no views and onFieldChange never
 * requests a rebind.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;
import core.pelviria.utils.ScaledImageView;

public class AdminSectionRowBindingImpl extends AdminSectionRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
        // slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon_image_view, 1);
        sViewsWithIds.put(ViewIds.title_text_view, 2);
        sViewsWithIds.put(ViewIds.arrow_container, 3);
        sViewsWithIds.put(ViewIds.arrow_image_view, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // holder for activeFlags
    private long mDirtyFlags = -1;

    public AdminSectionRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once into an array of 5 slots: the root plus the four
        // identified views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdminSectionRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because this layout registers no LiveData or observable fields.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[4]
            , (ScaledImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with one pending pass, so hasPendingBindings reports true until the first
        // executeBindings clears the flag.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
