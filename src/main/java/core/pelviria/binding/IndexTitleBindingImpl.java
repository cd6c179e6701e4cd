/*
 * Binds a layout of two text views under a FrameLayout root, with no data variables. mapBindings
 * fills three slots: the root at 0 and the index and title text views at 1 and 2. The base class
 * receives the text views, and this class keeps the root itself. The dirty flag only marks the
 * first pass, which executeBindings clears without writing any view.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;

public class IndexTitleBindingImpl extends VignetteSectionAnswerBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.index_text_view, 1);
        sViewsWithIds.put(ViewIds.title_text_view, 2);
    }

    private long mDirtyFlags = -1L;

    @androidx.annotation.NonNull
    private final FrameLayout mRootLayout;

    public IndexTitleBindingImpl(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IndexTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // Slot 0 is the root; it is held here rather than passed to the base constructor.
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);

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

    public void markAllDirty() {
        synchronized (this) {
            // One bit is enough, since nothing here changes after construction. Once
            // executeBindings clears it, hasPendingBindings returns false.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
