/*
 * Maps the menu layout's seventeen views into the fields of its base class. Sixteen are found
 * through a static table from view id to array slot, and slot 0 is found separately. There are no
 * bound variables, so executeBindings only clears the dirty flag. The binding serves as typed
 * access to the menu views, and hasPendingBindings is true only between markDirty and the next
 * binding pass.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;

public class MenuBinding extends MenuBindingBase  {

    /**
     * Null because the layout has no included layouts with their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long DirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the array that mapBindings returns. These slot
        // numbers must match the indices the private constructor casts, so adding a view means
        // updating the table, the casts and the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.menu_recycler_view, 1);
        sViewsWithIds.put(ViewIds.bottom_view, 2);
        sViewsWithIds.put(ViewIds.line, 3);
        sViewsWithIds.put(ViewIds.bottom_grey, 4);
        sViewsWithIds.put(ViewIds.notifications_relative, 5);
        sViewsWithIds.put(ViewIds.notifications, 6);
        sViewsWithIds.put(ViewIds.notifications_bubble, 7);
        sViewsWithIds.put(ViewIds.notifications_text_view, 8);
        sViewsWithIds.put(ViewIds.settings_relative, 9);
        sViewsWithIds.put(ViewIds.settings, 10);
        sViewsWithIds.put(ViewIds.settings_bubble, 11);
        sViewsWithIds.put(ViewIds.settings_text_view, 12);
        sViewsWithIds.put(ViewIds.help_relative, 13);
        sViewsWithIds.put(ViewIds.help, 14);
        sViewsWithIds.put(ViewIds.help_bubble, 15);
        sViewsWithIds.put(ViewIds.help_button_text_view, 16);
    }


    public MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 17 is the array size: slots 1 to 16 from the table plus slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }


    public void markDirty() {
        synchronized (this) {
            DirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass only clears the pending state.
        synchronized (this) {
            DirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (DirtyFlags != 0)
                return true;
        }
        return false;
    }


    private MenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the parameter order of the base constructor. A wrong index throws
        // ClassCastException when the types differ, or silently points a field at the wrong view
        // when they match.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[14]
                , (View) bindings[15]
                , (TextView) bindings[16]
                , (RelativeLayout) bindings[13]
                , (View) bindings[3]
                , (RecyclerView) bindings[1]
                , (ImageView) bindings[6]
                , (View) bindings[7]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[8]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[10]
                , (View) bindings[11]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[12]
        );
        rootLayout.setTag(null);
        setRootTag(root);
        // Queues one binding pass, which only resets the flag.
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
