/*
 * Binds the same three view ids into the same slots as ObdParentActivityRowBinding and passes them
 * to EmployeeListBinding. No expression is bound: setItem only stores the profile, and
 * executeBindings only resets the dirty flags.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.OnboardingProfile;

public class ObdParentActivityTabletRowBinding extends EmployeeListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.time_unit_recycler_view, 1);
        sViewsWithIds.put(ViewIds.shadow_image_view, 2);
        sViewsWithIds.put(ViewIds.activities_recycler_view, 3);
    }

    private long mDirtyFlags = -1L;

    public ObdParentActivityTabletRowBinding(DataBindingComponent bindingComponent, View root) {
        // Maps four slots: 0 for the root container and 1 to 3 for the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ObdParentActivityTabletRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (RecyclerView) bindings[3],
                (LinearLayout) bindings[0],
                (View) bindings[2],
                (RecyclerView) bindings[1]);
        this.container.setTag(null);
        setRootTag(root);
        // Any nonzero value makes hasPendingBindings true, so this forces one pass after
        // construction. mDirtyFlags is replaced here, not combined with earlier bits.
        markAllDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(OnboardingProfile profile) {
        // No dirty bit is set and no rebind is requested, since no view here depends on the item.
        this.item = profile;
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
