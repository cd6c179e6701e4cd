/*
 * Binds an OnboardingActivity to the onboarding list layout, driving the empty-state text from the
 * activity's type, title and locked flag. The constructor maps three view slots and hands them to
 * the parent. It then calls markDirty so the first executeBindings pass runs, and setModel later
 * sets bit 1 and requests another rebind. mDirtyFlags is shared between the setters and the
 * binding pass and is only touched under the instance lock.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;
import core.pelviria.utils.ViewBindings;

public class ActivityPartsBinding extends OnboardingListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has an id but no binding tag, so it takes slot 2; slots 0 and 1 are
        // the tagged container and empty-state text.
        sViewsWithIds.put(ViewIds.activity_parts_recycler_view, 2);
    }
    /**
     * Starts with every bit set, but the constructor's markDirty overwrites it with 2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityPartsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    @Override
    public void setModel(@Nullable OnboardingActivity model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Assignment, not OR, so any pending model bit is replaced; the value 2 still passes
            // the mask of 3 in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setModel arriving during the pass sets fresh
            // bits and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
         OnboardingActivity activity = this.model;

        long dirtyFlags2 = 0;
        Boolean isEmpty = null;
        int type = 0;
        String emptyMessage = null;

        // Bits 1 and 2 both mean a refresh: setModel after a pending markDirty leaves 3, and 3 & 3
        // is 3.
        dirtyFlags2 = (dirtyFlags & 3);

        if (dirtyFlags2 != 0) {
             // With a null model the adapter receives type 0, a null message and a null Boolean.
             if (activity != null) {
                 type = activity.getType();
                 emptyMessage = activity.getTitle();
                 isEmpty = activity.isLocked();
             }
        }

        if (dirtyFlags2 != 0) {
            ViewBindings.setTitleByType(emptyText, emptyMessage, type, false, isEmpty);
        }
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

    private ActivityPartsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
              , (RecyclerView) bindings[2]
              , (TextView) bindings[1]
              , (LinearLayout) bindings[0]
              );

        this.emptyText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

}
