/*
 * Binds a layout whose FrameLayout root holds two text views and a RecyclerView, and hands those
 * views to VignetteSectionQuestionBinding; the layout binds no variables, so a rebind only clears
 * the dirty flag.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class IndexTitleRecyclerBinding extends VignetteSectionQuestionBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * there are 4 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(core.pelviria.ViewIds.index_text_view, 1);
        sViewsWithIds.put(core.pelviria.ViewIds.title_text_view, 2);
        sViewsWithIds.put(core.pelviria.ViewIds.recycler_view, 3);
    }
    private final FrameLayout rootLayout;

    public IndexTitleRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IndexTitleRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The casts must follow the base constructor's parameter order, which takes slot 1, then
        // slot 3, then slot 2; a local field count of zero means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the only dirty bit and schedules a pass, so hasPendingBindings stays true until
        // executeBindings zeroes the flags.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
