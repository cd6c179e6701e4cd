/*
 * Binds the settings screen layout into ProgressListBinding, supplying its coordinator root,
 * progress bar, container, RecyclerView and toolbar; the layout binds no variables, so a rebind
 * only clears the dirty flag.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class SettingsBinding extends ProgressListBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 1 to 4; slot 0 is the CoordinatorLayout root, for 5 slots in all.
        sViewsWithIds.put(core.pelviria.ViewIds.root, 1);
        sViewsWithIds.put(core.pelviria.ViewIds.toolbar, 2);
        sViewsWithIds.put(core.pelviria.ViewIds.settings_recycle_view, 3);
        sViewsWithIds.put(core.pelviria.ViewIds.loading_bar, 4);
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The slots follow the base constructor's parameter order rather than numeric order: 0, 4,
        // 1, 3, 2.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (ProgressBar) bindings[4]
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Clears the root's layout tag before setRootTag attaches this binding to root.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return mDirtyFlags != 0;
        }
    }
    public void markDirty() {
        synchronized(this) {
            // The single dirty bit schedules one pass; hasPendingBindings stays true until
            // executeBindings zeroes the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever forces a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
