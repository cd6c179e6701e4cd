/*
 * Binding for a title row with no variables and no observed data: the root FrameLayout and a title
 * TextView found by id are resolved once, and each binding pass only clears the pending flag.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;

public class TitleBinding extends SectionTitleRowBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIndexes = new SparseIntArray();

    private final FrameLayout frame;
    /**
     * Starts at -1 so hasPendingBindings reports work until the first executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        // The title view is found by id into slot 1; slot 0 is the root, so mapBindings is asked
        // for two slots.
        viewIndexes.put(ViewIds.title_text_view, 1);
    }

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIndexes));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets the single bit and schedules a pass; the constructor calls it so a new binding starts
     * pending.
     */
    public void requestRebind() {
        synchronized(this) {
            dirtyFlags = 0x1;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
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

    private TitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero local fields, since nothing is observed; slot 0 is the root frame, whose tag is
        // cleared below.
        super(bindingComponent, view, 0,
            (android.widget.TextView) bindings[1]);
        this.frame = (android.widget.FrameLayout) bindings[0];
        this.frame.setTag(null);
        setRootTag(view);
        requestRebind();
    }
}
