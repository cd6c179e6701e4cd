/*
 * Binds the rating dialog's views. The public constructor maps six views into an array, and the
 * private constructor casts each slot to its field. One dirty bit then makes executeBindings set
 * translated labels once on the three answer buttons, the submit button and the title.
 * hasPendingBindings reports that bit to the data binding runtime.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.utils.ViewBindings;

public class AppRatingDialogBindingImpl extends AppRatingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, with every bit set, until markDirty in the private constructor narrows it to
     * 1.
     */
    private long DirtyFlags = -1L;

    private final LinearLayout buttonsContainer;

    private final TextView titleText;

    public AppRatingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Six slots: 0 is the button container, 1 is the title, and 2 to 5 are the no, later, yes
        // and submit buttons, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }


    public void markDirty() {
        synchronized (this) {
            DirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a markDirty from another thread during
        // a pass is kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = DirtyFlags;
            DirtyFlags = 0;
        }
        // Only the first pass after markDirty sets the labels; a later rebind with no new flag
        // leaves the views as they are.
        if ((dirtyFlags & 1) != 0) {

            ViewBindings.setTranslatedText(noButton, "No");

            ViewBindings.setTranslatedText(laterButton, "Later");

            ViewBindings.setTranslatedText(yesButton, "Yes");

            ViewBindings.setTranslatedText(titleText, "Enjoy using Ultipro?");

            ViewBindings.setTranslatedText(submitButton, "Submit");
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


    private AppRatingDialogBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {

        super(
                bindingComponent,
                root,
                0,
                (Button) bindings[2],
                (Button) bindings[4],
                (Button) bindings[3],
                (Button) bindings[5]
        );
        // Each mapped view's tag is cleared after lookup, so the view no longer carries the marker
        // the layout used to locate it.
        noButton.setTag(null);
        laterButton.setTag(null);
        yesButton.setTag(null);
        buttonsContainer = (LinearLayout) bindings[0];
        buttonsContainer.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        submitButton.setTag(null);

        // setRootTag links the root view to this binding, so DataBindingUtil.getBinding can find
        // it from the view.
        setRootTag(root);
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
