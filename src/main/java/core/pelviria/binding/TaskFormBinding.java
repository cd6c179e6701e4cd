/*
 * Binds the task form layout, whose only bound content is fixed translated text on the save button
 * and three labels. The constructor maps thirteen slots, passes them to TaskFormBaseBinding in its
 * parameter order, clears the tags of the five tagged views and calls markDirty. With no setter,
 * executeBindings does work only when bit 2 is set. The texts are therefore written on the first
 * pass and again only after another markDirty.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;
import core.pelviria.utils.ViewBindings;

public class TaskFormBinding extends TaskFormBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-only views take slots 5 through 12; slots 0 to 4 are the tagged views: the root,
        // nameLabel, descriptionLabel, dueDateValue and saveButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.root, 5);
        sViewsWithIds.put(ViewIds.toolbar, 6);
        sViewsWithIds.put(ViewIds.task_name, 7);
        sViewsWithIds.put(ViewIds.task_description, 8);
        sViewsWithIds.put(ViewIds.task_due_date, 9);
        sViewsWithIds.put(ViewIds.button_container, 10);
        sViewsWithIds.put(ViewIds.linear_button, 11);
        sViewsWithIds.put(ViewIds.shadow, 12);
    }
    
    private long mDirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout rootLayout;

    public TaskFormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one slot for each of the five tagged views plus one for each of the eight ids
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, sViewsWithIds));
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 2;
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

        // Only bit 2 is checked: after construction the flags are 2 and the texts are applied,
        // while a pass with flags 0 writes nothing.
        if ((dirtyFlags & 2) != 0) {
            ViewBindings.setButtonText(saveButton, "Save");
            ViewBindings.setTranslatedText(descriptionLabel, "Task Description");
            // This text lands in dueDateValue from slot 3; dueDateLabel in slot 9 is not set here.
            ViewBindings.setTranslatedText(dueDateValue, "Due Date");
            ViewBindings.setTranslatedText(nameLabel, "Task Name");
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

    private TaskFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: slot 5 becomes rootRelativeLayout, slot 9
        // dueDateLabel and slot 3 dueDateValue.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[5]
            , (Button) bindings[4]
            , (View) bindings[12]
            , (EditText) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (EditText) bindings [7]
            , (TextView) bindings[1]
            , (Toolbar) bindings[6]
            );

        // Slot 0 is held here as a CoordinatorLayout; ViewIds.root in slot 5 is a separate view
        // passed as a RelativeLayout.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Only the four tagged views written in executeBindings have their tags cleared here.
        this.saveButton.setTag(null);
        this.descriptionLabel.setTag(null);
        this.dueDateValue.setTag(null);
        this.nameLabel.setTag(null);

        setRootTag(root);
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so only markDirty schedules work.
        return false;
    }

}
